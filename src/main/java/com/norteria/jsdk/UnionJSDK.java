/*
 * Acts as a singleton front door that forwards SDK calls to NorteriaModel when the static channel,
 * read from AppInfo, equals 1. Either init or initBuglyReport must run first, because they set
 * channel and norteriaModel, and the channel-1 branches call norteriaModel without a null check.
 * mActivity, set only by init, is the context for every error toast. onPay first asks the pay
 * server for a notify_url and only then hands the order to the model. initUserInfo fills the
 * static UserInfo fields that onPay reads.
 */
package com.norteria.jsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.norteria.jsdk.Model.AppInfo;
import com.norteria.jsdk.Model.ChannelImp.NorteriaModel;
import com.norteria.jsdk.Model.IAPI.IJAppStatus;
import com.norteria.jsdk.Model.IAPI.IJcallBack;
import com.norteria.jsdk.Model.JConstants;
import com.norteria.jsdk.Model.UserInfo;
import com.norteria.jsdk.Model.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Facade that routes every call by the static channel value. Only channel 1 reaches NorteriaModel;
 * for any other value, most calls show "初始化错误" with a per-method number (1 to 11), so that number
 * tells you which call ran.
 */
public class UnionJSDK implements IJAppStatus {
	/**
	 * Stays null until init succeeds, so toasts from alertInitWrong or the pay callbacks before
	 * that get a null context.
	 */
	private Activity mActivity = null;
	/**
	 * Shared by all calls and overwritten by each init and initBuglyReport. It is 0 until one of
	 * them runs, so every call before that takes the default branch.
	 */
	private static int channel;
	/**
	 * Created eagerly when the class loads; the private constructor keeps this the only instance.
	 */
	private static UnionJSDK instance = new UnionJSDK();
	private NorteriaModel norteriaModel;

	public Activity getInitContext(){
		return mActivity;
	}
	
	private UnionJSDK() {
	}

	public static UnionJSDK getInstance() {
		return instance;
	}

	/**
	 * Java picks this overload whenever the argument's static type is Application, so a caller
	 * holding an Application skips the other overload's unconditional fetch of norteriaModel.
	 */
	public void initBuglyReport(Application context) {
		channel = AppInfo.getJCHANNEL(context);
		initChannelBugReport(context);
	}

	/**
	 * norteriaModel is always fetched here, but bug reporting starts only when the context is an
	 * Application.
	 */
	public void initBuglyReport(Context context) {
		channel = AppInfo.getJCHANNEL(context);
		norteriaModel = NorteriaModel.getInstance();
		if (context instanceof Application) {
			Application application = (Application) context;
			channel = AppInfo.getJCHANNEL(application);
			initChannelBugReport(application);
		}
	}

	private void initChannelBugReport(Application context) {
		if (channel == 1) {
			norteriaModel = NorteriaModel.getInstance();
			norteriaModel.initBugReport(context);
		}
	}

	@Override
	public void init(Activity context, int orientation, IJcallBack jcallback) {
		
		// Checked before channel is read so a null activity leaves the earlier channel and
		// mActivity unchanged; jcallback itself must not be null here.
		if (context == null) {
			jcallback.onFinished(-1, Utils.getJsonObj("传入上下文为空"));
			Log.d("ywanSDK", "UnionJSDK---->init---->传入上下文为空");
			return;
		}
		// Both are stored before modelInit so its switch and later toasts see this activity's
		// values.
		channel = AppInfo.getJCHANNEL(context);
		mActivity = context;
		
		modelInit(context,orientation,jcallback);
	}

	private void modelInit(Activity context, int orientation, IJcallBack jcallback) {
		switch (channel) {
		case 1:
			// Fetched lazily in case neither initBuglyReport overload ran before init.
			if (norteriaModel == null) {
				norteriaModel = NorteriaModel.getInstance();
			}
			norteriaModel.init(context, orientation, jcallback);
			break;
		default:
			alertInitWrong(1);
			break;
		}
	}

