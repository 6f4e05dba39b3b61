/*
 * Hosts one native dialog fragment, chosen by a type code in the launching intent: quit, switch
 * account, bulletin or sign-up prompt. invokeAction keeps the caller's callback in a static field,
 * exposed to the package through getCallback, and passes an optional Bundle on as the fragment's
 * arguments. Any other type closes the activity at once.
 */
package com.brivovex.sdk.union.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.norteria.sdkpubliclib.isdk.ICallback;
import com.brivovex.sdk.union.common.Log;
import com.brivovex.sdk.union.common.SdkInfo;
import com.brivovex.sdk.union.ui.res.UIManager;

/**
 * 退出、切换账号、公告、注册提示等原生弹出框的Container
 * */
public class ActivityContainer extends Activity {
	private final static String ACTION_PARAMS = "ACTION_PARAMS";
	/** 退出 */
	public static final int TYPE_QUIT = 35;
	/** 切换账号 */
	public static final int TYPE_START_SWITCH = 41;
	/** 公告 */
	public static final int TYPE_BULLETIN = 80;
	/** 注册成功提示账号密码 */
	public static final int TYPE_SIGN_UP_PROMPT = 81;

	private static ICallback callback;
	private int type;
	private QuitFragment quitFragment;

	public static void invokeAction(Activity act, int type, Bundle bundle, ICallback callback) {
		// The callback is static, so a later invokeAction replaces it even while an earlier
		// container is still open.
		ActivityContainer.callback = callback;
		Intent intent = new Intent();
		intent.setClass(act, ActivityContainer.class);
		intent.putExtra("TYPE", type);
		intent.putExtra(ACTION_PARAMS, bundle);
		act.startActivity(intent);
	}

	static ICallback getCallback() {
		return callback;
	}

	public static void setLoginUIStatus(boolean b) {
		WebActivityContainer.setLoginUIStatus(b);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Layout and view ids are looked up by name at run time, so these resources must exist
		// under these names in the host app's package.
		setContentView(getResources().getIdentifier("iyw_activity_container", "layout", getPackageName()));
		setRequestedOrientation(SdkInfo.getInstance().getOrientation());

		type = getIntent().getIntExtra("TYPE", 0);
		Bundle params = getIntent().getBundleExtra(ACTION_PARAMS);
		Log.d("ActivityContainer type = " + type);
		Fragment fragment;
		switch (type) {
		case TYPE_QUIT:
			fragment = quitFragment = new QuitFragment();
			break;
		case TYPE_START_SWITCH:
			fragment = new StartSwitchFragment();
			break;
		case TYPE_BULLETIN:
			fragment = new BulletinFragment();
			break;
		case TYPE_SIGN_UP_PROMPT:
			fragment = new SignUpPromptFragment();
			break;
		default:
			finish();
			return;
		}
		// params is null when invokeAction got no Bundle, and the fragment then has null
		// arguments.
		fragment.setArguments(params);
		getFragmentManager().beginTransaction()
				.replace(UIManager.getID(this, "yw_container_layout_main_frame"), fragment)
				.commit();
	}

	@Override
	public void onBackPressed() {
		// On the quit screen, Back calls onContinue on the fragment instead of closing; for other
		// types it simply finishes.
		if (type == TYPE_QUIT && quitFragment != null) {
			quitFragment.onContinue();
		} else {
			finish();
		}
	}
}
