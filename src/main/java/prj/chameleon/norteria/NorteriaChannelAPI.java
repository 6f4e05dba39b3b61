/*
 * Connects the UnionJSDK to the dispatcher's SingleSDK contract by covering init, login, account
 * switching, payment, exit, role reporting and forwarding of activity lifecycle events. init must
 * succeed before anything else is wired, because only then is the account-switch callback
 * registered. login stores its dispatcher callback in loginCb, and a later account switch reports
 * through that same callback. The session code from login is kept in userInfo, where onLoginRsp
 * and buy read it. Results go back to the dispatcher as codes: 0 for success, 4 for init or login
 * failure, 11 for payment failure, 22 for logout and 25 for exit.
 */
package prj.chameleon.norteria;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ijunhai.sdk.common.util.Log;
import com.norteria.jsdk.Model.IAPI.IJcallBack;
import com.norteria.jsdk.Model.JConstants;
import com.norteria.jsdk.UnionJSDK;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import prj.chameleon.channelapi.IAccountActionListener;
import prj.chameleon.channelapi.IDispatcherCb;
import prj.chameleon.channelapi.JsonMaker;
import prj.chameleon.channelapi.SingleSDKChannelAPI;
import prj.chameleon.channelapi.UserInfo;

public class NorteriaChannelAPI extends SingleSDKChannelAPI.SingleSDK {
    /**
     * Set by init; the account-switch callback uses it to show the float widget on this activity.
     */
    private Activity mActivity;
    /**
     * Set only by login when it starts an SDK login, so an account switch before any login has no
     * callback to report through.
     */
    private IDispatcherCb loginCb;

    /**
     * Builds the same login response as login's own callback. The difference is that it sets
     * isSwitchAccount, so the dispatcher's next login call is absorbed instead of opening another
     * SDK login.
     */
    private IJcallBack switchingAccountCallBack = new IJcallBack() {
        @Override
        public void onFinished(int i, JSONObject jsonObject) {
            Log.d("Norteria setSwitchingAccountCallBack onFinished, code = " + i);
            if (JConstants.RET.LOGIN_SUCCESS == i) {
                UnionJSDK.getInstance().onShowFloatWidget(mActivity);
                // Set before loginCb fires, so a login call triggered by this result already sees
                // the flag.
                isSwitchAccount = true;
                Log.d("Norteria login success");
                userInfo = new UserInfo();
                userInfo.uid = "uid";
                userInfo.name = "name";
                // optString yields an empty string when authorize_code is absent; buy then leaves
                // out access_token.
                userInfo.sessionID = jsonObject.optString("authorize_code");

                JSONObject cbJSon = JsonMaker.makeLoginResponse(userInfo.uid, userInfo.name, userInfo.sessionID, mChannelId, false, "");

                loginCb.onFinished(0, cbJSon);
                Log.d("userInfo = " + userInfo);
            } else {
                Log.d("Norteria login fail");
                loginCb.onFinished(4, null);
            }
        }
    };

    @Override
    public void initCfg() {
        super.initCfg();
        // RATE falls back to "10" when the config has no such key; it is kept as a string and sent
        // unchanged as exchange_rate in buy.
        JSONObject jsonObject = getConfigJson();
        config.rate = jsonObject.optString("RATE", "10");
    }

    @Override
    public void init(Activity context, boolean isDebug, final IDispatcherCb cb) {
        Log.d("Norteria init");
        mActivity = context;
        // The orientation passed to the SDK comes from config.landscape, so initCfg must have run
        // before init.
        UnionJSDK.getInstance().init(context, config.landscape ? JConstants.LANDSCAPE : JConstants.PORTAIT, new IJcallBack() {
            @Override
            public void onFinished(int i, JSONObject jsonObject) {
                Log.d("Norteria init onFinished");
                // Any value other than INIT_OK maps to dispatcher code 4.
                if (JConstants.RET.INIT_OK == i) {
                    Log.d("Norteria setSwitchingAccountCallBack");
                    // Registered only on INIT_OK, so after a failed init the SDK gets no
                    // account-switch handler from this class.
                    UnionJSDK.getInstance().setSwitchingAccountCallBack(switchingAccountCallBack);
                    Log.d("Norteria init success");
                    cb.onFinished(0, null);
                } else {
                    Log.d("Norteria init fail");
                    cb.onFinished(4, null);
                }
            }
        });
    }

