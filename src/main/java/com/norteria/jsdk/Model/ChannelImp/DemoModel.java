/*
 * Implements the app-status contract as a local channel that needs no outside SDK. init only
 * checks the orientation. Login opens JsdkLoginActivity, and payment hands off to AbilityModel.
 * The results come back later through callbacks kept in static fields. invokeAction(LOGIN), onPay
 * and setSwitchingAccountCallBack store the caller's callback. AbilityModel and JsdkLoginActivity
 * then read it through the static getters, so the store must happen before those screens report.
 */
package com.norteria.jsdk.Model.ChannelImp;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.norteria.jsdk.Model.ChannelImp.controller.AbilityModel;
import com.norteria.jsdk.Model.ChannelImp.controller.JsdkLoginActivity;
import com.norteria.jsdk.Model.IAPI.IJAppStatus;
import com.norteria.jsdk.Model.IAPI.IJcallBack;
import com.norteria.jsdk.Model.JConstants;
import com.norteria.jsdk.Model.Utils;

import java.util.HashMap;

public class DemoModel implements IJAppStatus {
    private DemoModel() {
    }
    /**
     * Set by invokeAction(LOGIN) and read by AbilityModel.login and
     * JsdkLoginActivity.onBackPressed; only the most recent caller's callback is kept.
     */
    private static IJcallBack logincallback;
    /**
     * When this is non-null and saStartCallback is null, switchingAccount opens the login screen
     * in switch mode, and AbilityModel.login reports to this callback.
     */
    private static IJcallBack switchingAccountCallBack;
    /**
     * Set by onPay and read by AbilityModel.checkOrder, which reports the final pay outcome here.
     */
    private static IJcallBack payCallback;
    /**
     * When set, switchingAccount reports LOGIN_SUCCESS to this callback instead of showing the
     * login screen.
     */
    private static IJcallBack saStartCallback;


    public static IJcallBack getLogincallback() {
        return logincallback;
    }
   public static IJcallBack getSwitchingAccountCallBack() {
        return switchingAccountCallBack;
    }
    public static IJcallBack getPayCallback() {
        return payCallback;
    }

    /**
     * Eagerly created singleton; the private constructor makes this the only instance.
     */
    private static DemoModel demoModel = new DemoModel();

    public static DemoModel getInstance() {
        return demoModel;
    }

    @Override
    public void init(Activity context, final int orientation, final IJcallBack callback) {
        // Both valid orientations report INIT_OK at once with no data. Any other value only shows
        // a toast and never calls the callback.
        switch (orientation) {
            case JConstants.LANDSCAPE:
                callback.onFinished(JConstants.RET.INIT_OK, null);
                break;
            case JConstants.PORTAIT:
                callback.onFinished(JConstants.RET.INIT_OK, null);
                break;
            default:
                Utils.show(context, "传入方向参数错误");
                break;
        }
    }

    @Override
    public void onPause(Activity context) {

    }

    @Override
    public void onResume(Activity context) {
    }

    @Override
    public void onDestroy(Activity context) {

    }

    @Override
    public void onStop(Activity context) {

    }

    @Override
    public void onCreate(Activity context) {
    }

    @Override
    public void onRestart(Activity context) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {

    }

    public void setSwitchingAccountCallBack(IJcallBack callback) {
        switchingAccountCallBack = callback;
    }

    /**
     * LOGIN stores the callback before starting JsdkLoginActivity, because that screen and
     * AbilityModel report through getLogincallback. Any type other than QUIT or LOGIN only shows a
     * toast and gets no callback.
     */
    public void invokeAction(final Activity context, int type, Bundle extras, final IJcallBack callback) {
        switch (type) {
            case JConstants.ActionType.QUIT:
                Utils.normalQuit(context, callback);
                break;
            case JConstants.ActionType.LOGIN:
                logincallback = callback;
                Intent intent = new Intent(context, JsdkLoginActivity.class);
                context.startActivity(intent);
                break;
            default:
                Utils.show(context, "传入类型错误");
                break;
        }

    }

    /**
     * saStartCallback takes precedence over the switch screen. The isSwitch extra makes
     * AbilityModel.login answer switchingAccountCallBack instead of logincallback. If neither
     * callback is set, nothing happens.
     */
    public void switchingAccount(final Activity context) {
        if (null != saStartCallback) {
            saStartCallback.onFinished(JConstants.RET.LOGIN_SUCCESS, null);
        } else if (null != switchingAccountCallBack) {
            Intent intent = new Intent(context, JsdkLoginActivity.class);
            intent.putExtra("isSwitch", true);
            context.startActivity(intent);
        }
    }

    public void onShowFloatWidget(Activity context) {

    }

    /**
     * The callback is stored first because the flow is asynchronous: order posts and then opens
     * the pay screen, and checkOrder reads payCallback at the end.
     */
    public void onPay(final Activity context, HashMap<String, Object> map, final IJcallBack callback) {
        payCallback = callback;
        AbilityModel.order(context, map);
    }

    public void initUserInfo(String userId, String userName, String userLevel) {

    }

    public void initRoleInfo(HashMap<String, Object> user_map) {

    }

    public void updateRoleInfo(HashMap<String, Object> user_map) {

    }

    public void onCloseFloatWidget() {

    }

    public void setStartSwitchingAccountCallback(IJcallBack callBack) {
        saStartCallback = callBack;
    }

    public void initBugReport(Application application) {

    }

    public void logReport(int type, HashMap<String, String> map) {
        switch (type) {

        }
    }
}
