/*
 * Posts a third-party openid, the caller's app id and this SDK's app key to THIRD_MAP, and reports
 * the outcome through the given callback. Each outcome leads to one callback call: network errors,
 * a ret other than 1 and unparsable JSON all become code 1 with a msg object built by msgData.
 */
package com.brivovex.sdk.union.util;

import android.app.Activity;

import com.brivovex.sdk.union.common.Log;
import com.brivovex.sdk.union.common.SdkInfo;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.isdk.ICallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方账号(openid)映射为联运账号
 */
public class ThirdSdkUniqueCommon {
    private static ThirdSdkUniqueCommon instance = new ThirdSdkUniqueCommon();

    private ThirdSdkUniqueCommon() {
    }

    public static ThirdSdkUniqueCommon getInstance() {
        return instance;
    }

    /**
     * 成功回调229和服务端content，失败回调1和msg
     */
    public void getMapThirdSdk(Activity activity, String openId, final ICallback callback, String appId) {
        // The method returns at once; the result arrives later through the StringCallback below.
        OkHttpUtils.post().url(COMMON_URL.THIRD_MAP)
                .addParams("openid", openId)
                .addParams("app_id", appId)
                .addParams("jh_app_id", SdkInfo.getInstance().getAppKey())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                callback.onFinished(1, msgData(e.getMessage()));
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("third map: " + response);
                try {
                    JSONObject object = new JSONObject(response);
                    // optInt gives 0 when ret is missing or not a number, so such a response
                    // counts as a failure.
                    if (object.optInt("ret") == 1) {
                        JSONObject content = object.optJSONObject("content");
                        // A missing content object is replaced by an empty one, so a successful
                        // result always carries a non-null JSON object.
                        callback.onFinished(229, content == null ? new JSONObject() : content);
                    } else {
                        callback.onFinished(1, msgData(object.optString("msg")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFinished(1, msgData(e.getMessage()));
                }
            }
        });
    }

    /**
     * A null message becomes an empty string, so the msg key is always present.
     */
    private JSONObject msgData(String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("msg", msg == null ? "" : msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
