/*
 * A single shared instance is the game's entry point into the SDK: init stores the first Activity,
 * picks the screen orientation, sets logging and starts SDKManager. Most later calls
 * (invokeAction, onPay, onShowFloatWidget) check that stored Activity and only show a toast when
 * init has not run. The login and account-switch pages return JSON from which authorizeCode,
 * userName and userID are read into the instance. initUserInfo then saves the user id and passes
 * it to UserManager, the TTSDK adapter and ThirdPartySDKImpl. The lifecycle methods forward each
 * Activity event to FloatWindowSmallView, ThirdPartySDKImpl and, when enabled, the TTSDK adapter.
 */
package com.brivovex.sdk.union;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.ss.android.common.lib.AppLogNewUtils;
import com.ss.android.common.lib.EventUtils;
import com.norteria.initsdk.sdk.ThirdPartySDKImpl;
import com.norteria.sdkpubliclib.isdk.ICallback;
import com.norteria.sdkpubliclib.utils.BasePreference;
import com.norteria.sdkpubliclib.utils.Util;
import com.brivovex.sdk.union.account.UserInfo;
import com.brivovex.sdk.union.account.UserManager;
import com.brivovex.sdk.union.common.AndroidOSInfo;
import com.brivovex.sdk.union.common.Log;
import com.brivovex.sdk.union.common.SdkInfo;
import com.brivovex.sdk.union.common.ThirdSdkInfo;
import com.brivovex.sdk.union.iapi.IAppStatus;
import com.brivovex.sdk.union.iapi.TTSDK;
import com.brivovex.sdk.union.model.LogModel;
import com.brivovex.sdk.union.pay.PayManager;
import com.brivovex.sdk.union.ui.ActivityContainer;
import com.brivovex.sdk.union.ui.WebActivityContainer;
import com.brivovex.sdk.union.ui.floatwidget.FloatWindowSmallView;
import com.brivovex.sdk.union.ui.floatwidget.ScreenUtils;
import com.brivovex.sdk.union.util.IntenetUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统一SDK接口
 */
public class UnionSDK implements IAppStatus {

    /**
     * Created eagerly when the class loads; the private constructor keeps getInstance the only way
     * to reach it.
     */
    private static final UnionSDK instance = new UnionSDK();
    /**
     * Set once, by the first init call. A null value is how the other methods detect that init has
     * not run. It is also the Context used for preferences, device queries and reports.
     */
    private static Activity initContext;
    /**
     * Assigned only when action 33 passes through normalLogin; switchingAccount takes its own
     * Activity argument and does not update this field.
     */
    private static Activity loginContext;
    /**
     * Holds the Activity last passed to onShowFloatWidget when the widget was actually shown.
     */
    private static Activity floatContext;
    /**
     * Used by switchingAccount only when saStartCallback is null; the start callback takes
     * priority.
     */
    private static ICallback saCallBack;
    private static ICallback saStartCallback;

    /**
     * Rebuilt on every init call, even a repeated one, because it is assigned before the
     * initContext check. It stays null before init, so callers guard its use with
     * ThirdSdkInfo.TTinfo.isTtUp().
     */
    private TTSDK ttInstance;
    /**
     * Filled from the "authorize_code" field of a successful login or switch result; optLong
     * leaves it 0 when the field is absent.
     */
    private long authorizeCode;
    private String accessToken;
    private String uid;
    private String userName;
    /**
     * Written only by the account-switch flow, from the "uid" field of its result.
     */
    private String userID;

    /**
     * Static, so one widget is tracked across all Activities. It is set before the window is shown
     * and cleared on close or on a failed show.
     */
    private static boolean isFloatWidgetShowed = false;

    private UnionSDK() {
    }

    public static UnionSDK getInstance() {
        return instance;
    }

    public Activity getInitContext() {
        return initContext;
    }

    public Activity getLoginContext() {
        return loginContext;
    }

    public TTSDK getTTSDK() {
        return ttInstance;
    }


