// Stand-in for the analytics service's AppLogNewUtils (com.ss.android.common.lib): only the members
// this project calls. Each call is only logged.
package com.ss.android.common.lib;

import android.util.Log;

import org.json.JSONObject;

public class AppLogNewUtils {
    private AppLogNewUtils() {
    }

    public static void onEventV3(String event, JSONObject params) {
        Log.d("TeaAgent", "onEventV3 " + event + " " + params);
    }
}
