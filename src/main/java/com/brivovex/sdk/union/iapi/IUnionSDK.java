/*
 * Exposes the app key, pay signing string and channel id as strings.
 */
package com.brivovex.sdk.union.iapi;

public interface IUnionSDK {
    String getAppKey();

    String getPaySign();

    String getChannelId();
}