    @Override
    public void onCreate(Activity context) {
        super.onCreate(context);
        // A second onCreate while isFront is already set finishes the new activity and skips the
        // SDK calls below for it.
        if (isFront) {
            context.finish();
            return;
        }
        isFront = true;
        // The SDK's onNewIntent gets an empty Intent right after onCreate; real intents reach it
        // only through the onNewIntent override below.
        UnionJSDK.getInstance().onCreate(context);
        UnionJSDK.getInstance().onNewIntent(new Intent());
    }

    /**
     * Set by the first onCreate and never cleared in this class, so every later activity created
     * through onCreate is finished at once.
     */
    private boolean isFront = false;
    /**
     * Consumed by the next login call, which clears it without calling the SDK or its dispatcher
     * callback.
     */
    private boolean isSwitchAccount = false;

    @Override
    public void login(final Activity activity, final IDispatcherCb cb, IAccountActionListener accountActionListener) {
        // super.login runs on both branches, including when the call is absorbed after an account
        // switch.
        super.login(activity, cb, accountActionListener);
        if (isSwitchAccount) {
            isSwitchAccount = false;
        } else {
            Log.d("Norteria login");
            // Stored before invokeAction so that a switch reported later goes to the most recent
            // login's callback.
            loginCb = cb;
            UnionJSDK.getInstance().invokeAction(activity, JConstants.ActionType.LOGIN, null, new IJcallBack() {
                @Override
                public void onFinished(int i, JSONObject jsonObject) {
                    Log.d("Norteria login onFinished, ret = " + i);
                    if (JConstants.RET.LOGIN_SUCCESS == i) {
                        UnionJSDK.getInstance().onShowFloatWidget(activity);
                        Log.d("Norteria login success");
                        userInfo = new UserInfo();
                        userInfo.uid = "uid";
                        userInfo.name = "name";
                        userInfo.sessionID = jsonObject.optString("authorize_code");

                        JSONObject cbJSon = JsonMaker.makeLoginResponse(userInfo.uid, userInfo.name, userInfo.sessionID, mChannelId, false, "");

                        cb.onFinished(0, cbJSon);
                        Log.d("userInfo = " + userInfo);
                    } else {
                        Log.d("Norteria login fail");
                        cb.onFinished(4, null);
                    }
                }
            });
        }
    }

    @Override
    public boolean onLoginRsp(String loginRsp) {
        boolean myRet = super.onLoginRsp(loginRsp);
        Log.d("norteria loginRsp >>>>>>" + loginRsp);
        // Relies on userInfo having been filled by a successful login or switch; the name argument
        // is the literal "name", not userInfo.name.
        UnionJSDK.getInstance().initUserInfo(userInfo.sessionID, userInfo.uid, "name");
        return myRet;
    }

    @Override
    public void logout(Activity activity, IDispatcherCb cb) {
        Log.d("Norteria logout");
        // Does not call the SDK; code 22 is reported at once.
        cb.onFinished(22, null);
    }

    @Override
    public void charge(Activity activity, String orderId, String roleId, String roleName, String serverId, String currencyName, String payInfo, int rate, int realPayMoney, boolean allowUserChange, String notifyUrl, IDispatcherCb cb) {

    }

    @Override
    public void buy(final Activity activity, String orderId, String roleId, String roleName, String serverId, String productName, String productID, String payInfo, int productCount, int realPayMoney, String notifyUrl, final IDispatcherCb cb) {
        Log.d("Norteria buy");
        // total_fee is realPayMoney as an int, and extra repeats orderId. Neither productCount nor
        // rate from the arguments is sent; the exchange rate comes from config instead.
        HashMap<String, Object> params = new HashMap<>();
        params.put("cp_trade_no", orderId); // CP订单号
        params.put("server_id", serverId); // 区服Id
        params.put("app_role_id", roleId); // 游戏角色Id
        params.put("app_role_name", roleName); // 游戏角色名
        params.put("total_fee", realPayMoney); // 游戏币充值金额
        params.put("exchange_rate", config.rate); // 游戏币兑换比例
        params.put("body", payInfo); // 商品描述
        params.put("product_id", productID); // 商品Id
        params.put("product", productName); // 商品名称
        params.put("notify_url", notifyUrl); // 充值回调地址
        params.put("extra", orderId); // 扩展信息[透传参数]

        // access_token is added only when login produced a non-empty session code, for example ""
        // when authorize_code was missing.
        if (TextUtils.isEmpty(userInfo.sessionID)) {
            Log.d("Norteria access_token is null");
        } else {
            params.put("access_token", userInfo.sessionID); // 用户授权码
        }
        UnionJSDK.getInstance().onPay(activity, params, new IJcallBack() {
            @Override
            public void onFinished(int i, JSONObject jsonObject) {
                Log.d("Norteria buy onFinished, ret = " + i);
                // Every code other than PAY_SUCCESS maps to dispatcher failure code 11.
                if (JConstants.RET.PAY_SUCCESS == i) {
                    Log.d("Norteria buy success");
                    cb.onFinished(0, null);
                } else {
                    Log.d("Norteria buy fail");
                    cb.onFinished(11, null);
                }
            }
        });
    }

