/*
 * Hosts the SDK's pop-up web pages (login, pay, user center, customer center, gift, new game) in
 * one centered, reduced-size activity window. Callers go through invokeAction, which stores the
 * matching callback in a static field and starts the activity with a launch type. onCreate sizes
 * the window and maps that type to an internal page code for onFragmentChange, which installs a
 * WebLoginFragment pointed at the matching URL. Static fields share the current instance, the
 * callbacks and the login-shown flag across calls, and back presses report cancellation to the
 * stored callbacks before finishing. File-chooser results from the pages are routed back through
 * the ValueCallback fields.
 */
package com.brivovex.sdk.union.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.Toast;

import com.norteria.initsdk.sdk.ThirdPartySDKImpl;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.isdk.ICallback;
import com.brivovex.sdk.union.SDKManager;
import com.brivovex.sdk.union.UnionSDK;
import com.brivovex.sdk.union.account.UserManager;
import com.brivovex.sdk.union.common.AndroidOSInfo;
import com.brivovex.sdk.union.common.Log;
import com.brivovex.sdk.union.common.SdkInfo;
import com.brivovex.sdk.union.pay.PayManager;
import com.brivovex.sdk.union.ui.floatwidget.ScreenUtils;
import com.brivovex.sdk.union.ui.iapi.IBackPress;
import com.brivovex.sdk.union.ui.iapi.IFragmentChange;
import com.brivovex.sdk.union.ui.iapi.IShowFloatWidget;
import com.brivovex.sdk.union.ui.iapi.IimageChosser;
import com.brivovex.sdk.union.ui.res.UIManager;
import com.brivovex.sdk.union.ui.webview.AndroidBug5497Workaround;
import com.brivovex.sdk.union.ui.webview.WebViewBase;
import com.norteria.jsdk.Model.Utils;
import com.brivovex.sdk.union.util.IntenetUtil;

/**
 * 利用Container来管理弹出框的fragment
 * */
