/*
 * Receives one reply string, in either direction across the bridge.
 */
package com.brivovex.sdk.union.jsbrdige;

/**
 * 回复（原生回复网页，或网页回复原生）
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
