/*
 * Declares the calls made to the Toutiao statistics SDK. These cover init with app name, channel
 * and aid, pause and resume, binding a user id, role creation and level updates, and login,
 * register and purchase events.
 */
package com.brivovex.sdk.union.iapi;

import android.app.Activity;
import android.content.Context;

/**
 * 头条统计接口
 */
public interface TTSDK {
    void init(String appName, String channel, int aid, Activity context);

    void onPause(Context activity);

    void onResume(Context activity);

    void setUserUniqueID(String userId);

    void clearUserUniqueId();

    void createRole(String roleId);

    void updateRole(int level);

    void login(String id, boolean success);

    void register(String id, boolean success);

    void purchase(String content, String id, String type, int amount, String currency, String status, boolean success, int price);
}
