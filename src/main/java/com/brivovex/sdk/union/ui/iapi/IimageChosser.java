/*
 * Holds the page's pending file-chooser callbacks, one for a single Uri and one for a Uri array;
 * WebViewBase stores the array form.
 */
package com.brivovex.sdk.union.ui.iapi;

import android.net.Uri;
import android.webkit.ValueCallback;

/**
 * 网页选择文件（图片）时保存回调，选择结果在onActivityResult中返回
 * */
public interface IimageChosser {
	ValueCallback<Uri> getUploadMessage();

	void setUploadMessage(ValueCallback<Uri> uploadMessage);

	ValueCallback<Uri[]> getUploadMessageAboveL();

	void setUploadMessageAboveL(ValueCallback<Uri[]> uploadMessageAboveL);
}
