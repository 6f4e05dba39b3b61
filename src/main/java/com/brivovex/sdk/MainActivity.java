/*
 * Demo host screen that drives the UnionJSDK lifecycle: onCreate launches the splash activity for
 * a result, and only when that result returns does onActivityResult inflate the layout, bind the
 * buttons and call init. A successful init registers the account-switch callbacks and starts
 * login. The login callback shows the floating widget and passes the returned authorize code to
 * accessUserInfo, which posts a signed request and hands the returned token, user id and name back
 * to the SDK. Buttons trigger payment, page and role reports, account switching and widget
 * toggling. onCreate, onResume, onPause, onStop, onRestart, onDestroy, activity results and new
 * intents are forwarded to the SDK, while onStart is only logged.
 */
package com.brivovex.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.norteria.jsdk.Activity.JSplashScreenActivity;
import com.norteria.jsdk.Model.AppInfo;
import com.norteria.jsdk.Model.IAPI.IJcallBack;
import com.norteria.jsdk.Model.JConstants;
import com.norteria.jsdk.UnionJSDK;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity implements View.OnClickListener {
    private final static String TAG = "ywan DEMO";

    private Context mContext;
    private Activity mActivity;

    /**
     * Static so it outlives any single instance of the activity. It is set to true once the splash
     * result has been handled and reset in onDestroy, which lets onCreate tell whether the splash
     * flow already ran in this process.
     */
    private static boolean isFront = false;

    private Button btn_login;
    private Button btn_pay;
    private Button btn_sa;
    private Button btn_show;
    private Button btn_close;

    private Button btn_enter_chose_server;
    private Button btn_enter_create_role;
    private Button btn_create_role_success;
    private Button btn_updata_role;
    private Button btn_enter_game;


    /**
     * Static copies of the last login outcome: the authorize code from the login callback, plus
     * the token, user id and user name filled in by a successful accessUserInfo response.
     */
    private static String authroizeCode;
    private static String accessToken;
    private static String uid;
    private static String userName;

    /**
     * Passed to the SDK's QUIT action from onKeyDown; any result code other than QUIT leaves the
     * activity running.
     */
    IJcallBack quitCallback = new IJcallBack() {


        @Override
        public void onFinished(int resultCode, JSONObject resultData) {
            if (resultCode == JConstants.RET.QUIT) { //退出游戏回调
                finish();
                // After finish, the process itself is killed, so nothing queued after this
                // callback gets to run; the pid check skips the kill when myPid reports zero.
                int pid = android.os.Process.myPid();
                if (pid != 0)
                    android.os.Process.killProcess(pid);
            }

        }
    };
    /**
     * Handles the result of the login action started by login(). Only LOGIN_SUCCESS continues the
     * flow, while failure and cancel are just logged.
     */
    IJcallBack callback = new IJcallBack() {


        @Override
        public void onFinished(int resultCode, JSONObject resultData) {
            if (resultCode == JConstants.RET.LOGIN_SUCCESS) {  //登陆成功的回调
                //通过返回码知道登陆成功
                Log.i(TAG, "login success");
                //登陆成功后需要显示浮标
                UnionJSDK.getInstance().onShowFloatWidget(MainActivity.this.mActivity);
                //返回的code用于向后台换取token，uid以及用户名
                try {
                    // The code is stored in the static field before the exchange. If resultData
                    // lacks authorize_code, getString throws JSONException, the catch only prints
                    // it, and accessUserInfo is not called.
                    authroizeCode = resultData.getString("authorize_code");
                    accessUserInfo(authroizeCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (resultCode == JConstants.RET.LOGIN_FAIL) {
                Log.i(TAG, "union sdk login fail");
            } else if (resultCode == JConstants.RET.LOGIN_CANCEL) {
                Log.i(TAG, "union sdk login cancel");
            }

        }

    };
    /**
     * Registered in init as the SDK's switch-account result callback. It repeats the login-success
     * path but keeps the authorize code in a local variable, so the static authroizeCode field
     * keeps the value from the first login.
     */
    IJcallBack saCallBack = new IJcallBack() {


        @Override
        public void onFinished(int resultCode, JSONObject resultData) {
            if (resultCode == JConstants.RET.LOGIN_SUCCESS) {  //切换账号成功的回调
                // 登陆成功
                Log.i(TAG, "login success");
                //登陆成功后需要显示浮标
                UnionJSDK.getInstance().onShowFloatWidget(MainActivity.this.mActivity);
                //返回的code用于向后台换取token，uid以及用户名
                try {
                    String authroizeCode = resultData.getString("authorize_code");
                    accessUserInfo(authroizeCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (resultCode == JConstants.RET.LOGIN_FAIL) {
                Log.i(TAG, "union sdk login fail");
            } else if (resultCode == JConstants.RET.LOGIN_CANCEL) {
                Log.i(TAG, "union sdk login cancel");
            }
        }


    };

    /**
     * Registered in init to run when an account switch begins; here it only logs.
     */
    IJcallBack saStartCallBack = new IJcallBack() {

        @Override
        public void onFinished(int resultCode, JSONObject resultData) {
            //切换账号前，需要游戏关闭相关界面(例如，聊天界面，商店界面等等)，再做账号切换
            Log.i(TAG, "switch account start");

        }
    };

    /**
     * Result of onPay from pay(). Success, failure and cancel are only logged, and other codes are
     * ignored.
     */
    private IJcallBack payCallback = new IJcallBack() {

        @Override
        public void onFinished(int resultCode, JSONObject resultData) {
            if (resultCode == JConstants.RET.PAY_SUCCESS) { //支付成功的回调
                Log.i(TAG, "union sdk pay success");
            } else if (resultCode == JConstants.RET.PAY_FAIL) {
                Log.i(TAG, "union sdk pay fail");
            } else if (resultCode == JConstants.RET.PAY_CANCEL) {
                Log.i(TAG, "union sdk pay cancel");
            }


        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // When the splash flow already ran, this instance is finished. The SDK onCreate call below
        // still runs for it, because neither branch returns early.
        if (isFront) {
            finish();
        }
        //启动欢迎界面，可自行修改
        if (!isFront) {
            // The splash result arrives in onActivityResult with SPLASH_REQUEST, and that is the
            // step that sets up the layout and the SDK; until then no buttons are bound.
            Intent intent = new Intent(this, JSplashScreenActivity.class);
            startActivityForResult(intent, JConstants.SPLASH_REQUEST);
        }
        //onCreate生命周期的调用
        UnionJSDK.getInstance().onCreate(this);
    }


    /**
     * Must run after setContentView(R.layout.activity_main), because findViewById returns null
     * before the layout is inflated, and setOnClickListener would then throw.
     */
    public void initView() {
        btn_login = (Button) this.findViewById(com.guangyv.fx3d.R.id.jh_widget_content_image_btn_gift);
        btn_pay = (Button) this.findViewById(com.guangyv.fx3d.R.id.jh_widget_content_text_gift);
        btn_sa = (Button) this.findViewById(com.guangyv.fx3d.R.id.jh_widget_content_layout_activity);
        btn_show = (Button) this.findViewById(com.guangyv.fx3d.R.id.jh_widget_content_image_btn_activity);
        btn_close = (Button) this.findViewById(com.guangyv.fx3d.R.id.jh_widget_content_layout);
        btn_enter_chose_server = (Button) this.findViewById(com.guangyv.fx3d.R.id.jh_widget_content_image_btn_account);//进入服务器
        btn_enter_create_role = (Button) this.findViewById(com.guangyv.fx3d.R.id.jh_widget_content_text_account);//创建角色
        btn_create_role_success = (Button) this.findViewById(com.guangyv.fx3d.R.id.jh_widget_content_layout_account);//创建角色成功
        btn_enter_game = (Button) this.findViewById(com.guangyv.fx3d.R.id.jh_widget_content_layout_gift);//进入游戏
        btn_updata_role = (Button) this.findViewById(com.guangyv.fx3d.R.id.jh_widget_content_text_activity);//升级


        // All ten buttons share this activity as their listener, so onClick routes by view id.
        btn_login.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        btn_sa.setOnClickListener(this);
        btn_show.setOnClickListener(this);
        btn_close.setOnClickListener(this);
        btn_enter_chose_server.setOnClickListener(this);
        btn_enter_create_role.setOnClickListener(this);
        btn_create_role_success.setOnClickListener(this);
        btn_enter_game.setOnClickListener(this);
        btn_updata_role.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Each id maps to one action, mirroring the bindings in initView. For example, the id
        // bound to btn_login calls login() and the one bound to btn_pay calls pay(); unknown ids
        // do nothing.
        switch (v.getId()) {
            case com.guangyv.fx3d.R.id.jh_widget_content_layout:
                closeFloatWidget();
                break;
            case com.guangyv.fx3d.R.id.jh_widget_content_layout_account:
                onRoleCreateSuccess();
                break;
            case com.guangyv.fx3d.R.id.jh_widget_content_image_btn_account:
                onServerPage();
                break;
            case com.guangyv.fx3d.R.id.jh_widget_content_text_account:
                onRoleCreate();
                break;
            case com.guangyv.fx3d.R.id.jh_widget_content_layout_gift:
                onEnterGame();
                break;
            case com.guangyv.fx3d.R.id.jh_widget_content_image_btn_gift:
                login();
                break;
            case com.guangyv.fx3d.R.id.jh_widget_content_text_gift:
                pay();
                break;
            case com.guangyv.fx3d.R.id.jh_widget_content_layout_activity:
                switchingAccount();
                break;
            case com.guangyv.fx3d.R.id.jh_widget_content_image_btn_activity:
                showFloatWidget();
                break;
            case com.guangyv.fx3d.R.id.jh_widget_content_text_activity:
                onUpdateRole();
                break;
            default:
                break;
        }
    }

    /**
     * Reports for the server and role-creation pages send an empty map, while the role-based
     * reports below send getRoleInfo.
     */
    private void onServerPage() {
        HashMap<String, String> data = new HashMap<>();
        UnionJSDK.getInstance().logReport(JConstants.LogType.SERVER_PAGE, data);
    }

    private void onRoleCreate() {
        HashMap<String, String> data = new HashMap<>();
        UnionJSDK.getInstance().logReport(JConstants.LogType.ROLE_CREATE_PAGE, data);
    }

    private void onRoleCreateSuccess() {
        // getRoleInfo builds a fresh map on each call, so each report gets its own new map.
        HashMap<String, String> data = getRoleInfo();
        UnionJSDK.getInstance().logReport(JConstants.LogType.ROLE_CREATE_SUCCESS, data);
    }

    private void onEnterGame() {
        HashMap<String, String> data = getRoleInfo();
        UnionJSDK.getInstance().logReport(JConstants.LogType.ENTER_GAME, data);
    }

    private void onRoleUpgrade() {
        HashMap<String, String> data = getRoleInfo();
        UnionJSDK.getInstance().logReport(JConstants.LogType.ROLE_UPGRADE, data);
    }

    /**
     * Sends role data through updateRoleInfo rather than logReport. The map is typed
     * HashMap<String, Object>, but every value here is a string, with level given as the
     * two-character "01".
     */
    private void onUpdateRole() {
        HashMap<String, Object> data = new HashMap<>();
        data.put("server_id", "123456");
        data.put("server_name", "测试服");
        data.put("role_id", "111111");
        data.put("role_name", "test_name");
        data.put("level", "01");
        data.put("guild", "公会");
        data.put("money", "10");
        UnionJSDK.getInstance().updateRoleInfo(data, new IJcallBack() {
            @Override
            public void onFinished(int resultCode, JSONObject object) {
                if(resultCode == 0 || resultCode == 1){

                }else{
                    object.optString("msg");
                }
            }
        });
    }

    /**
     * Fixed sample role values used by the role-create-success, enter-game and role-upgrade
     * reports. Every value is a String, including numbers such as balance "500".
     */
    private HashMap<String, String> getRoleInfo() {
        HashMap<String, String> data = new HashMap<>();
        data.put("role_id", "1");
        data.put("role_name", "测试用户名");
        data.put("server_id", "21");
        data.put("server_name", "测试服务器名");
        data.put("level", "1");
        data.put("balance", "500");
        data.put("vip_level", "1");
        data.put("guild", "测试公会名");
        return data;
    }

    //sdk初始化以及登陆
    public void init() {
        // Init runs in landscape mode, and its callback decides whether the rest of the SDK may be
        // used.
        UnionJSDK.getInstance().init(this, JConstants.LANDSCAPE, new IJcallBack() { //初始化sdk

            @Override
            public void onFinished(int resultCode, JSONObject resultData) {
                if (JConstants.RET.INIT_OK == resultCode) {// 初始化回调，  只有初始化成功，才可以调用sdk的其他方法
                    // Switch-account callbacks are registered only after INIT_OK, since the SDK's
                    // other methods may be called only once init has succeeded.
                    UnionJSDK.getInstance().setStartSwitchingAccountCallback(saStartCallBack);
                    UnionJSDK.getInstance().setSwitchingAccountCallBack(saCallBack);
                    // sdk 初始化成功后调用
                    Log.i(TAG, "union sdk init ok");
                    // Login starts automatically right after a successful init; the login button
                    // calls this same method.
                    login();  //有：开启自动登陆；登陆后直接进入游戏界面
                } else {
                    Log.e(TAG, "union sdk init fail");
                }

            }
        });
    }

    //手动登陆界面
    public void login() {
        //登陆方法的传参地方，若是需要游戏自身的多角色处理，请在arg1传相关的数据
        UnionJSDK.getInstance().invokeAction(this, JConstants.ActionType.LOGIN, null, callback);
    }

    //切换账号
    public void switchingAccount() {
        UnionJSDK.getInstance().switchingAccount(this);
    }

    //支付界面调用
    public void pay() {

        // Order fields mix types: server_id, total_fee and exchange_rate are Integers, while the
        // rest are Strings. cp_trade_no is the current time in whole seconds, e.g. "1234" when
        // currentTimeMillis is 1234567.
        HashMap<String, Object> data = new HashMap<>();
        data.put("cp_trade_no", unixTimeString()); //唯一性
        data.put("server_id", 1);
        data.put("app_role_id", "role_id_test");
        data.put("app_role_name", "role_name_中文_test");
        data.put("total_fee", 1);
        data.put("exchange_rate", 10);
        data.put("body", "春节优惠包");
        data.put("product_id", "product_id_test");
        data.put("product", "test_月卡_2");
        data.put("notify_url", JConstants.URL.DEMO_NOTIFY); // 此地址需填写游戏服务器针对该CP订单的异步处理地址

        UnionJSDK.getInstance().onPay(this, data, payCallback);
    }

    //利用和后台服务器交互，获取tokens，uid以及用户名；具体细节请参考文档，如有疑问，请联系我们技术人员。
    public void accessUserInfo(String authorizeCode) {
        // The time is read once, so the value that is signed and the value that is posted are
        // identical; reading the clock twice could differ by a second.
        String time = unixTimeString();
        String gameId = AppInfo.getJGAMEID(this);
        // The secret goes only into the signed string and is not among the posted params. For code
        // C, game id G, secret S and time T, the MD5 input is
        // authorize_code=C&j_game_id=G&j_game_secret=S&time=T, and its lowercase hex digest is
        // sent as sign.
        String key = AppInfo.getJGAMESECRET(this);
        // sign=md5(authorize_code={0}&j_game_id={1}&j_game_secret={2}&time={3})
        String sign = generateMD5String("authorize_code=" + authorizeCode + "&j_game_id=" + gameId + "&j_game_secret=" + key + "&time=" + time);
        // The request is asynchronous: accessUserInfo returns before either callback runs, and
        // both callbacks report problems with a Toast on this activity.
        OkHttpUtils
                .post()
                .url(JConstants.URL.TOKEN_URL)
                .addParams("authorize_code", String.valueOf(authorizeCode))
                .addParams("j_game_id", gameId)
                .addParams("time", time)
                .addParams("sign", sign)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        Toast.makeText(MainActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject tokenObject = new JSONObject(response);
                            // A missing ret defaults to 0 and so takes the error branch; only ret
                            // equal to 1 counts as success.
                            int ret = tokenObject.optInt("ret", 0);
                            if (ret == 1) {
                                // Any field missing from content throws JSONException, which is
                                // caught below, so initUserInfo is called only when all three
                                // values were read.
                                JSONObject content = tokenObject.getJSONObject("content");
                                accessToken = content.getString("access_token");
                                uid = content.getString("user_id");
                                userName = content.getString("user_name");
                                UnionJSDK.getInstance().initUserInfo(accessToken, uid, userName);
                            } else {
                                // If the error response has no msg, getString throws and the outer
                                // catch toasts the exception message instead.
                                String errMsg = tokenObject.getString("msg");
                                Toast.makeText(MainActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(MainActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    //显示浮标
    public void showFloatWidget() {
        UnionJSDK.getInstance().onShowFloatWidget(this);
    }

    //关闭浮标
    public void closeFloatWidget() {
        UnionJSDK.getInstance().onCloseFloatWidget();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back press is intercepted (repeat count 0); repeats and other keys fall
        // through to the default handling. Whether the app exits is left to the SDK's QUIT action
        // and quitCallback.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            UnionJSDK.getInstance().invokeAction(mActivity, JConstants.ActionType.QUIT, null, quitCallback);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    //获取当前时间秒数
    public static String unixTimeString() {
        try {
            // Integer division drops the milliseconds, e.g. 1234567 ms gives "1234".
            return String.valueOf(System.currentTimeMillis() / 1000);
        } catch (Exception e) {
            e.printStackTrace();
            return "19970701";
        }
    }


    public String generateMD5String(String content) {
        byte[] secretBytes = new byte[0];
        try {
            secretBytes = MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // MD5 yields 16 bytes, so on success the returned string has 32 lowercase hex characters.
        return bytesToHex(secretBytes);
    }

    /**
     * Each byte becomes two lowercase hex digits, high nibble first, so the output is twice as
     * long as the input.
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexArray = "0123456789abcdef".toCharArray();
        char[] hexChars = new char[bytes.length * 2];
        int v;
        for (int j = 0; j < bytes.length; j++) {
            // Masking with 0xFF turns the signed byte into 0..255, e.g. byte -1 becomes 255, so
            // the shift and mask below stay within the 16-entry table.
            v = bytes[j] & 0xFF;
            // For v = 0x3C, v >>> 4 is 3 and v & 0x0F is 12, giving "3c".
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /***********************************************************************
     *                                       生命周期
     ************************************************************************/

    @Override
    protected void onResume() {
        super.onResume();
        // Each forwarded lifecycle method calls super first and then hands this activity to the
        // SDK.
        UnionJSDK.getInstance().onResume(this);
        Log.i(TAG, "onResume: ");
    }

    @Override
    protected void onStop() {
        super.onStop();
        UnionJSDK.getInstance().onStop(this);
        Log.i(TAG, "onStop: ");
    }

    @Override
    protected void onPause() {
        super.onPause();
        UnionJSDK.getInstance().onPause(this);
        Log.i(TAG, "onPause: ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UnionJSDK.getInstance().onDestroy(this);
        Log.i(TAG, "onDestroy: ");
        // Clearing the static flag lets the next created instance run the splash flow again.
        isFront = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart: ");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        UnionJSDK.getInstance().onRestart(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Setup happens only for the splash request, whatever its resultCode. Any other request
        // skips it, and every result is still passed to the SDK afterwards.
        if (requestCode == JConstants.SPLASH_REQUEST) {
            setContentView(R.layout.activity_main);
            mContext = this;
            mActivity = this;
            initView();
            init();
            // Set once init has been requested, not when it succeeds, so a failed init still marks
            // the flow as done.
            isFront = true;
        }
        //onActivityResult结果转交给sdk处理
        UnionJSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        UnionJSDK.getInstance().onNewIntent(intent);
    }
}
