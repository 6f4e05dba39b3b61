/*
 * Reads the full display size in pixels, including system bars, from the window manager's default
 * display into a new Point.
 */
package com.brivovex.sdk.union.ui.floatwidget;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

/**
 * 屏幕尺寸
 * */
public class ScreenUtils {

	/**
	 * 屏幕真实分辨率（含导航栏）
	 * */
	public static Point getRealResolution(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Point point = new Point();
		wm.getDefaultDisplay().getRealSize(point);
		return point;
	}
}
