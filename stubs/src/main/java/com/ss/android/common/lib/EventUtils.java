// Stand-in for the analytics service's EventUtils (com.ss.android.common.lib): only the members this
// project calls. Each call is only logged.
package com.ss.android.common.lib;

import android.util.Log;

public class EventUtils {
    private static final String TAG = "TeaAgent";

    private EventUtils() {
    }

    public static void setLogin(String id, boolean success) {
        Log.d(TAG, "setLogin " + id + ", success=" + success);
    }

    public static void setRegister(String id, boolean success) {
        Log.d(TAG, "setRegister " + id + ", success=" + success);
    }

    public static void setPurchase(String content, String id, String type, int amount, String currency,
                                   String status, boolean success, int price) {
        Log.d(TAG, "setPurchase " + content + ", " + id + ", " + type + ", " + amount + ", " + currency + ", "
                + status + ", success=" + success + ", " + price);
    }
}
