// Stand-in for the analytics service's TeaAgent (com.ss.android.common.applog): only the members this
// project calls. Each call is only logged.
package com.ss.android.common.applog;

import android.content.Context;
import android.util.Log;

public class TeaAgent {
    static final String TAG = "TeaAgent";

    private TeaAgent() {
    }

    public static void init(TeaConfig config) {
        Log.d(TAG, "init appName=" + config.appName + ", channel=" + config.channel + ", aid=" + config.aid);
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + context);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + context);
    }

    public static void setUserUniqueID(String userId) {
        Log.d(TAG, "setUserUniqueID " + userId);
    }
}
