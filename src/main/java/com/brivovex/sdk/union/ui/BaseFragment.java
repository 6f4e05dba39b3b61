/*
 * Base class for container fragments. It records the attached activity and its package name for
 * resource lookups, and holds a callback and an extra Bundle in static fields shared by every
 * fragment.
 */
package com.brivovex.sdk.union.ui;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import com.norteria.sdkpubliclib.isdk.ICallback;

/**
 * Container中fragment的基类
 * */
public class BaseFragment extends Fragment {
	protected Activity activity;
	protected String packageName;
	protected static ICallback callback;
	private static Bundle extra;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		packageName = activity.getPackageName();
	}

	public static void setCallback(ICallback callback) {
		BaseFragment.callback = callback;
	}

	public static void setExtra(Bundle extra) {
		BaseFragment.extra = extra;
	}

	public static Bundle getExtra() {
		return extra;
	}
}
