/*
 * Bridges a WebView-hosted page to native login, payment and navigation code. It registers named
 * handlers that the page's JS can call, and it pushes data to the page through callHandler. The
 * constructor's type picks which handler groups addInterface registers, so all registration
 * happens once, during construction. Payment results from the page or from third-party SDK
 * callbacks become codes on PayManager's pay callback, and hasPaid keeps success, failure and
 * cancel reports from overlapping. Through GameLife, resume and pause track whether the page is in
 * front, and a later resume asks the payment page to recheck its order.
 */
package com.brivovex.sdk.union.jsbrdige;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.norteria.initsdk.sdk.ThirdPartySDKImpl;
import com.norteria.sdkpubliclib.isdk.ICallback;
import com.norteria.sdkpubliclib.utils.BasePreference;
import com.norteria.sdkpubliclib.utils.Util;
import com.brivovex.sdk.union.SDKManager;
import com.brivovex.sdk.union.UnionSDK;
import com.brivovex.sdk.union.account.UserManager;
import com.brivovex.sdk.union.common.AndroidOSInfo;
import com.brivovex.sdk.union.common.ApkInfo;
import com.brivovex.sdk.union.common.DeviceInfo;
import com.brivovex.sdk.union.common.Log;
import com.brivovex.sdk.union.common.SdkInfo;
import com.norteria.jsdk.Model.Cryptography;
import com.brivovex.sdk.union.common.ThirdSdkInfo;
import com.brivovex.sdk.union.iapi.GameLife;
import com.brivovex.sdk.union.iapi.JsHandle;
import com.brivovex.sdk.union.model.LogModel;
import com.brivovex.sdk.union.pay.PayManager;
import com.brivovex.sdk.union.ui.SignUpPromptFragment;
import com.brivovex.sdk.union.ui.WebActivityContainer;
import com.brivovex.sdk.union.ui.floatwidget.ScreenUtils;
import com.brivovex.sdk.union.ui.webview.WebViewBase;
import com.brivovex.sdk.union.util.IntenetUtil;
import com.brivovex.sdk.union.util.ThirdSdkUniqueCommon;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one WebView page, and the int passed to the constructor fixes which JS
 * handlers that page gets. Payment state lives in instance fields that the JS handlers share, so
 * each page needs its own instance.
 */
@SuppressLint("NewApi")
@SuppressWarnings("deprecation")
public class JsWebviewInterface implements GameLife {

    /**
     * Matched against 37, 33, 65, 69, 70 and 71 in addInterface, and against 37 again when the
     * page returns to the game and when it resumes. Any other value registers no handlers.
     */
    private int type = 0;
    /**
     * Receives the raw JSON string from registLoginVerifySuccessFunction unchanged.
     */
    private JsHandle handle;
    private WebViewBase webview;
    private Activity activity;
    /**
     * Set to true by the success handler and by the first failure report. Once it is true, later
     * failure calls and the return-to-game handler no longer report to the pay callback, so at
     * most one of failure and cancel follows a success.
     */
    private boolean hasPaid = false;
    /**
     * YSDK支付回调通知所需要的参数
     */
    private String orderSn, saveValue;
    /**
     * Holds total_fee exactly as the page sent it, for example 655, and is passed to
     * ysdkInnerPurchaseFunctionSuc as a string.
     */
    private int productCount;
    /**
     * Starts true and is cleared by onGamePause. checkOrder reads it after its delay, so a pause
     * inside the 2-second window suppresses the order check.
     */
    private boolean isFront = true;
    /**
     * Created only by initPayInter, and only after the basic-params null check passes. While it
     * stays null, onGameResume schedules nothing.
     */
    private Handler handler;
    /**
     * Makes the first onGameResume after construction return at once, so no order check runs on
     * first entry.
     */
    private boolean isFirstEnterPay = true;
    /**
     * Static, so it is shared by all instances. It is cleared when an in-page purchase starts and
     * set again when the SDK's order-check or pay callback arrives.
     */
    public static boolean isYsdkCanClose = true;
    /**
     * Static, so the YYB auto-login mapping in initLoginInter is started at most once per process,
     * whichever instance gets there first.
     */
    private static boolean is_first_enter = true;

    /**
     * Registration runs inside the constructor. The webview and activity must therefore be usable
     * before this object is built, and handlers are never registered again afterwards.
     */
    public JsWebviewInterface(int type, Activity activity, JsHandle handle,
                              WebViewBase webview) {
        this.type = type;
        this.activity = activity;
        this.handle = handle;
        this.webview = webview;
        this.addInterface();
    }

