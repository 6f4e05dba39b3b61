/*
 * Holds the state of the current payment. invokePay stores the order data, callback and mode, then
 * opens the web container with action 37. getBasicParams later merges that data with the app key,
 * channel, user, token, SDK version and mode.
 */
package com.brivovex.sdk.union.pay;

import android.app.Activity;

import com.brivovex.sdk.union.SDKManager;
import com.brivovex.sdk.union.account.UserInfo;
import com.brivovex.sdk.union.account.UserManager;
import com.brivovex.sdk.union.common.SdkInfo;
import com.brivovex.sdk.union.ui.WebActivityContainer;
import com.norteria.sdkpubliclib.isdk.ICallback;

import java.util.HashMap;

/**
 * 支付管理
 */
public class PayManager {
    private static PayManager instance = new PayManager();

    private HashMap<String, Object> extData;
    private ICallback payCallback;
    private int payMode;

    private PayManager() {
    }

    public static PayManager getInstance() {
        return instance;
    }

    /**
     * @param mode 0 WEB版，1 Activity版
     */
    public void invokePay(Activity activity, HashMap<String, Object> extData, ICallback callback, int mode) {
        // Each call replaces the previous payment's data and callback, so only one payment is
        // tracked at a time.
        this.extData = extData;
        this.payCallback = callback;
        this.payMode = mode;
        WebActivityContainer.invokeAction(activity, 37, null, callback);
    }

    public ICallback getPayCallback() {
        return payCallback;
    }

    /**
     * 支付页需要的参数，未发起支付时为null
     */
    public HashMap<String, Object> getBasicParams() {
        if (extData == null) {
            return null;
        }
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        // Copying extData keeps the added fields out of the caller's map, and these fixed keys
        // override any same-named keys the caller passed.
        HashMap<String, Object> params = new HashMap<String, Object>(extData);
        params.put("jh_app_id", SdkInfo.getInstance().getAppKey());
        params.put("jh_channel", SDKManager.getInstance().getChannelId());
        params.put("user_id", userInfo.getUid());
        params.put("access_token", userInfo.getAccessToken());
        params.put("sdk_version", SDKManager.getInstance().getSdkVersion());
        params.put("pay_mode", payMode);
        return params;
    }
}