    @Override
    public void exit(Activity context, final IDispatcherCb cb) {
        Log.d("Norteria exit");
        // Both outcomes report code 25 and differ only in content: 32 with "退出游戏" when the SDK
        // returns QUIT, 33 with "继续游戏" for any other code. If building the JSON throws, cb is
        // never called.
        UnionJSDK.getInstance().invokeAction(context, JConstants.ActionType.QUIT, null, new IJcallBack() {
            @Override
            public void onFinished(int i, JSONObject jsonObject) {
                Log.d("Norteria exit onFinished, i = " + i);
                JSONObject cbJSon = new JSONObject();
                if (JConstants.RET.QUIT == i) {
                    try {
                        cbJSon.put("msg", "退出游戏");
                        cbJSon.put("content", 32);
                        cbJSon.put("extra", "");
                        cb.onFinished(25, cbJSon);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        cbJSon.put("msg", "继续游戏");
                        cbJSon.put("content", 33);
                        cbJSon.put("extra", "");
                        cb.onFinished(25, cbJSon);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void uploadUserData(Activity context, JSONObject jsonObject) {
        super.uploadUserData(context, jsonObject);
        Log.d("Norteria uploadUserData");
        try {
            // Every field is required: getString or getInt throws on a missing key, and the catch
            // logs it, so no report is sent. Integer fields are converted to strings because the
            // SDK map holds only strings.
            HashMap<String, String> map = new HashMap<>();
            map.put("role_id", jsonObject.getString("roleID")); // 角色Id
            map.put("role_name", jsonObject.getString("roleName")); // 角色名字
            map.put("server_id", jsonObject.getString("serverID")); // 服务器Id
            map.put("server_name", jsonObject.getString("serverName")); // 服务器名称
            map.put("level", String.valueOf(jsonObject.getInt("roleLevel"))); // 角色等级
            map.put("balance", String.valueOf(jsonObject.getInt("balance"))); // 账户余额
            map.put("guild", jsonObject.getString("partyName")); // 所在公会
            map.put("vip_level", String.valueOf(jsonObject.getInt("vipLevel"))); // vip等级
            // Action 1 reports entering the game, 2 role creation and 3 a level-up. Any other
            // value builds the map but reports nothing.
            int action = jsonObject.getInt("action");
            if (action == 1) {
                UnionJSDK.getInstance().logReport(JConstants.LogType.ENTER_GAME, map);
            } else if (action == 2) {
                UnionJSDK.getInstance().logReport(JConstants.LogType.ROLE_CREATE_SUCCESS, map);
            } else if (action == 3) {
                UnionJSDK.getInstance().logReport(JConstants.LogType.ROLE_UPGRADE, map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume(Activity context, IDispatcherCb cb) {
        super.onResume(context, cb);
        Log.d("Norteria onResume");
        UnionJSDK.getInstance().onResume(context);
    }

    @Override
    public void onPause(Activity context) {
        super.onPause(context);
        Log.d("Norteria onPause");
        UnionJSDK.getInstance().onPause(context);
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        Log.d("Norteria onStop");
        UnionJSDK.getInstance().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        Log.d("Norteria onDestroy");
        // The float widget is closed before the SDK's onDestroy runs for this activity.
        UnionJSDK.getInstance().onCloseFloatWidget();
        UnionJSDK.getInstance().onDestroy(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        super.onRestart(activity);
        Log.d("Norteria onStart");
        UnionJSDK.getInstance().onRestart(activity);
    }

    @Override
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(context, requestCode, resultCode, data);
        Log.d("Norteria onActivityResult");
        UnionJSDK.getInstance().onActivityResult(context, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Activity context, Intent data) {
        super.onNewIntent(context, data);
        Log.d("Norteria onNewIntent");
        // Forwards the real intent, unlike the empty one sent from onCreate.
        UnionJSDK.getInstance().onNewIntent(data);
    }
}
