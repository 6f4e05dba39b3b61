/*
 * Runs the local channel's account and payment flows against the DemoUrl endpoints with
 * OkHttpUtils. Every response is parsed as JSON; ret equal to 1 means success, and any other value
 * shows the server's msg. login and register check input, then post form fields. A successful
 * login reports through the callbacks stored in DemoModel. Payment is a chain: order posts the
 * order, pay opens JsdkPayActivity with the returned order_sn, and checkOrder later queries the
 * status and reports through DemoModel's pay callback.
 */
package com.norteria.jsdk.Model.ChannelImp.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.norteria.jsdk.Model.AppInfo;
import com.norteria.jsdk.Model.ChannelImp.DemoModel;
import com.norteria.jsdk.Model.ChannelImp.DemoUrl;
import com.norteria.jsdk.Model.DeviceUtils;
import com.norteria.jsdk.Model.JConstants;
import com.norteria.jsdk.Model.SharedPreferencesHelper;
import com.norteria.jsdk.Model.UserInfo;
import com.norteria.jsdk.Model.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class AbilityModel {
    /**
     * The checks run in order: both fields non-empty, then user name, then password. The first
     * failure shows a toast and returns, so no request is sent and no callback is made. Only the
     * form sent to the server is transformed with Utils.generatePassword.
     */
    public static void login(final String user_name, final String password, final Activity context, final boolean isSwitch) {
        if (TextUtils.isEmpty(user_name) || TextUtils.isEmpty(password)) {
            Utils.show(context, "请填写用户名与密码");
            return;
        }
        if (!Utils.validateUserName(user_name)) {
            Utils.show(context, "用户名包含非法字符");
            return;
        }
        if (!Utils.validatePassword(password)) {
            Utils.show(context, "密码有误或包含非法字符");
            return;
        }
        OkHttpUtils.post().url(DemoUrl.LOGIN_URL)
                .addParams("user_name", user_name)
                .addParams("password", Utils.generatePassword(password))
                .addParams("jh_app_id", AppInfo.getGameId(context))
                .addParams("jh_channel", "debug")
                .addParams("time", Utils.getSecondsTimestamp())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Utils.show(context, e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // On a ret other than 1, the server message is shown and the activity stays
                    // open so the user can retry.
                    if (obj.getInt("ret") != 1) {
                        Utils.show(context, obj.getString("msg"));
                        return;
                    }
                    JSONObject cont_obj = obj.getJSONObject("content");
                    String authorize_code = cont_obj.getString("code");
                    // For example, channel "c1", server code "abc" and game id "9" give
                    // "c1_jsdk_abc_jsdk_9", returned under authorize_code.
                    String auCode = AppInfo.getJCHANNEL(context) + "_jsdk_" + authorize_code + "_jsdk_" + AppInfo.getGameId(context);
                    JSONObject res = new JSONObject();
                    res.put("authorize_code", auCode);
                    // isSwitch picks which stored DemoModel callback answers. That callback must
                    // already have been set, by invokeAction(LOGIN) or by
                    // setSwitchingAccountCallBack.
                    if (!isSwitch) {
                        DemoModel.getLogincallback().onFinished(JConstants.RET.LOGIN_SUCCESS, res);
                    } else {
                        DemoModel.getSwitchingAccountCallBack().onFinished(JConstants.RET.LOGIN_SUCCESS, res);
                    }
                    // The name and password are saved as entered, before the generatePassword
                    // step, so JsdkLoginActivity.initData can prefill them next time.
                    SharedPreferencesHelper helper = new SharedPreferencesHelper(context);
                    helper.setString("temp_user_name", user_name);
                    helper.setString("temp_password", password);
                    // Finishing the calling activity ends the screen flow, and it comes after the
                    // callback has been told.
                    context.finish();
                } catch (JSONException e) {
                    // A response that is not valid JSON or lacks the expected keys is shown to the
                    // user as raw text.
                    e.printStackTrace();
                    Utils.show(context, response);
                }
            }
        });
    }

    /**
     * Runs the same three input checks as login. On success it does not report by itself; it calls
     * login with the same credentials, so the callback, the saved prefill and finishing the
     * activity all come from login.
     */
    public static void register(final String user_name, final String password, final Activity context, final boolean isSwitch) {
        if (TextUtils.isEmpty(user_name) || TextUtils.isEmpty(password)) {
            Utils.show(context, "请填写用户名与密码");
            return;
        }
        if (!Utils.validateUserName(user_name)) {
            Utils.show(context, "用户名包含非法字符");
            return;
        }
        if (!Utils.validatePassword(password)) {
            Utils.show(context, "密码有误或包含非法字符");
            return;
        }
        // extra_data carries the device details gathered by getExtra.
        JSONObject extObj = getExtra(context);
        OkHttpUtils.post().url(DemoUrl.REGISTER_URL)
                .addParams("jh_app_id", AppInfo.getGameId(context))
                .addParams("jh_channel", "debug")
                .addParams("user_name", user_name)
                .addParams("password", Utils.generatePassword(password))
                .addParams("extra_data", extObj.toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Utils.show(context, e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getInt("ret") != 1) {
                        Utils.show(context, obj.getString("msg"));
                        return;
                    }
                    AbilityModel.login(user_name, password, context, isSwitch);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Utils.show(context, response);
                }
            }
        });
    }

    /**
     * Posts the order fields from map2Obj, with pay_type fixed to "10". It relies on
     * UserInfo.accessToken and userId, which are already set outside this class. Only a successful
     * response moves on to pay; errors show a toast and call no pay callback.
     */
    public static void order(final Context context, HashMap<String, Object> map) {
        JSONObject extraObj = getExtra(context);
        JSONObject orderObj = map2Obj(map);
        OkHttpUtils.post().url(DemoUrl.ORDER_URL)
                .addParams("extra_data", extraObj.toString())
                .addParams("jh_app_id", AppInfo.getGameId(context))
                .addParams("order_data", orderObj.toString())
                .addParams("pay_type", "10")
                .addParams("access_token", UserInfo.accessToken)
                .addParams("uid", UserInfo.userId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Utils.show(context, e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getInt("ret") != 1) {
                        Utils.show(context, obj.getString("msg"));
                        return;
                    }
                    JSONObject cont_obj = obj.getJSONObject("content");
                    String order_sn = cont_obj.getString("order_sn");
                    // The server's order_sn links this order to the pay page and to the later
                    // status check.
                    AbilityModel.pay(context, order_sn);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Utils.show(context, response);
                }
            }
        });
    }

    public static void pay(Context context, String order_sn) {
        // For example, game id "9" and order "A1" give PAY_URL followed by
        // "?jh_app_id=9&sdk_version=1.1.1&order_sn=A1&os=android&access_token=…&uid=…".
        String pay_url = DemoUrl.PAY_URL + "?jh_app_id=" + AppInfo.getGameId(context)
                + "&sdk_version=" + "1.1.1" + "&order_sn=" + order_sn + "&os=android"
                + "&access_token=" + UserInfo.accessToken + "&uid=" + UserInfo.userId;
        Intent payIntent = new Intent(context, JsdkPayActivity.class);
        payIntent.putExtra("PARAM_URL", pay_url);
        // order_sn is also passed on its own, separate from the URL extra.
        payIntent.putExtra("order_sn", order_sn);
        context.startActivity(payIntent);
    }

    /**
     * Every path reports to DemoModel's pay callback and finishes the activity. A network error, a
     * ret other than 1, or a JSON error gives PAY_FAIL. pay_status 1 gives PAY_SUCCESS, and any
     * other status gives PAY_FAIL.
     */
    public static void checkOrder(final Activity context, String order_sn) {
        OkHttpUtils.post().url(DemoUrl.ORDER_STATUS)
                .addParams("jh_app_id", AppInfo.getGameId(context))
                .addParams("order_sn", order_sn)
                .addParams("access_token", UserInfo.accessToken)
                .addParams("uid", UserInfo.userId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                DemoModel.getPayCallback().onFinished(JConstants.RET.PAY_FAIL, Utils.getJsonObj("支付失败"));
                context.finish();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getInt("ret") != 1) {
                        Utils.show(context, obj.getString("msg"));
                        DemoModel.getPayCallback().onFinished(JConstants.RET.PAY_FAIL, Utils.getJsonObj("支付失败"));
                        context.finish();
                        // Returns early because finish was already called above; this skips the
                        // shared finish at the end.
                        return;
                    }
                    JSONObject cont_obj = obj.getJSONObject("content");
                    if (cont_obj.getInt("pay_status") != 1) {
                        DemoModel.getPayCallback().onFinished(JConstants.RET.PAY_FAIL, Utils.getJsonObj("支付失败"));
                    } else {
                        DemoModel.getPayCallback().onFinished(JConstants.RET.PAY_SUCCESS, Utils.getJsonObj("支付成功"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Utils.show(context, response);
                    DemoModel.getPayCallback().onFinished(JConstants.RET.PAY_FAIL, Utils.getJsonObj("支付失败"));
                }
                context.finish();
            }
        });
    }

    /**
     * Copies the ten order keys the server expects from the caller's map; keys absent from the map
     * come back null from map.get. If put throws JSONException, the method returns null.
     */
    private static JSONObject map2Obj(HashMap<String, Object> map) {
        JSONObject JSONObject;
        try {
            JSONObject = new JSONObject();
            JSONObject.put("cp_trade_no", map.get("cp_trade_no"));
            JSONObject.put("server_id", map.get("server_id"));
            JSONObject.put("app_role_id", map.get("app_role_id"));
            JSONObject.put("app_role_name", map.get("app_role_name"));
            JSONObject.put("total_fee", map.get("total_fee"));
            JSONObject.put("exchange_rate", map.get("exchange_rate"));
            JSONObject.put("body", map.get("body"));
            JSONObject.put("product_id", map.get("product_id"));
            JSONObject.put("product", map.get("product"));
            JSONObject.put("notify_url", map.get("notify_url"));
        } catch (JSONException e) {
            JSONObject = null;
        }
        return JSONObject;
    }

    /**
     * Collects the device and SDK details sent as extra_data by register and order. If put throws
     * JSONException, the method returns null.
     */
    private static JSONObject getExtra(Context context) {
        JSONObject extObj = new JSONObject();
        try {
            extObj.put("android_sdk_level", DeviceUtils.getAndroidSDKInt());
            extObj.put("android_version", DeviceUtils.getAndroidVersion());
            extObj.put("device_name", DeviceUtils.getDeviceName());
            extObj.put("imei", DeviceUtils.getIMEI(context));
            extObj.put("ip_addr", DeviceUtils.getLocalIpAddress());
            extObj.put("os", "Android");
            extObj.put("jh_channel", "debug");
            extObj.put("sdk_version", "1.1.1");
            extObj.put("device_id", DeviceUtils.getDeviceUUID(context));
        } catch (JSONException e) {
            e.printStackTrace();
            extObj = null;
        }
        return extObj;
    }
}
