/*
 * Resolves an id resource by name; an unknown name yields 0.
 */
package com.brivovex.sdk.union.ui.res;

import android.content.Context;

/**
 * 按名称取资源id
 * */
public class UIManager {

	public static int getID(Context context, String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}
}
