/*
 * Shows one SDK web page in a WebView and bridges it to native code. onCreateView reads the URL
 * and launch type from the extras set by WebActivityContainer and configures the WebView. It also
 * attaches a JsWebviewInterface with this fragment as its handler, and shows a progress dialog
 * that onProgressChanged dismisses. Static fields hold the latest fragment's WebView, bridge and
 * activity, so the static loadJs, onGameResume and onGamePause reach it. handle receives login
 * JSON, stores the user name, reports success through the login callback and closes the activity.
 */
package com.brivovex.sdk.union.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;

import com.norteria.initsdk.sdk.ThirdPartySDKImpl;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.isdk.ICallback;
import com.norteria.sdkpubliclib.utils.BasePreference;
import com.norteria.jsdk.Model.Utils;
import com.brivovex.sdk.union.account.UserInfo;
import com.brivovex.sdk.union.account.UserManager;
import com.brivovex.sdk.union.common.Log;
import com.brivovex.sdk.union.common.ThirdSdkInfo;
import com.brivovex.sdk.union.iapi.JsHandle;
import com.brivovex.sdk.union.jsbrdige.JsWebviewInterface;
import com.brivovex.sdk.union.ui.iapi.IPageLoader;
import com.brivovex.sdk.union.ui.webview.WebViewBase;

import org.json.JSONException;
import org.json.JSONObject;

public class WebLoginFragment extends BaseFragment implements IPageLoader,JsHandle{
	public final static String PARAM_URL = "PARAM_URL";
	public static final String TYPE = "type";
	/**
	 * Shared across instances: set in onCreateView and cleared in onDestroy only by the fragment
	 * whose activity still owns it.
	 */
	private static WebViewBase webView; 
	private String url;
	private int height,width;
	private static JsWebviewInterface	jsWebviewInterface;
	private static Activity mActivity;

	/**
	 * Must be called before the view is created; the values size the WebView's rounded corners.
	 */
	public void setHAndW(int h,int w) {
		height = h;
		width = w;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		// Passes true to ActivityContainer.setLoginUIStatus on every attach, whichever page this
		// is.
		ActivityContainer.setLoginUIStatus(true);
	}
	
	
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		Log.i("onCreateView, " + getClass().getSimpleName());
		Log.i("savedInstanceState: " + savedInstanceState);
		// Every instance takes the container's login callback, which handle uses to report a
		// login.
		callback = WebActivityContainer.getLoginCallback();
		
		View view = inflater.inflate(getResources().getIdentifier("iyw_fragment_web_login", "layout", packageName), container,false);

		webView = (WebViewBase)view.findViewById(getResources().getIdentifier("yw_login_webview", "id", activity.getPackageName()));
		webView.initClient(WebActivityContainer.getIimageChosser(),mActivity);
		webView.setRadius(width, height,20.0f);
		
		webView.setPageLoader(this);
		
		
		int type = getExtra().getInt(TYPE);
		jsWebviewInterface = new JsWebviewInterface(type,mActivity,this,webView);
		// On the YYB path the third-party YSDK is initialised here; launch type 37 (pay) also
		// prepares its pay path.
		if (ThirdPartySDKImpl.getInstance().isYYBSDK()) {
			initYsdk(mActivity);
			if (type == 37) {
				jsWebviewInterface.initPayYsdk();
			}
		}

