/*
 * Extends JsWebviewBase with JavaScript enabled, forwards page progress and completion to an
 * optional IPageLoader, sends page file-chooser requests to an image picker, and can clip itself
 * to a rounded rectangle. initClient installs both clients. Because the clients read pageLoader
 * when each event arrives, setPageLoader works before or after initClient.
 */
package com.brivovex.sdk.union.ui.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.brivovex.sdk.union.jsbrdige.JsWebviewBase;
import com.brivovex.sdk.union.ui.iapi.IPageLoader;
import com.brivovex.sdk.union.ui.iapi.IimageChosser;

/**
 * SDK页面使用的WebView：加载进度回调、网页选择图片、圆角
 * */
public class WebViewBase extends JsWebviewBase {
	/** 选择图片的requestCode，结果由Activity的onActivityResult交给IimageChosser */
	public static final int FILE_CHOOSER_REQUEST = 10000;
	/**
	 * Read when each event arrives, so it can be set or replaced after initClient; while it is
	 * null, no notifications are sent.
	 */
	private IPageLoader pageLoader;

	public WebViewBase(Context context) {
		super(context);
	}

	public WebViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WebViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void initClient(final IimageChosser chosser, final Activity activity) {
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new BridgeWebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// The super call keeps BridgeWebViewClient's own page-finished handling ahead of
				// the loader notification.
				super.onPageFinished(view, url);
				if (pageLoader != null) {
					pageLoader.onPageFinished();
				}
			}
		});
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				if (pageLoader != null) {
					pageLoader.onProgressChanged(newProgress);
				}
			}

			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
											 FileChooserParams fileChooserParams) {
				// Returning false without a chooser tells the WebView that no chooser was shown.
				if (chosser == null) {
					return false;
				}
				// Stored before the picker launches; returning true below commits to invoking this
				// callback later.
				chosser.setUploadMessageAboveL(filePathCallback);
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				activity.startActivityForResult(Intent.createChooser(intent, "选择图片"), FILE_CHOOSER_REQUEST);
				return true;
			}
		});
	}

	/**
	 * 圆角
	 * */
	public void setRadius(final int width, final int height, final float radius) {
		setOutlineProvider(new ViewOutlineProvider() {
			@Override
			public void getOutline(View view, Outline outline) {
				// width and height are fixed when setRadius is called, so the outline does not
				// follow later size changes.
				outline.setRoundRect(0, 0, width, height, radius);
			}
		});
		setClipToOutline(true);
	}

	public void setPageLoader(IPageLoader pageLoader) {
		this.pageLoader = pageLoader;
	}
}