public class WebActivityContainer extends Activity implements
		IFragmentChange, IBackPress, IShowFloatWidget,IimageChosser {
	/**
	 * Intent extra key under which invokeAction attaches the caller's bundle.
	 */
	private final static String ACTION_PARAMS = "ACTION_PARAMS";

	/**
	 * Reassigned on each onFragmentChange call, together with the transaction below.
	 */
	private static FragmentManager fragmentManager;
	private static FragmentTransaction fragmentTransaction;

	private static WebLoginFragment loginFragment;
	private static WebLoginFragment useCenFragment;
	private static WebLoginFragment giftFragment;
	private static WebLoginFragment newGameFragment;
	private static WebLoginFragment cusCenFragment;
	private static BindPhoneFragment bindPhoneFragment;
	private static BulletinFragment bulletinFragment;
	private static WebLoginFragment payFragment;
	private static ForgetPwdFragment forgetFragment;
	private static QuitFragment quitFragment;
	private static SignUpPromptFragment screenShotsFragment;
	private static AutoLoginFragment autoLoginFragment;
	private static StartSwitchFragment startSwitchFragment;

	/**
	 * Set by invokeAction for launch type 33 and given to the login page; onBackPressed reports
	 * cancellation through it with code 2.
	 */
	private static ICallback loginCallback;
	/**
	 * Set by invokeAction for launch type 37 or through setPayCallback.
	 */
	private static ICallback payCallback;
	/**
	 * Static, so only the first login launch after the class loads runs sdkbeginInfoUpload.
	 */
	private static boolean isFirstTimeShowed = true;
	/**
	 * True while a login page is up. invokeAction refuses a second login launch while it is set;
	 * back presses, onDestroy and setLoginUIStatus clear it.
	 */
	private static boolean isLoginUIShowed = false;
	/**
	 * Launch type read from the intent in onCreate; every page's extras carry it under
	 * WebLoginFragment.TYPE.
	 */
	private int type;
	/**
	 * Latest created instance. onDestroy clears it only when the instance being destroyed is still
	 * this one, so a late destroy of an older container does not drop the newer one.
	 */
	private static Activity mActivity;
	/**
	 * Dialog size computed in onCreate and handed to each fragment through setHAndW.
	 */
	private int height,width;
	private static IimageChosser iimageChosser;

	public static void setPayCallback(ICallback payCallback) {
		WebActivityContainer.payCallback = payCallback;
	}
	
	public static IimageChosser getIimageChosser() {
		return iimageChosser;
	}

	/**
	 * Does nothing when no container is live.
	 */
	public static void finshActivity() {
		if(mActivity!=null){
			mActivity.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		window.requestFeature(Window.FEATURE_NO_TITLE);
        
		// The layout is looked up by name at runtime rather than through R, so the host app's
		// package must contain it.
		setContentView(getResources().getIdentifier("iyw_activity_web_container", "layout", getPackageName()));
		setRequestedOrientation(SdkInfo.getInstance().getOrientation());
		
		AndroidBug5497Workaround.assistActivity(this);
		
		mActivity = this;
		
		iimageChosser = this;
		
		// Removes decor padding so the content fills the sized window edge to edge.
		window.getDecorView().setPadding(0, 0, 0, 0);
		// 设置窗体大小
		WindowManager.LayoutParams lp = window.getAttributes();
		Display d = getWindowManager().getDefaultDisplay();  //为获取屏幕宽、高
		int window_w = d.getWidth();
		int window_h = d.getHeight();
		// The window is a fraction of the display. For a 1080×1920 sensor-portrait display, height
		// = 1920/2.5 = 768 and width = 1080/1.3 = 830 after truncation. Any other orientation,
		// e.g. 1920×1080, gives height = 1080/1.3 = 830 and width = 1920/1.8 = 1066.
		if(SdkInfo.getInstance().getOrientation()==ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT){			
			lp.height = height = (int) (window_h / 2.5);
			lp.width = width = (int) (window_w / 1.3);
		}else{
			lp.height = height = (int) (window_h / 1.3);
			lp.width = width = (int) (window_w / 1.8);
		}
		
		window.setAttributes(lp);
		Bundle extras = getIntent().getExtras();
		// Without extras the method returns before the third-party SDK receives onCreate and the
		// intent.
		if (extras == null){
			return;
		}
		// A missing TYPE defaults to 48, which matches no case, so no page is shown.
		type = extras.getInt("TYPE", 48);

		// Launch types map to different page codes: 33→16 (login), 71→36 (new game), 69→35 (gift),
		// 70→33 (customer), 37→34 (pay), 65→32 (user center). Note that 33 means login here but
		// customer center in onFragmentChange.
		switch (type) {
		case 33:
			if (isFirstTimeShowed) {
				isFirstTimeShowed = false;
				sdkbeginInfoUpload();
			}
			// The login page starts from the stored user info; a null bundle is replaced with an
			// empty one in onFragmentChange.
			onFragmentChange(16, getLoginExtra());
			isLoginUIShowed = true;
			break;

		case 71:
			onFragmentChange(36, null);
			break;

		case 69:
			onFragmentChange(35, null);
			break;

		case 70:
			onFragmentChange(33, null);
			break;

		case 37:
			onFragmentChange(34, null);
			break;
		case 65:
			onFragmentChange(32, null);
			break;
		default:
			break;
		}
		// Third-party SDK forwarding runs after the page is installed; the other lifecycle methods
		// forward the same way.
		ThirdPartySDKImpl.getInstance().onCreate(this);
		ThirdPartySDKImpl.getInstance().handleIntent(getIntent());
	}

	/**
	 * sdk启动首次初始化信息
	 * */
	private void sdkbeginInfoUpload() {
		SharedPreferences stateSp = getSharedPreferences(
				"NorteriaConfig", Context.MODE_PRIVATE);
		// app key
		SdkInfo.getInstance().getAppKey();
		// 渠道id
		SDKManager.getInstance().getChannelId();
		// imei
		AndroidOSInfo.getIMEI(this);
		// 内部ip
		IntenetUtil.getLocalIpAddress();
		// device type
		String ph = String.valueOf(AndroidOSInfo.isPad(this));
		// mac地址
		SDKManager.getInstance().getMACAddress();
		// network
		IntenetUtil.getNetwork(this);
		// 运营商
		AndroidOSInfo.getOperator(this);
		Point screenPoint = ScreenUtils.getRealResolution(this);
		// resolution 分辨率
		String resolution = screenPoint.x + "*" + screenPoint.y;
		String ver = getPackageName();
		// model
		String model = AndroidOSInfo.getSystemModel();
		// os version
		String os = AndroidOSInfo.getAndroidVersion();
		// time
		String time = String.valueOf(System.currentTimeMillis());
		String lastUserId = stateSp.getString("last_user", "");
		// imsi
		String imsi = SDKManager.getInstance().getDeviceId();
		String aid = AndroidOSInfo.getAndroidId(this);
	}

	private Bundle getLoginExtra() {
		return UserManager.getInstance().getStoredUSerInfo(this);
	}

	/**
	 * Records the callback for login (33) or pay (37), then starts the container with TYPE and the
	 * bundle. A login request while isLoginUIShowed is true returns without starting anything and
	 * keeps the old loginCallback. Other types start the container without storing a callback.
	 */
	public static void invokeAction(Activity act, int type, Bundle bundle, ICallback callback) {
		switch (type) {
		case 33:
			if(isLoginUIShowed){
				return;
			}
			loginCallback = callback;
			break;

		case 37:
			payCallback = callback;
			break;

		default:
			break;
		}

		Intent intent = new Intent();
		intent.setClass(act, WebActivityContainer.class);
		intent.putExtra("TYPE", type);
		intent.putExtra(ACTION_PARAMS, bundle);
		act.startActivity(intent);
	}

	@SuppressLint("NewApi")
	@Override
	public void onFragmentChange(int type, Bundle _extra) {
		// Each call begins a fresh transaction and commits it inside the matching case; an unknown
		// code begins one but commits nothing.
		fragmentManager = getFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();

		switch (type) {
		// Only the login page installs loginCallback as the fragment's static callback; every page
		// receives the current dialog size.
		case 16:
			Log.d("change to LoginFragment");
			loginFragment = new WebLoginFragment();
			loginFragment.setHAndW(height, width);
			WebLoginFragment.setCallback(loginCallback);
			if (_extra==null){
				_extra = new Bundle();
			}
			// Extras reach the fragment through the static WebLoginFragment.setExtra, not fragment
			// arguments, so the fragment reads whatever was set last when it builds its view.
			_extra.putString(WebLoginFragment.PARAM_URL, COMMON_URL.URL_LOGIN);
			_extra.putInt(WebLoginFragment.TYPE, this.type);
			WebLoginFragment.setExtra(_extra);
			fragmentTransaction.replace(
					UIManager.getID(this,"yw_container_layout_main_frame"),
					loginFragment);
			// Each page replaces the previous one in the frame and is pushed onto the back stack.
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();

			break;

		case 36:

			newGameFragment = new WebLoginFragment();
			newGameFragment.setHAndW(height, width);
			if (_extra==null){
				_extra = new Bundle();
			}
			_extra.putString(WebLoginFragment.PARAM_URL, COMMON_URL.URL_NEWGAME);
			_extra.putInt(WebLoginFragment.TYPE, this.type);
			WebLoginFragment.setExtra(_extra);
			fragmentTransaction.replace(UIManager.getID(this,"yw_container_layout_main_frame"), newGameFragment);
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();

			break;

		case 35:

			giftFragment = new WebLoginFragment();
			giftFragment.setHAndW(height, width);
			if (_extra==null){
				_extra = new Bundle();
			}
			_extra.putString(WebLoginFragment.PARAM_URL, COMMON_URL.URL_GIFT);
			_extra.putInt(WebLoginFragment.TYPE, this.type);
			WebLoginFragment.setExtra(_extra);
			fragmentTransaction.replace(UIManager.getID(this,"yw_container_layout_main_frame"), giftFragment);
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
			break;

		case 34:

			payFragment = new WebLoginFragment();
			payFragment.setHAndW(height, width);
			if (_extra==null){
				_extra = new Bundle();
			}
			_extra.putString(WebLoginFragment.PARAM_URL, COMMON_URL.URL_PAY);
			_extra.putInt(WebLoginFragment.TYPE, this.type);
			WebLoginFragment.setExtra(_extra);
			fragmentTransaction.replace(UIManager.getID(this,"yw_container_layout_main_frame"), payFragment);
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
			break;

		case 33:

			cusCenFragment = new WebLoginFragment();
			cusCenFragment.setHAndW(height, width);
			if (_extra==null){
				_extra = new Bundle();
			}
			_extra.putString(WebLoginFragment.PARAM_URL, COMMON_URL.URL_CUSTOMER);
			_extra.putInt(WebLoginFragment.TYPE, this.type);
			WebLoginFragment.setExtra(_extra);
			fragmentTransaction.replace(UIManager.getID(this,"yw_container_layout_main_frame"), cusCenFragment);
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
			break;

		case 32:
			useCenFragment = new WebLoginFragment();
			useCenFragment.setHAndW(height, width);
			if (_extra==null){
				_extra = new Bundle();
			}
			// The user-center URL comes from a getter rather than a constant.
			_extra.putString(WebLoginFragment.PARAM_URL, COMMON_URL.getUserCenter());
			_extra.putInt(WebLoginFragment.TYPE, this.type);
			WebLoginFragment.setExtra(_extra);
			fragmentTransaction.replace(UIManager.getID(this,"yw_container_layout_main_frame"), useCenFragment);
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches strictly inside the decor view's bounds reach the default handling. All
		// others, including an x or y of exactly 0, are consumed by returning true.
		int w = getWindow().getDecorView().getWidth();
		int h = getWindow().getDecorView().getHeight();
		int x =(int) event.getX();
		int y =(int) event.getY();
		if (x > 0 && y > 0 && x < w && y < h) {
			return super.onTouchEvent(event);
		}
	return true;
	}

	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		Log.e("WebActivityContainer onBackPressed.......................");
		// Cleared before any branch, so a later login request through invokeAction can launch
		// again.
		isLoginUIShowed = false;
		Log.e("loginFragment != null && loginFragment.isVisible() = " + (loginFragment != null && loginFragment.isVisible()));
		Log.e("quitFragment != null && quitFragment.isVisible() = " + (quitFragment != null && quitFragment.isVisible()));
		Log.e("bindPhoneFragment != null && bindPhoneFragment.isVisible() = " + (bindPhoneFragment != null && bindPhoneFragment.isVisible()));
		// Branches are checked in order. A visible login page finishes and reports cancel code 2
		// with a toast. A visible content page only finishes. A pay page that is added, even if
		// hidden, reports code 34. Otherwise Activity's default back handling runs.
		if (loginFragment != null && loginFragment.isVisible()) {
			Log.e("loginCallback != null = " + (loginCallback != null && loginFragment.isVisible()));
			finish();
			if (loginCallback != null && loginFragment.isVisible()) {
				Toast.makeText(this, "登录取消", Toast.LENGTH_SHORT).show();
				loginCallback.onFinished(2, null);
			}

			
		} else if ((useCenFragment != null && useCenFragment.isVisible())
				|| (cusCenFragment != null && cusCenFragment.isVisible())
				|| (giftFragment != null && giftFragment.isVisible())
				|| (newGameFragment != null && newGameFragment.isVisible())) {
			finish();
		} else if (payFragment != null && payFragment.isAdded()) {
			if(PayManager.getInstance().getPayCallback()!=null){
				PayManager.getInstance().getPayCallback().onFinished(34, Utils.getJsonObj("取消支付"));
			}
			finish();
		} else {
			super.onBackPressed();
		}

	}

	@Override
	public void onBackPress() {
		isLoginUIShowed = false;
		onBackPressed();
	}

	public static ICallback getLoginCallback() {
		return loginCallback;
	}

	@Override
	public void onShowFloatWidget() {
		UnionSDK.getInstance().onShowFloatWidget(this);
	}

	public static boolean isLoginUIShowed() {
		return isLoginUIShowed;
	}

	public static void setLoginUIStatus(boolean b){
		isLoginUIShowed = b;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The login flag is cleared on every destroy; the shared instance and chooser references
		// are cleared only while they still point here.
		isLoginUIShowed = false;
		if (mActivity == this) {
			mActivity = null;
			iimageChosser = null;
		}
		ThirdPartySDKImpl.getInstance().onDestroy(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pause and resume go first to the current web fragment's JS bridge, then to the
		// third-party SDK.
		WebLoginFragment.onGamePause();
		ThirdPartySDKImpl.getInstance().onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		WebLoginFragment.onGameResume();
		ThirdPartySDKImpl.getInstance().onResume(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Intents delivered to the running container go only to the third-party SDK; the shown
		// page does not change.
		ThirdPartySDKImpl.getInstance().handleIntent(intent);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ThirdPartySDKImpl.getInstance().onStop(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		ThirdPartySDKImpl.getInstance().onRestart(this);
	}
	
	/**
	 * Pending WebView file-chooser callbacks, in single-URI and Uri-array form. They are set
	 * through IimageChosser and nulled once a result is delivered, so each is answered once.
	 */
	private ValueCallback<Uri> uploadMessage;
	private ValueCallback<Uri[]> uploadMessageAboveL;

	@Override
	public ValueCallback<Uri> getUploadMessage() {
		return uploadMessage;
	}

	@Override
	public void setUploadMessage(ValueCallback<Uri> uploadMessage) {
		this.uploadMessage = uploadMessage;
	}

	@Override
	public ValueCallback<Uri[]> getUploadMessageAboveL() {
		return uploadMessageAboveL;
	}

	@Override
	public void setUploadMessageAboveL(ValueCallback<Uri[]> uploadMessageAboveL) {
		this.uploadMessageAboveL = uploadMessageAboveL;
	}

	private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
		// Ignores other request codes and calls with no pending array callback.
		if (requestCode != WebViewBase.FILE_CHOOSER_REQUEST || uploadMessageAboveL == null)
			return;
		// Stays null when the picker is cancelled, returns non-OK or returns no intent, so the
		// page receives null.
		Uri[] results = null;
		if (resultCode == Activity.RESULT_OK) {
			if (intent != null) {
				String dataString = intent.getDataString();
				ClipData clipData = null;
				if (Build.VERSION.SDK_INT >= 16)
					clipData = intent.getClipData();
				// A multi-selection fills the array from the ClipData items, which need API 16.
				// When the intent also has a data string, that single URI replaces the array.
				if (clipData != null) {
					results = new Uri[clipData.getItemCount()];
					for (int i = 0; i < clipData.getItemCount(); i++) {
						ClipData.Item item = clipData.getItemAt(i);
						results[i] = item.getUri();
					}
				}
				if (dataString != null)
					results = new Uri[]{Uri.parse(dataString)};
			}
		}
		uploadMessageAboveL.onReceiveValue(results);
		uploadMessageAboveL = null;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Every activity result reaches the third-party SDK first; only file-chooser results
		// continue past this point.
		ThirdPartySDKImpl.getInstance().onActivityResult(requestCode, resultCode, intent);
		if (requestCode != WebViewBase.FILE_CHOOSER_REQUEST)
			return;
		if (uploadMessage == null && uploadMessageAboveL == null)
			return;
		Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
		// The array callback takes precedence. When both callbacks are pending, only it is
		// answered and the single-URI callback stays set.
		if (uploadMessageAboveL != null) {
			onActivityResultAboveL(requestCode, resultCode, intent);
		} else if (uploadMessage != null) {
			uploadMessage.onReceiveValue(result);
			uploadMessage = null;
		}
	}
}
