/*
 * Adapts the app-status and channel interfaces onto the UnionSDK singleton. Lifecycle calls are
 * forwarded unchanged. init, login, quit, pay, account switching and role updates wrap the
 * caller's IJcallBack in an ICallback that translates the SDK's result codes into JConstants.RET
 * values. Orientation and log types are likewise mapped to the SDK's numeric constants before the
 * call. A successful login also rewrites the authorize code into the same
 * channel_jsdk_code_jsdk_gameId form that AbilityModel builds for the local channel.
 */
package com.norteria.jsdk.Model.ChannelImp;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.norteria.jsdk.Model.AppInfo;
import com.norteria.jsdk.Model.IAPI.IJAppStatus;
import com.norteria.jsdk.Model.IAPI.IJChannel;
import com.norteria.jsdk.Model.IAPI.IJcallBack;
import com.norteria.jsdk.Model.JConstants;
import com.norteria.jsdk.Model.Utils;
import com.norteria.sdkpubliclib.isdk.ICallback;
import com.brivovex.sdk.union.UnionSDK;
import com.brivovex.sdk.union.ui.ActivityContainer;
import com.brivovex.sdk.union.ui.QuitFragment;
import com.norteria.jsdk.Activity.JSplashScreenActivity;
import com.brivovex.sdk.union.util.CrashHandler;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NorteriaModel implements IJAppStatus, IJChannel {
    private NorteriaModel() {
    }

    /**
     * Eagerly created singleton behind a private constructor.
     */
    private static NorteriaModel norteriaModel = new NorteriaModel();

    public static NorteriaModel getInstance() {
        return norteriaModel;
    }

    @Override
    public void init(final Activity activity, int orientation, final IJcallBack iJcallBack) {
        // Only code 64 counts as success. On success the SDK's onResume is called for this
        // activity before INIT_OK is reported. Every other code becomes FAIL, and the SDK's JSON
        // is passed through.
        ICallback iCallback = new ICallback() {
            @Override
            public void onFinished(int code, JSONObject jsonObject) {
                if (64 == code) {
                    NorteriaModel.this.onResume(activity);
                    iJcallBack.onFinished(JConstants.RET.INIT_OK, jsonObject);
                } else {
                    iJcallBack.onFinished(JConstants.RET.FAIL, jsonObject);
                }
            }
        };
        int ori;
        // After the toast for an unrecognized orientation, UnionSDK.init is still called, with 0.
        // DemoModel stops at the toast instead.
        switch (orientation) {
            case JConstants.LANDSCAPE:
                ori = 6;
                break;
            case JConstants.PORTAIT:
                ori = 7;
                break;
            default:
                Utils.show(activity, "传入方向参数错误");
                ori = 0;
                break;
        }
        UnionSDK.getInstance().init(activity, ori, iCallback);
    }

    @Override
    public void onPause(Activity context) {
        UnionSDK.getInstance().onPause(context);
    }

    @Override
    public void onResume(Activity context) {
        UnionSDK.getInstance().onResume(context);
    }

    @Override
    public void onDestroy(Activity context) {
        UnionSDK.getInstance().onDestroy(context);
    }

    @Override
    public void onStop(Activity context) {
        UnionSDK.getInstance().onStop(context);
    }

    @Override
    public void onCreate(Activity context) {
        UnionSDK.getInstance().onCreate(context);
    }

    @Override
    public void onRestart(Activity context) {
        UnionSDK.getInstance().onRestart(context);
    }

    @Override
    public void onNewIntent(Intent intent) {
        UnionSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        UnionSDK.getInstance().onActivityResult(context, requestCode, resultCode, data);
    }

    @Override
    public void setSwitchingAccountCallBack(final IJcallBack iJcallBack) {
        // SDK codes 0, 1 and 2 become LOGIN_SUCCESS, LOGIN_FAIL and LOGIN_CANCEL; any other code
        // becomes FAIL. Unlike the login path, the JSON is forwarded without rewriting the
        // authorize code.
        ICallback iCallback = new ICallback() {
            @Override
            public void onFinished(int i, JSONObject jsonObject) {
                if (i == 0) {
                    iJcallBack.onFinished(JConstants.RET.LOGIN_SUCCESS, jsonObject);
                } else if (i == 1) {
                    iJcallBack.onFinished(JConstants.RET.LOGIN_FAIL, jsonObject);
                } else if (i == 2) {
                    iJcallBack.onFinished(JConstants.RET.LOGIN_CANCEL, jsonObject);
                } else {
                    iJcallBack.onFinished(JConstants.RET.FAIL, jsonObject);
                }
            }
        };
        UnionSDK.getInstance().setSwitchingAccountCallBack(iCallback);
    }

    @Override
    public void invokeAction(final Activity activity, final int type, Bundle extras, final IJcallBack iJcallBack) {
        // yw holds the SDK action type for the chosen action. The default branch returns, so yw is
        // always assigned before UnionSDK.invokeAction is reached.
        int yw;
        ICallback iCallback = null;
        switch (type) {
            case JConstants.ActionType.QUIT:
                yw = ActivityContainer.TYPE_QUIT;
                iCallback = new ICallback() {
                    @Override
                    public void onFinished(int code, JSONObject jsonObject) {
                        // Only QuitFragment.CODE_QUIT is reported as QUIT; every other code
                        // becomes FAIL.
                        if (code == QuitFragment.CODE_QUIT) {
                            iJcallBack.onFinished(JConstants.RET.QUIT, jsonObject);
                        } else {
                            iJcallBack.onFinished(JConstants.RET.FAIL, jsonObject);
                        }
                    }
                };
                break;
            case JConstants.ActionType.LOGIN:
                yw = 33;
                iCallback = new ICallback() {
                    @Override
                    public void onFinished(int code, JSONObject params) {
                        try {
                            if (code == 0) {
                                // The code is rewritten in the SDK's own JSON under the same key.
                                // For example, channel "c1", code "abc" and game id "9" give
                                // "c1_jsdk_abc_jsdk_9". If getString or put throws JSONException,
                                // the trace is printed and iJcallBack is not called.
                                String auCode = params.getString("authorize_code");
                                String yCode = AppInfo.getJCHANNEL(activity) + "_jsdk_" + auCode + "_jsdk_" + AppInfo.getGameId(activity);
                                params.put("authorize_code", yCode);
                                iJcallBack.onFinished(JConstants.RET.LOGIN_SUCCESS, params);
                            } else if (code == 1) {
                                iJcallBack.onFinished(JConstants.RET.LOGIN_FAIL, params);
                            } else if (code == 2) {
                                iJcallBack.onFinished(JConstants.RET.LOGIN_CANCEL, params);
                            } else {
                                iJcallBack.onFinished(JConstants.RET.FAIL, params);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                };
                break;
            default:
                Utils.show(activity, "传入类型错误");
                return;
        }
        UnionSDK.getInstance().invokeAction(activity, yw, extras, iCallback);
    }

    @Override
    public void switchingAccount(Activity activity) {
        UnionSDK.getInstance().switchingAccount(activity);
    }

    @Override
    public void onShowFloatWidget(Activity activity) {
        UnionSDK.getInstance().onShowFloatWidget(activity);
    }

    @Override
    public void onPay(final Activity activity, HashMap<String, Object> map, final IJcallBack iJcallBack) {
        // Only SDK codes 32, 33 and 34 are mapped, to PAY_SUCCESS, PAY_FAIL and PAY_CANCEL. Any
        // other code reaches no callback.
        ICallback iCallback = new ICallback() {
            @Override
            public void onFinished(int code, JSONObject jsonObject) {
                if (code == 32) {
                    iJcallBack.onFinished(JConstants.RET.PAY_SUCCESS, jsonObject);
                } else if  (code == 33) {
                    iJcallBack.onFinished(JConstants.RET.PAY_FAIL, jsonObject);
                }else if  (code == 34) {
                    iJcallBack.onFinished(JConstants.RET.PAY_CANCEL, jsonObject);
                }
            }
        };
        UnionSDK.getInstance().onPay(activity, map, iCallback);
    }

    @Override
    public void initUserInfo(String userId, String userName, String userLevel) {
        UnionSDK.getInstance().initUserInfo(userId, userName, userLevel);
    }

    @Override
    public void initRoleInfo(HashMap<String, Object> user_map) {
        UnionSDK.getInstance().initRoleInfo(user_map);
    }

    @Override
    public void updateRoleInfo(HashMap<String, Object> user_map, final IJcallBack iJcallBack) {
        // Codes 0, 1 and 17 map to the success, fail and error results for role data; other codes
        // are not forwarded.
        UnionSDK.getInstance().updateRoleInfo(user_map, new ICallback() {
            @Override
            public void onFinished(int code, JSONObject jsonObject) {
                if (code == 0) {
                    iJcallBack.onFinished(JConstants.RET.UPDATE_ROLEDATA_SUCCESS, jsonObject);
                } else if (code == 1) {
                    iJcallBack.onFinished(JConstants.RET.UPDATE_ROLEDATA_FAIL, jsonObject);
                } else if (code == 17) {
                    iJcallBack.onFinished(JConstants.RET.UPDATE_ROLEDATA_ERROR, jsonObject);
                }
            }
        }); //根据channel的返回结果，回调IJcallBack的结果，而不是原样返回
    }

    @Override
    public void onCloseFloatWidget() {
        UnionSDK.getInstance().onCloseFloatWidget();
    }

    @Override
    public void setStartSwitchingAccountCallback(final IJcallBack saStartCallback) {
        // Unlike the other wrappers, the SDK's raw code is passed through to the caller
        // untranslated.
        ICallback iCallback = new ICallback() {
            @Override
            public void onFinished(int code, JSONObject jsonObject) {
                saStartCallback.onFinished(code, jsonObject);
            }
        };
        UnionSDK.getInstance().setStartSwitchingAccountCallback(iCallback);
    }

    /**
     * Builds a wrapper that forwards the SDK's code and JSON to the given callback with no
     * translation.
     */
    private ICallback parse2Norteria(final IJcallBack jcallBack) {
        return new ICallback() {
            @Override
            public void onFinished(int code, JSONObject jsonObject) {
                jcallBack.onFinished(code, jsonObject);
            }
        };
    }

    @Override
    public void startSplash(Activity activity) {
        Intent intent = new Intent(activity, JSplashScreenActivity.class);
        // Started for a result with request code 907, so the outcome arrives in the launching
        // activity's onActivityResult.
        activity.startActivityForResult(intent, 907);
    }

    @Override
    public void initBugReport(Application application) {
        // Installs the SDK's crash handler at the application level rather than per activity.
        CrashHandler.getInstance().init(application);
    }

    @Override
    public void logReport(int type, HashMap<String, String> map) {
        // Each known JConstants.LogType maps to one SDK log code. Types not listed here are not
        // reported at all.
        switch (type) {
            case JConstants.LogType.ROLE_CREATE_PAGE:
                UnionSDK.getInstance().logReport(141, map);
                break;
            case JConstants.LogType.ROLE_UPGRADE:
                UnionSDK.getInstance().logReport(383, map);
                break;
            case JConstants.LogType.ROLE_CREATE_SUCCESS:
                UnionSDK.getInstance().logReport(353, map);
                break;
            case JConstants.LogType.ENTER_GAME:
                UnionSDK.getInstance().logReport(634, map);
                break;
            case JConstants.LogType.SERVER_PAGE:
                UnionSDK.getInstance().logReport(873, map);
                break;
        }
    }
}