    @Override
    public void init(Activity context, int orientation, ICallback callback) {
        // Adapter that turns each TTSDK call into one TeaAgent, AppLogNewUtils or EventUtils call.
        // The role events wrap a single value in a JSON object under a fixed key.
        ttInstance = new TTSDK() {
            @Override
            public void init(String appName, String channel, int aid,Activity context) {
                TeaAgent.init(TeaConfigBuilder.create(context).setAppName(appName).setChannel(channel).setAid(aid).createTeaConfig());
            }

            @Override
            public void onPause(Context activity) {
                TeaAgent.onPause(activity);
            }

            @Override
            public void onResume(Context activity) {
                TeaAgent.onResume(activity);
            }

            @Override
            public void setUserUniqueID(String userId) {
                TeaAgent.setUserUniqueID(userId);
            }

            @Override
            public void clearUserUniqueId() {
                TeaAgent.setUserUniqueID(null);
            }

            @Override
            public void createRole(String roleId) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("gamerole_id", roleId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The event is sent even when the put above failed, in which case it carries an
                // empty object.
                AppLogNewUtils.onEventV3("create_gamerole", jsonObject);
            }

            @Override
            public void updateRole(int level) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("level", level);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AppLogNewUtils.onEventV3("update_level", jsonObject);
            }

            @Override
            public void login(String id, boolean success) {
                EventUtils.setLogin(id, success);
            }

            @Override
            public void register(String id, boolean success) {
                EventUtils.setRegister(id, success);
            }

            @Override
            public void purchase(String content, String id, String type, int amount, String currency, String status, boolean success, int price) {
                EventUtils.setPurchase(content, id, type, amount, currency, status, success, price);
            }
        };
        // Only the first call stores the context, sets the orientation and logging, and starts
        // SDKManager. A repeat call only logs, and its callback is not passed on.
        if (UnionSDK.initContext == null) {
            Log.d("UnionSDK init");
            UnionSDK.initContext = context;
            // Only the three sensor orientations are kept. Any other value falls back to
            // SENSOR_LANDSCAPE; for example, SCREEN_ORIENTATION_PORTRAIT is stored as
            // SCREEN_ORIENTATION_SENSOR_LANDSCAPE.
            if(orientation==ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE||orientation==ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            ||orientation==ActivityInfo.SCREEN_ORIENTATION_SENSOR)
                SdkInfo.getInstance().setOrientation(orientation);
             else
                 SdkInfo.getInstance().setOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            // The debug flag read by SDKManager from the context decides whether Log output is on.
            if (SDKManager.isDebugEnble(context)) {
                Log.enableLog();
            } else {
                Log.disableLog();
            }
            SDKManager.getInstance().init(context, callback);
        } else {
            Log.d("UnionSDK init， 忽略重复初始化");
        }
    }
    public void setSwitchingAccountCallBack(ICallback callback){
        saCallBack=callback;
    }

    public void setStartSwitchingAccountCallback(ICallback callback){
        saStartCallback=callback;
    }

    /**
     * Two modes. If a start callback is registered, the TYPE_START_SWITCH page runs. Otherwise, if
     * a switch callback is registered, the action 33 web page opens directly. With neither
     * registered, only a toast appears.
     */
    public void switchingAccount(Activity loginContext){
        if(saStartCallback!=null){
            ActivityContainer.invokeAction(loginContext, ActivityContainer.TYPE_START_SWITCH, null, new ICallback() {
                @Override
                public void onFinished(int i, JSONObject jsonObject) {
                    // This runs for every result code. The third-party logout and the
                    // YYB_LOGIN_FIRST flag are set before the caller's callback sees the result.
                    ThirdPartySDKImpl.getInstance().logout();
                    Util.YYB_LOGIN_FIRST = true;
                    saStartCallback.onFinished(i,jsonObject);
                }
            });
        }else{
            if(saCallBack!=null){
                // Avoids opening a second page while one is already shown.
                if (!WebActivityContainer.isLoginUIShowed()) {
                    BasePreference basePreference = new BasePreference(loginContext);
                    // Writes false to the "canYsdkLogin" preference before the page opens.
                    basePreference.setBoolean("canYsdkLogin", false);

                    WebActivityContainer.invokeAction(loginContext, 33, null, new ICallback() {
                        @Override
                        public void onFinished(int i, JSONObject jsonObject) {
                            // Logout and field updates happen only when the result code is 0; the
                            // caller's callback runs for every code.
                            if (i== 0){
                                ThirdPartySDKImpl.getInstance().logout();
                                Util.YYB_LOGIN_FIRST = true;
                                try {
                                    // optLong falls back to 0, but getString throws when a key is
                                    // missing. A missing "user_name" therefore leaves
                                    // authorizeCode updated while userName and userID keep their
                                    // old values.
                                    authorizeCode = jsonObject.optLong("authorize_code");
                                    userName = jsonObject.getString("user_name");
                                    userID=jsonObject.getString("uid");
                                    Log.i("authorize_code: " + authorizeCode);
                                    Log.i("user_id:" + userID);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            saCallBack.onFinished(i,jsonObject);
                        }
                    });
                    // Marked as shown right after the page is requested, so a second call before
                    // it closes takes the branch that only logs.
                    WebActivityContainer.setLoginUIStatus(true);
                } else {
                    Log.d("invoke Login, not show ui");
                }
            }else{
                Toast.makeText(loginContext,"调用登录失败",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 初始化用户登录基础信息
     */
    public void initUserInfo(String token, String id, String userName) {
        // Requires init to have run, because initContext is dereferenced without a null check.
        SharedPreferences sp = initContext.getSharedPreferences("NorteriaConfig", Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();
        spe.putString("last_user", id);
        // apply (API 9+) writes in the background without blocking; commit writes synchronously on
        // older versions.
        if (Build.VERSION.SDK_INT >= 9) {
            spe.apply();
        } else {
            spe.commit();
        }
        loginInfoUpload(id);

        // Updates the shared UserInfo object from UserManager in place, so other holders of it see
        // the new token and id.
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        userInfo.setRealUserName(userName);
        userInfo.setAccessToken(token);
        userInfo.setUid(id);
        SDKManager.getInstance().getExitNotice(initContext,id);
        // When the TT integration is on, the id becomes the unique user id and a successful
        // "account" login event is sent.
        if (ThirdSdkInfo.TTinfo.isTtUp()) {
            UnionSDK.getInstance().getTTSDK().setUserUniqueID(id);
            UnionSDK.getInstance().getTTSDK().login("account", true /*是否登录成功*/);
        }
        // When isYYBSDK is true, the uid and channel id are handed over before innerPurchase runs
        // on initContext.
        if(ThirdPartySDKImpl.getInstance().isYYBSDK()){
            ThirdPartySDKImpl.getInstance().setsUid(id);
            ThirdPartySDKImpl.getInstance().setPlain_id(SDKManager.getInstance().getChannelId());
            ThirdPartySDKImpl.getInstance().innerPurchase(initContext);
        }
    }

    /**
     * Gathers device, network and app details for the given user from initContext, AndroidOSInfo,
     * IntenetUtil and SDKManager. It depends on initContext being set.
     */
    private void loginInfoUpload(String userId) {
        String appId = SdkInfo.getInstance().getAppKey();
        String channelId = SDKManager.getInstance().getChannelId();
        String imei = AndroidOSInfo.getIMEI(initContext);
        String ipAddress = IntenetUtil.getLocalIpAddress();
        String isTabStr = String.valueOf(AndroidOSInfo.isPad(initContext));
        String mac = SDKManager.getInstance().getMACAddress();
        String network = IntenetUtil.getNetwork(initContext);
        String operators = AndroidOSInfo.getOperator(initContext);
        Point screenPoint = ScreenUtils.getRealResolution(initContext);
        // Width and height joined by "*"; for example, a 1080 by 1920 resolution gives
        // "1080*1920".
        String screen = screenPoint.x + "*" + screenPoint.y;
        String softVersion = initContext.getPackageName();
        String systemModel = AndroidOSInfo.getSystemModel();
        String systemOs = AndroidOSInfo.getAndroidVersion();
        String timestamp = String.valueOf(System.currentTimeMillis());
        String udid = SDKManager.getInstance().getDeviceId();//设备唯一标识
        String andrId = AndroidOSInfo.getAndroidId(initContext);
    }

    public void invokeAction(Activity context, int action, Bundle bundle, ICallback callback) {
        normalLogin(context, action, bundle, callback);
    }

    private void normalLogin(Activity context, int action, Bundle bundle, final ICallback callback) {
        // Every action except TYPE_QUIT needs a prior init. TYPE_QUIT is let through even before
        // init.
        if (initContext!=null||action==ActivityContainer.TYPE_QUIT) {
            switch (action) {
                case 33:
                    // Remembered so other code can get the login Activity through getLoginContext.
                    loginContext = context;
                    Log.d("invoke Login");
                    if (!WebActivityContainer.isLoginUIShowed()) {
                        Log.d("invoke Login, show ui");
                        WebActivityContainer.invokeAction(context, action, bundle, new ICallback() {
                            @Override
                            public void onFinished(int resultCode, JSONObject jsonObject) {
                                // Only a result code of 0 updates authorizeCode and userName;
                                // other codes pass straight to the caller.
                                if (resultCode == 0) {
                                    try {
                                        // As in the switch flow, a missing "user_name" throws
                                        // after authorizeCode is already set. The exception is
                                        // only printed, and the callback below still runs.
                                        authorizeCode = jsonObject.optLong("authorize_code");
                                        userName = jsonObject.getString("user_name");
                                        Log.i("login sucess:"+jsonObject);
                                        Log.i("authorize_code: " + authorizeCode + "username:" + userName);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                callback.onFinished(resultCode, jsonObject);
                            }
                        });
                        // Marks the UI as shown, so the check above opens no second page.
                        ActivityContainer.setLoginUIStatus(true);
                    } else {
                        Log.d("invoke Login, not show ui");
                    }
                    break;
                case 34:
                    // Actions 34 and TYPE_QUIT wrap the callback, which only forwards the result
                    // unchanged.
                    ActivityContainer.invokeAction(context, action, bundle, new ICallback() {
                        @Override
                        public void onFinished(int resultCode, JSONObject jsonObject) {
                            callback.onFinished(resultCode, jsonObject);
                        }
                    });
                    break;
                case ActivityContainer.TYPE_QUIT:
                    ActivityContainer.invokeAction(context, action, bundle, new ICallback() {
                        @Override
                        public void onFinished(int resultCode, JSONObject jsonObject) {
                            callback.onFinished(resultCode, jsonObject);
                        }
                    });
                    break;
                // Other action codes go to ActivityContainer with the caller's callback unwrapped.
                default:
                    ActivityContainer.invokeAction( context, action, bundle, callback);
                    break;
            }
        } else {
            Toast.makeText(context,"请先初始化",Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * In debug mode a chooser lets the tester pick the payment variant. The tapped index becomes
     * the last argument to invokePay: "WEB版" gives 0 and "Activity版" gives 1. Outside debug mode,
     * 0 is always passed.
     */
    public void onPay(final Activity context, final HashMap<String, Object> extData, final ICallback callback) {
        Log.d("UnionSDK onPay");
        if (SdkInfo.getDebug()) {
            String[] items = {"WEB版", "Activity版"};
            if (initContext!=null) {
                // The dialog uses the caller's Activity rather than initContext, so it appears
                // over the current screen.
                new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PayManager.getInstance().invokePay(context, extData, callback, which);
                        dialog.dismiss();
                    }
                }).show();
            } else {
                Toast.makeText(context, "请先初始化", Toast.LENGTH_SHORT).show();
            }

        } else {
            if (initContext!=null) {
                PayManager.getInstance().invokePay(context, extData, callback, 0);
            } else {
                Toast.makeText(context, "请先初始化", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * ******************展示/关闭浮点Item**********************
     */

    public void onShowFloatWidget(Activity context) {
        Log.i("onShowFloatWidget");
        // No widget is shown when any of these three ThirdPartySDKImpl checks is true;
        // onCloseFloatWidget returns early on the same checks.
        if(ThirdPartySDKImpl.getInstance().isYYBSDK()||ThirdPartySDKImpl.getInstance().isHuaWeiSDK()||ThirdPartySDKImpl.getInstance().isMIUISDK()){
            return;
        }
        try {
            if (initContext != null) {
                if (isFloatWidgetShowed) {
                    return;
                }
                floatContext = context;
                // The flag is set before the window is shown, so an exception from showFloatWindow
                // is caught below and resets it. This lets a later call try again.
                isFloatWidgetShowed = true;
                FloatWindowSmallView.showFloatWindow(context);
            } else {
                Toast.makeText(context, "请先初始化", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            isFloatWidgetShowed = false;
            Log.w("UnionSDK.java, Floatwidget Load Fail\n" + e.getMessage());
        }
    }

    public void onCloseFloatWidget() {
        if(ThirdPartySDKImpl.getInstance().isYYBSDK()||ThirdPartySDKImpl.getInstance().isHuaWeiSDK()||ThirdPartySDKImpl.getInstance().isMIUISDK()){
            return;
        }
        // The flag is cleared before onDestroy, so even if closing throws, the next show call will
        // try to show the widget again.
        isFloatWidgetShowed = false;
        try {
            FloatWindowSmallView.onDestroy();
        } catch (Exception e) {
            Log.w("UnionSDK.java, Floatwidget Close Fail\n" + e.getMessage());
        }
    }


    public void updateRoleInfo(HashMap<String, Object> extData, ICallback callback) {
        SDKManager.getInstance().updateRoleInfo(extData, callback);
    }

    /**
     * 上传角色数据
     */
    public void logReport(int commitDataTypeSubmit, HashMap<String, String> map) {
        // 383 和 634 两种类型同时保存玩家信息
        if (commitDataTypeSubmit == 383 || commitDataTypeSubmit == 634) {
            ThirdPartySDKImpl.getInstance().savePlayerInfo(map);
        }
        LogModel.logReport(commitDataTypeSubmit, map, initContext);
    }

    @Override
    public void onCreate(Activity activity) {
        ThirdPartySDKImpl.getInstance().onCreate(activity);
        // The launching Intent goes through the same handleIntent path that onNewIntent uses for
        // later intents.
        Intent intent = activity.getIntent();
        ThirdPartySDKImpl.getInstance().handleIntent(intent);
    }

    @Override
    public void onResume(Activity activity) {
        Log.d("UnionSDK onResume");
        FloatWindowSmallView.onResume();
        ThirdPartySDKImpl.getInstance().onResume(activity);
        // ttInstance is created in init, so init must come before the first resume when the TT
        // integration is on.
        if (ThirdSdkInfo.TTinfo.isTtUp()) {
            ttInstance.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        Log.d("UnionSDK onPause");
        FloatWindowSmallView.onPause();
        // Pausing also closes any open popup of the floating widget; onStop and onDestroy do the
        // same.
        FloatWindowSmallView.onClosePopupWindow();
        ThirdPartySDKImpl.getInstance().onPause(activity);
        if (ThirdSdkInfo.TTinfo.isTtUp()) {
            ttInstance.onPause(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        Log.d("UnionSDK onStop");
        FloatWindowSmallView.onPause();
        FloatWindowSmallView.onClosePopupWindow();
        ThirdPartySDKImpl.getInstance().onStop(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        ThirdPartySDKImpl.getInstance().onRestart(activity);

    }

    @Override
    public void onDestroy(Activity activity) {
        Log.d("UnionSDK onDestroy");
        FloatWindowSmallView.onDestroy();
        FloatWindowSmallView.onClosePopupWindow();
        ThirdPartySDKImpl.getInstance().onDestroy(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d("UnionSDK onActivityResult");
        // Only the request code, result code and data are forwarded; the Activity argument is not
        // passed on.
        ThirdPartySDKImpl.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        ThirdPartySDKImpl.getInstance().handleIntent(intent);
    }

    @Deprecated
    public void initRoleInfo(HashMap<String, Object> extData) {
    }

    private void updateStartGame(Activity context) {
    }

}
