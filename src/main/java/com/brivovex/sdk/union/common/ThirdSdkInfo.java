/*
 * Tracks whether the Toutiao statistics SDK is enabled and started. It starts that SDK with the
 * channel id from SDKManager and the init activity from UnionSDK.
 */
package com.brivovex.sdk.union.common;

import com.brivovex.sdk.union.SDKManager;
import com.brivovex.sdk.union.UnionSDK;

import org.json.JSONObject;

/**
 * 第三方SDK状态
 */
public class ThirdSdkInfo {

    /**
     * 头条统计
     */
    public static class TTinfo {
        private static boolean isTT = false;
        private static boolean isInit = false;
        private static JSONObject rule;

        public static void setTT(boolean tt) {
            isTT = tt;
        }

        public static void setRule(JSONObject jsonObject) {
            rule = jsonObject;
        }

        public static void setInit(int aid, String name) {
            // Does nothing unless setTT(true) was called first; in that case isTtUp stays false,
            // and LogModel skips the Toutiao calls.
            if (!isTT) {
                return;
            }
            Log.i("TT init, aid: " + aid + " name: " + name);
            UnionSDK.getInstance().getTTSDK().init(name, SDKManager.getInstance().getChannelId(), aid,
                    UnionSDK.getInstance().getInitContext());
            isInit = true;
        }

        public static boolean isTtUp() {
            return isTT && isInit;
        }
    }
}
