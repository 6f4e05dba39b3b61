// Stand-in for the channel host's log helper (com.ijunhai.sdk.common.util.Log): only the members this
// project calls.
package com.ijunhai.sdk.common.util;

public class Log {
    private static final String TAG = "ChannelAPI";

    private Log() {
    }

    public static void d(String msg) {
        android.util.Log.d(TAG, msg);
    }
}