		// Removes bridge objects that WebView registers by itself on API 11–16; failures are only
		// printed.
		if (Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT < 17) {
			try {
				webView.removeJavascriptInterface("searchBoxJavaBridge_");
				webView.removeJavascriptInterface("accessibility");
				webView.removeJavascriptInterface("accessibilityTraversal");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.getSettings().setDomStorageEnabled(true);
		// From API 21, mixed content is allowed in compatibility mode and third-party cookies are
		// accepted; older versions lack these settings.
		if (Build.VERSION.SDK_INT >= 21)
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		if (Build.VERSION.SDK_INT >= 21) {
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptThirdPartyCookies(webView, true);
		}
		url = getExtra().getString(PARAM_URL);
		
		progressDialog = new ProgressDialog(mActivity, 0);
		progressDialog.setMessage("努力加载中...");
		progressDialog.show();

		webView.loadUrl(url);
		
		return view;
	}
	
	ProgressDialog progressDialog ;
	@Override
	public void onProgressChanged(int newProgress) {
		// The dialog is dismissed once progress passes 60, before the page completes. Later calls
		// dismiss again, and any exception is only logged.
		if (newProgress > 60) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				Log.i("dismiss error" + e.getMessage());
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Runs a script in the current page by loading a "javascript:" URL on the UI thread. Does
	 * nothing when no WebView is set.
	 */
	public static void loadJs(final String js){
		if (webView != null) {
			try {
				mActivity.runOnUiThread(new Runnable(){

					@Override
					public void run() {
						String url = webView.getUrl();
						webView.loadUrl("javascript:"+js);
						
					}
					
				});

			} catch (Exception e) {
				System.out.println(e.getMessage());
			}
			
		}
	}

	@Override
	public void onPageFinished() {
		
	}

	@Override
	public void handle(String jsonString) {
		try {
			// user_id is read with getString, so a missing id throws a JSONException, which is
			// caught: no callback fires and the activity stays open. Other fields default to empty
			// or 0.
			JSONObject json = new JSONObject(jsonString);
			String sessionId = json.optString("session_id");
			String userName = json.optString("user_name");
			String userNickname = json.optString("access_token");
			String userId = json.getString("user_id");
			int loginFlag = json.optInt("login_flag");
			int dragFlag = json.optInt("bind_flag");
			String bindStatus = json.optString("bind_status");
			// The bind status is published on a static COMMON_URL field for other code to read.
			COMMON_URL.bindStatus = bindStatus;
			boolean isTt = ThirdSdkInfo.TTinfo.isTtUp();

			UserInfo info = new UserInfo();
			info.setUserName(userName);
			UserManager.getInstance().storeUserInfo(activity, info, null);
			// Result code 0 reports a successful login.
			callback.onFinished(0, UserInfo.makeLoginResponse(userId, userName, sessionId));

			mActivity.finish();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Public no-argument constructor, which the framework needs to recreate the fragment.
	 */
	public WebLoginFragment() {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// Static references are cleared only if they still belong to this fragment's activity, so
		// destroying an older fragment keeps a newer one's.
		if (mActivity == getActivity()) {
			webView = null;
			jsWebviewInterface = null;
			mActivity = null;
		}
	}
	
	public static void onGameResume() {
		if (jsWebviewInterface != null) {
			jsWebviewInterface.onGameResume();
		}
	}
	public static void onGamePause() {
		if (jsWebviewInterface != null) {
			jsWebviewInterface.onGamePause();
		}
	}
	
	
	private void initYsdk(Activity context) {
		//调ysdk初始化
		ThirdPartySDKImpl.getInstance().initYSDK(context, new ICallback() {
			@Override
			public void onFinished(int i, JSONObject jsonObject) {
				// A missing user_name or pass throws a JSONException, which is only printed, and
				// no login is forwarded.
				try {
					jsWebviewInterface.ysdkthirdPartyLogins(jsonObject.getString("user_name"),jsonObject.getString("pass"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private void ysdkLogin(String userName,String pwd) {
		BasePreference basePreference = new BasePreference(mActivity);
		if (basePreference.getBoolean("canYsdkLogin")){
			JSONObject json = new JSONObject();
			try {
				json.put("user_name",userName);
				json.put("pass",pwd);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			jsWebviewInterface.ysdkthirdPartyLogins(userName,pwd);
		}
	}
	
	/**
	 * Only on the YYB path with the canYsdkLogin preference true: reads the stored open id and
	 * derives its password with Utils.generatePassword.
	 */
	private void autoLogin() {
		if (ThirdPartySDKImpl.getInstance().isYYBSDK()) {
			BasePreference basePreference = new BasePreference(mActivity);
			if(basePreference.getBoolean("canYsdkLogin")) {
				String openId = basePreference.getString("autoOpenId");
				ysdkLogin(openId,Utils.generatePassword(openId));
			}
		}
	}
}
