/*
 * Posts event reports to the log-report URL. Each request carries the event type, app key,
 * channel, current uid, device UUID and a Unix time, plus any extra fields the caller passes. When
 * the Toutiao SDK is up, two report types are also forwarded to it as role creation and level
 * updates. Results are only written to the SDK log.
 */
package com.brivovex.sdk.union.model;

import android.app.Activity;
import android.content.Context;

import com.brivovex.sdk.union.SDKManager;
import com.brivovex.sdk.union.UnionSDK;
import com.brivovex.sdk.union.account.UserManager;
import com.brivovex.sdk.union.common.DeviceInfo;
import com.brivovex.sdk.union.common.Log;
import com.brivovex.sdk.union.common.SdkInfo;
import com.brivovex.sdk.union.common.ThirdSdkInfo;
import com.brivovex.sdk.union.util.Time;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.RequestBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 日志上报
 */
public class LogModel {
    /**
     * 登录页加载完成
     */
    public static final int LOGIN_PAGE_COMPLETE = 110;

    public static void logReport(int type, HashMap<String, String> map, Context context) {
        RequestBuilder builder = basicParams(type, context);
        // map must not be null; its entries are added after the basic parameters.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            builder.addParams(entry.getKey(), entry.getValue());
        }
        builder.build().execute(reportCallback(type));

        if (ThirdSdkInfo.TTinfo.isTtUp()) {
            // Type 353 passes role_id from the map to createRole, and type 383 passes level, with
            // a missing or non-numeric level sent as 0.
            if (type == 353) {
                UnionSDK.getInstance().getTTSDK().createRole(map.get("role_id"));
            } else if (type == 383) {
                int level = 0;
                try {
                    level = Integer.parseInt(map.get("level"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                UnionSDK.getInstance().getTTSDK().updateRole(level);
            }
        }
    }

    public static void loginPageComplete(Activity activity) {
        // Sends only the basic parameters, with type 110.
        basicParams(LOGIN_PAGE_COMPLETE, activity).build().execute(reportCallback(LOGIN_PAGE_COMPLETE));
    }

    private static RequestBuilder basicParams(int type, Context context) {
        // String.valueOf turns a null uid into the text null, so reports made before login send
        // user_id=null; the app key is likewise null until SdkInfo has been initialised.
        return OkHttpUtils.post().url(COMMON_URL.LOG_REPORT)
                .addParams("type", String.valueOf(type))
                .addParams("jh_app_id", SdkInfo.getInstance().getAppKey())
                .addParams("jh_channel", SDKManager.getInstance().getChannelId())
                .addParams("user_id", String.valueOf(UserManager.getInstance().getUserInfo().getUid()))
                .addParams("device_id", DeviceInfo.getInstance(context).getDeviceUUID())
                .addParams("time", Time.unixTime());
    }

    private static StringCallback reportCallback(final int type) {
        // Errors and responses are only logged; nothing is retried or passed back to the caller.
        return new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("log report " + type + " error: " + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("log report " + type + ": " + response);
            }
        };
    }
}
