/*
 * Result callback carrying an integer code and a JSON payload.
 */
package com.norteria.jsdk.Model.IAPI;

import org.json.JSONObject;

public interface IJcallBack {
    void onFinished(int resultCode, JSONObject data);
}
