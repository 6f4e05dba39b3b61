/*
 * Single-method callback that lets its implementer decide what back means.
 */
package com.brivovex.sdk.union.ui.iapi;

/**
 * 页面内返回
 * */
public interface IBackPress {
	void onBackPress();
}
