/*
 * Native handler the page calls by name, replying through the given function.
 */
package com.brivovex.sdk.union.jsbrdige;

/**
 * 网页调用的原生方法，function用于回复网页（可回复一次）
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
