/*
 * Integer division drops the milliseconds, so 1999 ms gives "1".
 */
package com.brivovex.sdk.union.util;

public class Time {

    /**
     * 当前unix时间戳（秒）
     */
    public static String unixTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
