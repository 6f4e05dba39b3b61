/*
 * Single-method callback that receives a JSON payload as a string.
 */
package com.brivovex.sdk.union.iapi;

public interface JsHandle {
    void handle(String jsonString);
}
