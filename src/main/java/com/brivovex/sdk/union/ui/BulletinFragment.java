/*
 * Asks the bulletin service for a notice URL, sending the app key, channel and SDK version. If a
 * URL comes back, it opens ActivityContainer as a bulletin, which creates this fragment to show
 * that page in a web view.
 */
package com.brivovex.sdk.union.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.brivovex.sdk.union.SDKManager;
import com.brivovex.sdk.union.common.Log;
import com.brivovex.sdk.union.common.SdkInfo;
import com.brivovex.sdk.union.ui.res.UIManager;
import com.brivovex.sdk.union.ui.webview.WebViewBase;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告：初始化后向服务端查询公告地址，有则弹出显示
 * */
public class BulletinFragment extends BaseFragment {
	private static final String URL = "url";

	public static void getBulletinUrl(final Activity activity) {
		OkHttpUtils.post().url(COMMON_URL.BULLETIN)
				.addParams("jh_app_id", SdkInfo.getInstance().getAppKey())
				.addParams("jh_channel", SDKManager.getInstance().getChannelId())
				.addParams("sdk_version", SDKManager.getInstance().getSdkVersion())
				.build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				e.printStackTrace();
			}

			@Override
			public void onResponse(String response, int id) {
				Log.i("bulletin: " + response);
				try {
					JSONObject object = new JSONObject(response);
					// Only a ret of 1 with a non-empty content.url opens the bulletin; any other
					// ret, or a missing content object or url, shows nothing.
					if (object.optInt("ret") == 1) {
						JSONObject content = object.optJSONObject("content");
						String url = content == null ? "" : content.optString(URL);
						if (!TextUtils.isEmpty(url)) {
							Bundle bundle = new Bundle();
							bundle.putString(URL, url);
							// The URL travels in the Bundle under the key url, which onCreateView
							// reads back from its arguments; no callback is passed.
							ActivityContainer.invokeAction(activity, ActivityContainer.TYPE_BULLETIN, bundle, null);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View view = inflater.inflate(getResources().getIdentifier("iyw_fragment_web_login", "layout", packageName), container, false);
		// The login web layout is reused here, so it must contain the yw_login_webview view for
		// the cast and initClient call to work.
		WebViewBase webView = (WebViewBase) view.findViewById(UIManager.getID(activity, "yw_login_webview"));
		webView.initClient(null, activity);
		// Relies on the arguments Bundle built in getBulletinUrl; if the fragment is started
		// without it, getArguments returns null.
		webView.loadUrl(getArguments().getString(URL));
		return view;
	}
}
