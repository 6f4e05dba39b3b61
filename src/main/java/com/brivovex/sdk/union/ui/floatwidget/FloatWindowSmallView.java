/*
 * Adds a floating button at the left edge of an activity's content frame and toggles a horizontal
 * menu beside it. All state is static, so a later showFloatWindow call overwrites the activity and
 * button references. A tap on a menu item closes the menu and opens WebActivityContainer with that
 * item's type code. onPause and onResume only hide and show the button. onDestroy removes both
 * views and clears the references, so showFloatWindow is needed again afterwards.
 */
package com.brivovex.sdk.union.ui.floatwidget;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovex.sdk.union.ui.WebActivityContainer;
import com.brivovex.sdk.union.ui.res.UIManager;

/**
 * 浮标：显示在游戏界面左侧，点击弹出菜单（用户中心、礼包、客服、新游）
 * */
public class FloatWindowSmallView {
	/**
	 * Kept so that showMenu and dp can reach resources after showFloatWindow returns; onDestroy
	 * sets it back to null.
	 */
	private static Activity mActivity;
	/** 浮标 */
	private static View smallWindow;
	/** 浮标菜单 */
	private static View menuView;

	/**
	 * These are parallel arrays: the label at each index pairs with the type code at the same
	 * index in MENU_TYPES, so both need the same length and order.
	 */
	private static final String[] MENU_NAMES = {"用户中心", "礼包", "客服", "新游"};
	private static final int[] MENU_TYPES = {65, 69, 70, 71};

	public static void showFloatWindow(Activity activity) {
		mActivity = activity;
		FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
		smallWindow = LayoutInflater.from(activity).inflate(
				activity.getResources().getIdentifier("yw_float_window", "layout", activity.getPackageName()), content, false);
		content.addView(smallWindow, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
		smallWindow.findViewById(UIManager.getID(activity, "float_widget")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// menuView doubles as the open flag: null means the menu is closed, so a tap opens
				// it; otherwise the tap closes it.
				if (menuView == null) {
					showMenu();
				} else {
					onClosePopupWindow();
				}
			}
		});
	}

	private static void showMenu() {
		LinearLayout menu = new LinearLayout(mActivity);
		menu.setOrientation(LinearLayout.HORIZONTAL);
		menu.setBackgroundColor(mActivity.getResources().getColor(
				mActivity.getResources().getIdentifier("yw_float_window_solid", "color", mActivity.getPackageName())));
		int padding = dp(8);
		for (int i = 0; i < MENU_NAMES.length; i++) {
			// Copied into a final local so that each listener keeps its own item's type code.
			final int type = MENU_TYPES[i];
			TextView item = new TextView(mActivity);
			item.setText(MENU_NAMES[i]);
			item.setPadding(padding, padding, padding, padding);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Activity activity = mActivity;
					onClosePopupWindow();
					WebActivityContainer.invokeAction(activity, type, null, null);
				}
			});
			menu.addView(item);
		}
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL);
		// The menu is offset 48dp from the start edge and added to the button's parent, so both
		// sit in the same content frame.
		lp.leftMargin = dp(48);
		((ViewGroup) smallWindow.getParent()).addView(menu, lp);
		menuView = menu;
	}

	/**
	 * Converts dp to pixels for the current display, truncating the result; at density 2.0, dp(8)
	 * gives 16.
	 */
	private static int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				mActivity.getResources().getDisplayMetrics());
	}

	/**
	 * 关闭浮标菜单
	 * */
	public static void onClosePopupWindow() {
		// removeView ignores a null or detached view, so closing a menu that is already closed
		// does nothing.
		removeView(menuView);
		menuView = null;
	}

	/**
	 * 隐藏浮标
	 * */
	public static void onPause() {
		if (smallWindow != null) {
			smallWindow.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示浮标
	 * */
	public static void onResume() {
		if (smallWindow != null) {
			smallWindow.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 移除浮标和菜单
	 * */
	public static void onDestroy() {
		// The menu is removed before the button; once mActivity is cleared, the statics no longer
		// reference the activity.
		onClosePopupWindow();
		removeView(smallWindow);
		smallWindow = null;
		mActivity = null;
	}

	private static void removeView(View view) {
		if (view != null && view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}
}