    /**
     * 将需要的接口添加进webview，供JS调用
     */
    public void addInterface() {
        // Type 33 sets up the login page: it enables the drawing cache, sends initial data and
        // adds the login and user-center handlers. Type 37 adds user-center and payment handlers.
        // Type 71 also gets the game-download handler.
        switch (type) {
            case 37:
                initUsercenterInter();
                initPayInter();
                break;
            case 33:
                webview.setDrawingCacheEnabled(true);
                initObj();
                initLoginInter();
                initUsercenterInter();
                break;
            case 65:
            case 69:
                initUsercenterInter();
                break;
            case 70:
                initUsercenterInter();
                break;
            case 71:
                initUsercenterInter();
                initNewgameList();
                break;
        }

    }

    private void initNewgameList() {
        // Expects data such as {"gameUrl":"..."}. A missing key or invalid JSON throws
        // JSONException, which is caught and printed, so nothing opens.
        webview.registerHandler("gameOpenDownloads", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String url = jsonObject.getString("gameUrl");
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // Clearing the component and selector strips any explicit target. The intent
                    // is then resolved only from its action, category and URI.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    activity.startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Always returns an object that contains a "msg" key. A null or empty msg yields "", and any
     * exception is swallowed, leaving whatever was already put.
     */
    public JSONObject jsonData(String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("msg", "");
            if (!TextUtils.isEmpty(msg)) {
                json.put("msg", msg);
            }
        } catch (Exception e) {
        }
        return json;
    }

    @SuppressWarnings("unchecked")
    private void initPayInter() {

        // Bound to the thread that runs initPayInter, normally the UI thread during construction.
        // onGameResume later posts the delayed checkOrder on it.
        handler = new Handler();

        HashMap<String, Object> hs = PayManager.getInstance().getBasicParams();
        // Without basic params the payment page is closed. No payment handlers or Handler are
        // created, so the later resume checks are skipped as well.
        if (hs == null) {
            activity.finish();
            return;
        }
        JSONObject jsonObj = new JSONObject(hs);
        // Pushes the basic pay params to the page as a JSON string. The reply is ignored.
        webview.callHandler("registFunReportFunction", jsonObj.toString(),
                new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                    }
                });
        webview.registerHandler("registFunSuccessReportFunction",
                new BridgeHandler() {
                    @Override
                    public void handler(String data, CallBackFunction function) {
                        // Set before any parsing, so even malformed data stops later failure and
                        // cancel reports.
                        hasPaid = true;
                        try {
                            // When isTtUp is false nothing is parsed, and the success callback
                            // below always runs. When it is true, a missing product_id, product or
                            // total_fee throws before the callback, so only the JS acknowledgement
                            // below is sent.
                            if (ThirdSdkInfo.TTinfo.isTtUp()) {
                                JSONObject json = new JSONObject(data);
                                String product_id = json
                                        .getString("product_id");
                                String product = json
                                        .getString("product");
                                int total_fee = json
                                        .getInt("total_fee");
                                UnionSDK.getInstance().getTTSDK().purchase(product, product, product_id, 1, "1", "RMB", true, total_fee);
                            }
                            // Code 32 with a success message. Code 33 (failure) and code 34
                            // (cancel) are used elsewhere in this class.
                            PayManager
                                    .getInstance()
                                    .getPayCallback()
                                    .onFinished(32,
                                            jsonData("支付成功"));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The JS side is answered "true" whether or not parsing succeeded.
                        if (function != null) {
                            function.onCallBack("true");
                        }

                    }
                });
        webview.registerHandler("registFunFailFunction",
                new BridgeHandler() {
                    @Override
                    public void handler(String data, CallBackFunction function) {
                        // Reports code 33 only once, and only when no success came first. Later
                        // failure calls are ignored and get no acknowledgement.
                        if (!hasPaid) {
                            PayManager
                                    .getInstance()
                                    .getPayCallback()
                                    .onFinished(33,
                                            jsonData("支付失败"));
                            hasPaid = true;
                            if (function != null) {
                                function.onCallBack("true");
                            }
                        }
                    }
                });
        //华为 小米
        if (ThirdPartySDKImpl.getInstance().isHuaWeiSDK() ||
                ThirdPartySDKImpl.getInstance().isMIUISDK()) {
            initSDKPay();
        }

    }

