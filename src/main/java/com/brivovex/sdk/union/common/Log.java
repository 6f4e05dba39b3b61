/*
 * Sends debug, info, warning and error messages to android.util.Log under one fixed tag, and drops
 * them while logging is switched off. Logging starts switched on.
 */
package com.brivovex.sdk.union.common;

/**
 * SDK日志，统一TAG，可开关
 */
public class Log {
    private static final String TAG = "UnionSDK";
    private static boolean isLog = true;

    public static void enableLog() {
        isLog = true;
    }

    public static void disableLog() {
        isLog = false;
    }

    public static void d(String msg) {
        if (isLog) {
            // String.valueOf turns a null message into the text null instead of passing null on to
            // android.util.Log.
            android.util.Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (isLog) {
            android.util.Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        if (isLog) {
            android.util.Log.w(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (isLog) {
            android.util.Log.e(TAG, String.valueOf(msg));
        }
    }
}
