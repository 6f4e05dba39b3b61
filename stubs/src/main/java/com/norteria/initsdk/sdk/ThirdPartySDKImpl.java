// Stand-in for the vendor login and billing SDKs (YSDK, Huawei, Xiaomi) that ThirdPartySDKImpl wraps:
// only the members this project calls. The vendor flags (default false) and the values set on it are
// kept; vendor login, pay and order checks answer their callback with a failure / unpaid.
package com.norteria.initsdk.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.norteria.sdkpubliclib.isdk.ICallback;
import com.norteria.sdkpubliclib.isdk.ISDKFunction;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartySDKImpl implements ISDKFunction {
    /** Vendor failure answer. */
    private static final int CODE_FAIL = 1;
    /** checkOrder: the order is not paid (the caller then tries a vendor recharge). */
    private static final int CODE_ORDER_UNPAID = 924;
    /** pay: the pay callback's failure code. */
    private static final int CODE_PAY_FAIL = 33;

    private static ThirdPartySDKImpl instance = new ThirdPartySDKImpl();

    private boolean huaWeiSDK = false;
    private boolean yybSDK = false;
    private boolean miuiSDK = false;
    private String plainId = "";
    private String sUid = "";
    private HashMap<String, String> playerInfo;

    private ThirdPartySDKImpl() {
    }

    public static ThirdPartySDKImpl getInstance() {
        return instance;
    }

    @Override
    public void init(Application context) {
    }

    @Override
    public String getAPPID() {
        return plainId;
    }

    @Override
    public void setPlain_id(String appId) {
        plainId = appId;
    }

    @Override
    public String getAPPKEY() {
        return "";
    }

    @Override
    public boolean isHuaWeiSDK() {
        return huaWeiSDK;
    }

    @Override
    public boolean isYYBSDK() {
        return yybSDK;
    }

    @Override
    public boolean isMIUISDK() {
        return miuiSDK;
    }

    @Override
    public void setHuaWeiSDK(boolean IsHuaWeiSDK) {
        huaWeiSDK = IsHuaWeiSDK;
    }

    @Override
    public void setYYBSDK(boolean IsYYB) {
        yybSDK = IsYYB;
    }

    @Override
    public void setMIUISDK(boolean IsYYB) {
        miuiSDK = IsYYB;
    }

    @Override
    public void gameInit(Activity context) {
    }

    @Override
    public void login(Activity activity, ICallback callback) {
        callback.onFinished(CODE_FAIL, result("登录失败"));
    }

    @Override
    public void login(int type) {
        // the vendor login never succeeds, so nothing is delivered
    }

    @Override
    public void logout() {
    }

    @Override
    public void getMapThirdSdk(ICallback callback) {
        callback.onFinished(CODE_FAIL, result("登录失败"));
    }

    @Override
    public void recharge(Activity context, String payurl, String link, boolean isSuesse, byte[] matchChannels, String ext, ICallback payCallBack) {
        payCallBack.onFinished(CODE_FAIL, result("充值失败"));
    }

    @Override
    public void pay(Activity Activity, String productId, ICallback callback) {
        callback.onFinished(CODE_PAY_FAIL, result("支付失败"));
    }

    @Override
    public void savePlayerInfo(HashMap<String, String> map) {
        playerInfo = map;
    }

    @Override
    public void onCreate(Activity Activity) {
    }

    @Override
    public void onRestart(Activity Activity) {
    }

    @Override
    public void onStop(Activity Activity) {
    }

    @Override
    public void onDestroy(Activity Activity) {
    }

    @Override
    public void onResume(Activity Activity) {
    }

    @Override
    public void onPause(Activity Activity) {
    }

    @Override
    public void handleIntent(Intent intent) {
    }

    @Override
    public void initYSDK(Activity activity, ICallback callback) {
        // the callback only carries a vendor login's account, and that login never succeeds
    }

    @Override
    public void innerPurchase(Context context) {
    }

    @Override
    public void ysdkInnerPurchaseFunctionSuc(Activity activity, String orderStr, String num, String productName, ICallback paycallback) {
        paycallback.onFinished(CODE_FAIL, result("支付失败"));
    }

    @Override
    public void checkOrder(Context context, ICallback paycallback, String payitem) {
        paycallback.onFinished(CODE_ORDER_UNPAID, result("未支付"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public String getAppid(Context context) {
        return plainId;
    }

    @Override
    public void setsUid(String uid) {
        sUid = uid;
    }

    private static JSONObject result(String msg) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }
}