    //返回游戏时关闭页面，支付页未支付则回调取消支付
    private void initUsercenterInter() {
        // Every page type registers this handler, and it always finishes the activity. A cancel
        // (code 34) is reported first only on the type-37 page when neither success nor failure
        // was reported, and only if a pay callback is set.
        webview.registerHandler("registReturnGameFunction", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                if (type == 37
                        && !hasPaid) {
                    if (PayManager.getInstance().getPayCallback() != null)
                        PayManager
                                .getInstance()
                                .getPayCallback()
                                .onFinished(34,
                                        jsonData("取消支付"));
                }
                activity.finish();
            }
        });
    }

    private void initLoginInter() {
        webview.registerHandler("registScreenShotingFunction",
                new BridgeHandler() {

                    @Override
                    public void handler(String data, CallBackFunction function) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            String username = jsonObject
                                    .optString("user_name");
                            String password = jsonObject
                                    .optString("password");

                            SignUpPromptFragment.signUpInfo(username, password);
                            if (ThirdSdkInfo.TTinfo.isTtUp()) {
                                UnionSDK.getInstance().getTTSDK().register("account", true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
        webview.registerHandler("registLoginVerifySuccessFunction",
                new BridgeHandler() {
                    @Override
                    public void handler(String data, CallBackFunction function) {
                        // Forwards the page's login result to the JsHandle, then answers the page
                        // with "true".
                        handle.handle(data);
                        if (function != null) {
                            function.onCallBack("true");
                        }
                    }
                });

        //ysdk
        if (ThirdPartySDKImpl.getInstance().isYYBSDK()) {
            // The data must be a decimal integer string such as "1". Integer.parseInt throws
            // NumberFormatException for anything else, and this handler does not catch it. The
            // preference is written before login is called.
            webview.registerHandler("yybLogin", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    int type = Integer.parseInt(data);
                    new BasePreference(activity).setBoolean("canYsdkLogin", true);
                    ThirdPartySDKImpl.getInstance().login(type);
                }
            });
            Log.i("ysdk auto login:" + is_first_enter);
            if (is_first_enter) {
                // An outer code of 4113 starts a mapping of its open_id with getAppid(activity).
                // Only an inner code of 229 pushes the mapping result to the page's
                // thirdPartyLogins handler. Other codes are ignored.
                ThirdPartySDKImpl.getInstance().getMapThirdSdk(new ICallback() {
                    @Override
                    public void onFinished(final int code, final JSONObject callbackData) {

                        if (code == 4113) {
                            try {
                                ThirdSdkUniqueCommon.getInstance().getMapThirdSdk(activity, callbackData.getString("open_id"), new ICallback() {
                                    @Override
                                    public void onFinished(int code, JSONObject callbackData) {
                                        Log.i("ysdk auto login:" + code + " " + callbackData.toString());
                                        if (code == 229) {
                                            webview.callHandler("thirdPartyLogins", callbackData.toString(), null);
                                        }
                                    }
                                }, ThirdPartySDKImpl.getInstance().getAppid(activity));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
                // Cleared as soon as the request is started rather than when it answers. A later
                // instance therefore never starts the mapping again, whatever the outcome.
                is_first_enter = false;
            }

        }
        //华为 小米
        if (ThirdPartySDKImpl.getInstance().isHuaWeiSDK() ||
                ThirdPartySDKImpl.getInstance().isMIUISDK()) {
            webview.registerHandler("normalThirdSdkLogin", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    // Login code 0 maps callbackData's "msg" value with getAPPID(), and a mapping
                    // code of 229 is sent to the page's thirdPartyLogins. Codes 1 and 2 close the
                    // web container. Any other code does nothing.
                    ThirdPartySDKImpl.getInstance().login(activity, new ICallback() {
                        @Override
                        public void onFinished(int code, JSONObject callbackData) {
                            if (code == 0) {
                                try {
                                    ThirdSdkUniqueCommon.getInstance().getMapThirdSdk(activity, callbackData.getString("msg"), new ICallback() {
                                        @Override
                                        public void onFinished(int code, JSONObject callbackData) {
                                            if (code == 229) {
                                                webview.callHandler("thirdPartyLogins", callbackData.toString(), new CallBackFunction() {
                                                    @Override
                                                    public void onCallBack(String data) {

                                                    }
                                                });
                                            }
                                        }
                                    }, ThirdPartySDKImpl.getInstance().getAPPID());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else if (code == 1 ||
                                    code == 2) {
                                WebActivityContainer.finshActivity();
                            }
                        }
                    });
                }
            });
        }
    }

    /***
     *  向JS传递初始化参数和用户更新签名参数
     */
    private void initObj() {
        // Three objects are built: obj holds attribute-report fields, obj_ext holds device extras,
        // and getObjJson wraps both with app, channel and SDK identifiers.
        JSONObject getObjJson = new JSONObject();
        JSONObject obj = new JSONObject();
        JSONObject obj_ext = new JSONObject();
        String channelid = SDKManager.getInstance().getChannelId();
        String imei = AndroidOSInfo.getIMEI(activity);
        String ip = IntenetUtil.getLocalIpAddress();
        String isTablet = String.valueOf(AndroidOSInfo.isPad(activity));
        String mac = DeviceInfo.getMACAddress();
        String network = IntenetUtil.getNetwork(activity);
        String op = AndroidOSInfo.getOperator(activity);
        String appName = activity.getPackageName();
        String Model = AndroidOSInfo.getSystemModel();
        String osversion = AndroidOSInfo.getAndroidVersion();
        String devicetime = String.valueOf(System.currentTimeMillis());
        String device_id = SDKManager.getInstance().getDeviceId();
        String android_id = AndroidOSInfo.getAndroidId(activity);
        String apkVer = ApkInfo.getApkVersion(activity);
        String sKey = SdkInfo.getInstance().getJhSign();
        String appId = SDKManager.getInstance().getAppKey();
        String sdkVersion = SDKManager.getInstance().getSdkVersion();
        // is_ysdk is "0" when isYYBSDK is true and "1" otherwise.
        String is_ysdk = "1";
        if (ThirdPartySDKImpl.getInstance().isYYBSDK()) {
            is_ysdk = "0";
        }
        Point point = ScreenUtils.getRealResolution(activity);
        // Formatted as width*height, for example a 1080 by 2340 screen gives "1080*2340".
        String resolution = point.x + "*" + point.y;
        // All puts share one try block. A JSONException stops the remaining puts, but the partly
        // filled object is still sent below.
        try {
            obj.put("appid", appId);
            obj.put("bundleid", appName);
            obj.put("channelid", channelid);// 游戏渠道号
            obj.put("currencyamount", "NULL");
            // In obj, "device_id" carries the IMEI and "uuid" carries SDKManager's device id.
            // obj_ext and the sign payload use SDKManager's device id for "device_id".
            obj.put("device_id", imei);// IMEI
            obj.put("devicetype", Model);
            obj.put("idfv", "NULL");
            obj.put("inip", ip);// 玩家用户ip地址
            obj.put("istablet", isTablet);// 是否是平板
            obj.put("network", network);// 网络
            obj.put("op", op);// 运营商

            obj.put("os", "android");
            obj.put("osversion", osversion);// 操作系统版本
            obj.put("resolution", resolution);// 玩家手机屏幕分辨率
            obj.put("sdkVersion", sdkVersion);// sdk 版本号
            obj.put("time", devicetime);// 时间 13位时间戳 毫秒
            obj.put("transactionid", "NULL");
            obj.put("uuid", device_id);
            obj.put("what", "attribute");
            obj.put("who", "NULL");
            obj.put("zfmenttype", "NULL");
            obj.put("zftype", "NULL");
            // 获取wifi名称
            WifiManager wifi_service = (WifiManager) activity
                    .getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiinfo = wifi_service.getConnectionInfo();
            String wifiName;
            // With no connection info, wifiName stays null. org.json's put with a null value
            // removes the key, so "wifiname" is left out of both obj and obj_ext.
            if (wifiinfo == null) {
                wifiName = null;
            } else {
                wifiName = wifiinfo.getSSID();
            }

            obj.put("wifiname", wifiName);

            obj_ext.put("android_sdk_level",
                    SDKManager.getInstance().getAndroidSDKLevel());
            obj_ext.put("android_version", SDKManager.getInstance()
                    .getAndroidVersion());
            obj_ext.put("device_id", SDKManager.getInstance().getDeviceId());
            obj_ext.put("device_name", SDKManager.getInstance()
                    .getDeviceName());
            obj_ext.put("imei", SDKManager.getInstance().getIMEI());
            obj_ext.put("ip_addr", IntenetUtil.getLocalIpAddress());
            obj_ext.put("os", "Android");
            obj_ext.put("jh_channel", SDKManager.getInstance()
                    .getChannelId());
            obj_ext.put("sdk_version", SDKManager.getInstance()
                    .getSdkVersion());
            obj_ext.put("wifiname", wifiName);
            getObjJson.put("attributeReportParams", obj);
            getObjJson.put("extra_data", obj_ext);

            getObjJson.put("game_version", apkVer);
            getObjJson.put("jh_app_id", appId);
            getObjJson.put("jh_channel", channelid);
            getObjJson.put("sdk_version", sdkVersion);
            getObjJson.put("is_ysdk", is_ysdk);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The page answers with a string that is logged. The login-page-complete event is sent to
        // LogModel only after the JS replies.
        webview.callHandler("registJSInitial", getObjJson.toString(),
                new CallBackFunction() {

                    @Override
                    public void onCallBack(String data) {
                        Log.i(data);
                        LogModel.loginPageComplete(activity);
                    }
                });

        JSONObject userUpdateJson = new JSONObject();
        try {
            userUpdateJson.put("jh_app_id", appId);
            userUpdateJson.put("channel", channelid);
            // Reuses devicetime from the attribute payload, so both messages carry the same
            // millisecond timestamp.
            userUpdateJson.put("time", devicetime);
            userUpdateJson.put("device_id", device_id);
            // Builds pre = appId + channelid + devicetime + device_id. For example, "a", "c", "t"
            // and "d" give pre "actd". The source string is then pre + md5(pre + sKey) + sKey, and
            // its md5 becomes "sign". The receiver must rebuild it in the same field order.
            String pre = appId + channelid + devicetime + device_id;
            String signSource = pre + Cryptography.md5(pre + sKey) + sKey;
            userUpdateJson.put("sign", Cryptography.md5(signSource));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent right after registJSInitial without waiting for its reply, and with no callback.
        webview.callHandler("registYSDKUserUpdate", userUpdateJson.toString(), null);
    }

    private boolean savePhone(String weChatName, JsWebviewBase myWebView,
                              Activity activity) {
        String rootDir = Environment.getExternalStorageDirectory() + "/DCIM/Camera/";
        Bitmap bitmap = myWebView.getDrawingCache();
        myWebView.draw(new Canvas(bitmap));
        File file = new File(rootDir, weChatName + ".png");
        File fileDir = new File(rootDir);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(file);
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos)) {
                fos.flush();
                fos.close();

                Intent intent = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(file);
                intent.setData(uri);
                activity.sendBroadcast(intent);
                return true;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onGameResume() {
        // 首次进入时不做订单校验
        if (this.isFirstEnterPay) {
            this.isFirstEnterPay = false;
            return;
        }
        this.isFront = true;
        // Only the type-37 page, with a Handler from initPayInter, schedules a check. Each resume
        // posts another run 2000 ms later, and checkOrder decides at run time whether to act.
        if (type == 37
                && handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkOrder();
                }
            }, 2000);
        }
    }

    @Override
    public void onGamePause() {
        this.isFront = false;
    }

    /**
     * 页面处于前台时，通知JS关闭订单框并校验订单状态
     */
    private void checkOrder() {
        // Does nothing when a pause came after the resume that scheduled it. Otherwise it first
        // asks the page to close its order frame and then to recheck order state, each with "1"
        // and ignoring the reply.
        if (this.isFront) {
            webview.callHandler("closeOrderFrame", "1", new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                }
            });
            webview.callHandler("checkOrderState", "1", new CallBackFunction() {
                @Override
                public void onCallBack(String data) {

                }
            });
        }
    }

    /**
     * Maps open_id with getAppid(activity). On code 229 it clears Util.YYB_LOGIN_FIRST before
     * passing the mapping result to the page's thirdPartyLogins. Other codes are ignored.
     */
    public void ysdkthirdPartyLogins(String open_id, String pf) {
        ThirdSdkUniqueCommon.getInstance().getMapThirdSdk(activity, open_id, new ICallback() {
            @Override
            public void onFinished(final int code, final JSONObject callbackData) {
                if (code == 229) {
                    Util.YYB_LOGIN_FIRST = false;
                    webview.callHandler("thirdPartyLogins", callbackData.toString(), new CallBackFunction() {
                        @Override
                        public void onCallBack(String s) {

                        }
                    });
                }
            }
        }, ThirdPartySDKImpl.getInstance().getAppid(activity));
    }

    /**
     * Reads orderSn, saveValue and productCount as last set by the registInnerPurchaseFunction
     * handler in initPayYsdk, so it must run after that handler. Success (code 32) is reported
     * only for callback code 0x1100.
     */
    private void ysdkInnerPurchaseFunctionSuc(boolean paySuc) {
        ThirdPartySDKImpl.getInstance().ysdkInnerPurchaseFunctionSuc(activity, orderSn, saveValue, String.valueOf(productCount), new ICallback() {
            @Override
            public void onFinished(int code, JSONObject jsonObject) {
                if (code == 0x1100) {
                    PayManager
                            .getInstance()
                            .getPayCallback()
                            .onFinished(
                                    32,
                                    jsonData("支付成功"));
                }
            }
        });
    }

    /**
     * ysdk支付的时候，需要校验的支付流程
     */
    public void initPayYsdk() {
        // Uses the same handler name as initSDKPay, but this version checks the order with the SDK
        // before any recharge.
        webview.registerHandler("registInnerPurchaseFunction",
                new BridgeHandler() {
                    @Override
                    public void handler(String data, CallBackFunction function) {
                        try {
                            // Cleared before parsing. If getDouble fails because total_fee is
                            // missing, the exception skips checkOrder, and no callback sets this
                            // flag back.
                            isYsdkCanClose = false;
                            JSONObject json = new JSONObject(data);
                            orderSn = json.optString("order_sn");
                            productCount = json.optInt("total_fee");
                            int exchange_rate = json.optInt("exchange_rate");
                            // saveValue is total_fee / 100 * exchange_rate, truncated to int. For
                            // example, 600 at rate 10 gives "60", and 655 at rate 10 gives 65.5,
                            // truncated to "65". A missing exchange_rate reads as 0 and gives "0".
                            saveValue = String.valueOf((int) (json
                                    .getDouble("total_fee") / 100 * exchange_rate));
                            // The user id and channel id are handed to the SDK before checkOrder,
                            // which gets orderSn as its last argument.
                            ThirdPartySDKImpl.getInstance().setsUid(UserManager.getInstance().getUserInfo().getUid());
                            ThirdPartySDKImpl.getInstance().setPlain_id(SDKManager.getInstance().getChannelId());
                            ThirdPartySDKImpl.getInstance().checkOrder(activity,
                                    new ICallback() {
                                        @Override
                                        public void onFinished(int code, JSONObject callbackData) {
                                            isYsdkCanClose = true;
                                            // Code 924 starts a recharge of saveValue. Its
                                            // callback code 0x1101 then goes through
                                            // ysdkInnerPurchaseFunctionSuc. Code 233 reports
                                            // success at once and closes the page. Any other code
                                            // only resets isYsdkCanClose.
                                            if (code == 924) {
                                                ThirdPartySDKImpl
                                                        .getInstance()
                                                        .recharge(
                                                                activity,
                                                                "1",
                                                                saveValue,
                                                                false,
                                                                null,
                                                                "ysdkExt",
                                                                new ICallback() {
                                                                    @Override
                                                                    public void onFinished(int code, JSONObject callbackData) {
                                                                        if (code == 0x1101) {
                                                                            ysdkInnerPurchaseFunctionSuc(true);
                                                                        }
                                                                    }
                                                                });
                                            } else if (code == 233) {
                                                PayManager
                                                        .getInstance()
                                                        .getPayCallback()
                                                        .onFinished(
                                                                32,
                                                                jsonData("支付成功"));
                                                activity.finish();
                                            }
                                        }
                                    }, orderSn);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Hands the page's raw data to the third-party SDK's pay call. Whatever code and data the SDK
     * returns are forwarded unchanged to PayManager's pay callback.
     */
    private void initSDKPay() {

        webview.registerHandler("registInnerPurchaseFunction", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                try {
                    // Set again only when the SDK calls back. An exception thrown synchronously by
                    // pay is caught below, and the flag stays false.
                    isYsdkCanClose = false;
                    ThirdPartySDKImpl.getInstance().pay(activity, data, new ICallback() {
                        @Override
                        public void onFinished(int code, JSONObject callbackData) {
                            isYsdkCanClose = true;
                            PayManager
                                    .getInstance()
                                    .getPayCallback()
                                    .onFinished(code, callbackData);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
