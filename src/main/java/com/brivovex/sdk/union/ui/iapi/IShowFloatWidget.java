/*
 * Single-method callback signalling that the floating widget should show.
 */
package com.brivovex.sdk.union.ui.iapi;

/**
 * 显示浮标
 * */
public interface IShowFloatWidget {
	void onShowFloatWidget();
}
