/*
 * Shows a newly registered account name and password so the user can note them. signUpInfo packs
 * both values into a Bundle and asks ActivityContainer to open this screen in the login context.
 * onCreateView then reads the same keys back from the fragment arguments.
 */
package com.brivovex.sdk.union.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivovex.sdk.union.UnionSDK;
import com.brivovex.sdk.union.ui.res.UIManager;

/**
 * 注册成功后提示用户记住账号和密码
 * */
public class SignUpPromptFragment extends BaseFragment {
	private static final String USER_NAME = "user_name";
	private static final String PASSWORD = "password";

	/**
	 * The keys written here must match those read in onCreateView. No callback is passed, because
	 * this screen reports nothing back.
	 */
	public static void signUpInfo(String name, String password) {
		Bundle bundle = new Bundle();
		bundle.putString(USER_NAME, name);
		bundle.putString(PASSWORD, password);
		ActivityContainer.invokeAction(UnionSDK.getInstance().getLoginContext(),
				ActivityContainer.TYPE_SIGN_UP_PROMPT, bundle, null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View view = inflater.inflate(getResources().getIdentifier("yw_fragment_sign_up_prompt", "layout", packageName), container, false);

		// This requires the arguments set by signUpInfo; without them getArguments returns null.
		Bundle args = getArguments();
		((TextView) view.findViewById(UIManager.getID(activity, "yw_sign_up_tv_name")))
				.setText("账号：" + args.getString(USER_NAME));
		((TextView) view.findViewById(UIManager.getID(activity, "yw_sign_up_tv_pass")))
				.setText("密码：" + args.getString(PASSWORD));

		view.findViewById(UIManager.getID(activity, "jh_sign_up_btn_ok")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		return view;
	}
}