	/**
	 * The lifecycle forwards ignore other channels silently, with no toast, unlike the other
	 * calls.
	 */
	@Override
	public void onPause(Activity context) {
		switch (channel) {
		case 1:
			norteriaModel.onPause(context);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume(Activity context) {
		switch (channel) {
		case 1:
			norteriaModel.onResume(context);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy(Activity context) {
		switch (channel) {
		case 1:
			norteriaModel.onDestroy(context);
			break;
		default:
			break;
		}
	}

	@Override
	public void onStop(Activity activity) {
		switch (channel) {
		case 1:
			norteriaModel.onStop(activity);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Activity context) {
		switch (channel) {
		case 1:
			norteriaModel.onCreate(context);
			break;
		default:
			break;
		}

	}

	@Override
	public void onRestart(Activity context) {
		switch (channel) {
		case 1:
			norteriaModel.onRestart(context);
			break;
		default:
			break;
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		switch (channel) {
		case 1:
			norteriaModel.onNewIntent(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
		switch (channel) {
		case 1:
			norteriaModel.onActivityResult(context, requestCode, resultCode, data);
			break;
		default:
			break;
		}
	}

	public void setSwitchingAccountCallBack(IJcallBack logoutCallback) {
		switch (channel) {
		case 1:
			norteriaModel.setSwitchingAccountCallBack(logoutCallback);
			break;
		default:
			alertInitWrong(2);
			break;
		}
	}

	public void setStartSwitchingAccountCallback(IJcallBack switchCallback) {
		switch (channel) {
		case 1:
			norteriaModel.setStartSwitchingAccountCallback(switchCallback);
			break;
		default:
			alertInitWrong(3);
			break;
		}
	}

	public void invokeAction(Activity context, int what, Bundle data, IJcallBack loginCallback) {
		switch (channel) {
		case 1:
			norteriaModel.invokeAction(context, what, data, loginCallback);
			break;
		default:
			alertInitWrong(4);
			break;
		}
	}

	public void switchingAccount(Activity context) {
		switch (channel) {
		case 1:
			norteriaModel.switchingAccount(context);
			break;
		default:
			alertInitWrong(5);
			break;
		}
	}

	public void onShowFloatWidget(Activity context) {
		switch (channel) {
		case 1:
			norteriaModel.onShowFloatWidget(context);
			break;
		default:
			alertInitWrong(6);
			break;
		}
	}

	public void onPay(final Activity context, final HashMap<String, Object> params, final IJcallBack callback) {
		Log.i("test4j", params.toString());
		// initUserInfo must run before paying; without it the order is refused with a toast and no
		// request is sent.
		if (UserInfo.userId == null) {
			Utils.show(context, "未初始化用户信息");
			return;
		}
		// String.valueOf turns a missing key into the text "null", so absent params are still
		// posted. The caller's cp_trade_no is sent as app_order_id, and the channel number is sent
		// as j_channel_id.
		OkHttpUtils.post()
				.url(JConstants.URL.PAY_URL)
				.addParams("user_id", UserInfo.userId)
				.addParams("j_game_id", AppInfo.getJGAMEID(context))
				.addParams("notify_url", String.valueOf(params.get("notify_url")))
				.addParams("product_id", String.valueOf(params.get("product_id")))
				.addParams("total_fee", String.valueOf(params.get("total_fee")))
				.addParams("app_role_id", String.valueOf(params.get("app_role_id")))
				.addParams("app_order_id", String.valueOf(params.get("cp_trade_no")))
				.addParams("server_id", String.valueOf(params.get("server_id")))
				.addParams("app_role_name", String.valueOf(params.get("app_role_name")))
				.addParams("j_channel_id", String.valueOf(channel))
				.build().execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {
						e.printStackTrace();
						// Toasts on mActivity, not on the activity passed to onPay.
						Utils.show(mActivity, e.getMessage());
					}

					@Override
					public void onResponse(String response, int id) {
						try {
							JSONObject obj = new JSONObject(response);
							// A reply with no "ret" field defaults to 1 and counts as success,
							// e.g. {"content":{"notify_url":"u"}} goes on to the model with
							// notify_url set to "u".
							int code = obj.optInt("ret", 0x01);
							if (code == 1) {
								String content = obj.getJSONObject("content").getString("notify_url");
								// Overwrites the caller's own map, so after a successful reply the
								// caller sees the server's notify_url in place of its own.
								params.put("notify_url", content);
								switch (channel) {
								case 1:
									norteriaModel.onPay(context, params, callback);
									break;
								default:
									alertInitWrong(7);
									break;
								}
							} else {
								Utils.show(mActivity, obj.getString("msg"));
							}

						} catch (Exception e) {
							e.printStackTrace();
							Utils.show(mActivity, e.getMessage());
						}

					}
				});

	}

	public void initUserInfo(String accessToken, String userId, String extendParams) {
		// UserInfo keeps the id as given, before any prefix is stripped below.
		UserInfo.userId = userId;
		UserInfo.accessToken = accessToken;
		Log.i("testj", userId + ">>>>" + extendParams);

		if (channel != 1) {
			// Drops everything up to and including the first underscore, e.g. "12_345" becomes
			// "345"; "a_b_c" becomes "b_c".
			if (userId.contains("_")) {
				userId = userId.substring(userId.indexOf("_") + 1);
			}
		}

		switch (channel) {
		case 1:
			norteriaModel.initUserInfo(accessToken, userId, extendParams);
			break;
		default:
			alertInitWrong(8);
			break;
		}

	}

	public void onCloseFloatWidget() {
	switch (channel) {
	case 1:
		norteriaModel.onCloseFloatWidget();
		break;
	default:
		alertInitWrong(9);
		break;
		}
	}
	/**
	 * The number identifies the calling method: 1 for init, 7 for pay, 11 for updateRoleInfo, and
	 * so on.
	 */
	private void alertInitWrong(int i) {
		Utils.show(mActivity, "初始化错误"+i);
	}

	@Deprecated
	public void initRoleInfo(HashMap<String, Object> info) {
	switch (channel) {
	case 1:
		norteriaModel.initRoleInfo(info);
		break;
	default:
		alertInitWrong(10);
		break;
		}

	}

	public void updateRoleInfo(HashMap<String, Object> info, IJcallBack callback) {

		switch (channel) {
			case 1:
				norteriaModel.updateRoleInfo(info, callback);
				break;
			default:
				alertInitWrong(11);
				break;
		}
	}

	public boolean logReport(int logCode,HashMap<String, String>logInfo){
		// Only an alias of the caller's map, so handleParams changes the caller's data in place.
		final HashMap<String, String> mLogInfo = logInfo;
		Log.i("testj", String.valueOf(logCode));
		if (!checkLogParams(mLogInfo,logCode)) {
			Utils.show(mActivity, "日志参数有误，请检查参数");
			return false;
		}
		// Runs only after the check passes, so a rejected report leaves the map untouched.
		handleParams(mLogInfo);
		switch (channel) {
		case 1:
			norteriaModel.logReport(logCode, mLogInfo);
			break;
		default:
			break;
		}
		// Returns true for any input that passes the check, even when channel is not 1 and nothing
		// is forwarded.
		return true;
	}
	
	/**
	 * Codes ROLE_UPGRADE, ENTER_GAME and ROLE_CREATE_SUCCESS need all eight role keys to be
	 * present; their values may still be null. Every other code passes.
	 */
	private boolean checkLogParams(HashMap<String, String> params,int code){
		switch (code) {
		case JConstants.LogType.ROLE_UPGRADE:
		case JConstants.LogType.ENTER_GAME:
		case JConstants.LogType.ROLE_CREATE_SUCCESS:
			if (params.containsKey("role_id")&&params.containsKey("role_name")&&params.containsKey("server_id")&&params.containsKey("server_name")&&params.containsKey("level")&&params.containsKey("balance")&&params.containsKey("vip_level")&&params.containsKey("guild")) {
				return true;
			}
			return false;
		}
		return true;
	
	}
	
	private void handleParams(HashMap<String, String> params) {
		// Putting a new value under a key that is already there is not a structural change, so
		// this loop can update the map while iterating without a ConcurrentModificationException;
		// e.g. {"guild": null} becomes {"guild": "null"}.
		for (String key : params.keySet()) {
			if (params.get(key) == null) {
				params.put(key, "null");
			}
		}
	}

}
