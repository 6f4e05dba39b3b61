/*
 * Declares one init entry point that takes the starting activity and a callback for the result.
 */
package com.brivovex.sdk.union.iapi;

import android.app.Activity;

import com.norteria.sdkpubliclib.isdk.ICallback;

public interface ISDKManager {
    void init(Activity context, ICallback callback);
}
