/*
 * Receives load progress and completion; WebViewBase forwards its client events here.
 */
package com.brivovex.sdk.union.ui.iapi;

/**
 * 网页加载进度
 * */
public interface IPageLoader {
	void onProgressChanged(int newProgress);

	void onPageFinished();
}
