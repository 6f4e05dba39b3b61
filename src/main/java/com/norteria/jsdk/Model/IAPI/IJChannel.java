/*
 * Operations a channel implementation provides: account switching and its callbacks, generic
 * actions, showing and closing the floating widget, payment, user and role info, splash,
 * bug-report setup and log reporting. Methods that take an IJcallBack deliver results through it.
 */
package com.norteria.jsdk.Model.IAPI;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashMap;

public interface IJChannel {
    void setSwitchingAccountCallBack(IJcallBack callback);

    void invokeAction(Activity activity, int type, Bundle extras, IJcallBack callback);

    void switchingAccount(Activity activity);

    void onShowFloatWidget(Activity activity);

    void onPay(Activity activity, HashMap<String, Object> map, IJcallBack callback);

    void initUserInfo(String userId, String userName, String userLevel);

    void initRoleInfo(HashMap<String, Object> user_map);

    void updateRoleInfo(HashMap<String, Object> user_map, IJcallBack callback);

    void onCloseFloatWidget();

    void setStartSwitchingAccountCallback(IJcallBack callback);

    void startSplash(Activity activity);

    void initBugReport(Application application);

    void logReport(int type, HashMap<String, String> map);
}
