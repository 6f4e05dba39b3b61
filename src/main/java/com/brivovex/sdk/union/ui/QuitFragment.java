/*
 * Builds the quit confirmation from exit text saved in the NorteriaConfig preferences and an
 * optional image in the app's files directory. Both buttons end in finishWith, which passes
 * CODE_QUIT or CODE_CONTINUE to the callback that ActivityContainer holds, if there is one, and
 * then closes the host activity. onContinue has package access, so other code in this package can
 * take the continue path.
 */
package com.brivovex.sdk.union.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norteria.sdkpubliclib.isdk.ICallback;
import com.brivovex.sdk.union.ui.res.UIManager;

import java.io.File;

import org.json.JSONObject;

/**
 * 退出游戏确认，显示服务端下发的退出公告（文字和图片）
 * */
public class QuitFragment extends BaseFragment {
	/** 退出游戏 */
	public static final int CODE_QUIT = 27;
	/** 继续游戏 */
	public static final int CODE_CONTINUE = 28;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View view = inflater.inflate(getResources().getIdentifier("iyw_fragment_quit", "layout", packageName), container, false);

		// Missing keys read as empty strings, so the labels stay blank when no exit notice has
		// been saved.
		SharedPreferences sp = activity.getSharedPreferences("NorteriaConfig", Context.MODE_PRIVATE);
		((TextView) view.findViewById(UIManager.getID(activity, "tv_hint"))).setText(sp.getString("exit_explain", ""));
		((TextView) view.findViewById(UIManager.getID(activity, "tv_copy"))).setText(sp.getString("exit_account", ""));

		// The image is optional; if the file is absent, the ImageView keeps whatever the layout
		// gives it.
		File image = new File(activity.getFilesDir().getAbsolutePath() + "/exitImage/exitImage.png");
		if (image.exists()) {
			((ImageView) view.findViewById(UIManager.getID(activity, "imageView1")))
					.setImageBitmap(BitmapFactory.decodeFile(image.getAbsolutePath()));
		}

		view.findViewById(UIManager.getID(activity, "jh_quit_btn_quit")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWith(CODE_QUIT);
			}
		});
		view.findViewById(UIManager.getID(activity, "jh_quit_btn_continue")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onContinue();
			}
		});
		return view;
	}

	/** 继续游戏（按钮或返回键） */
	void onContinue() {
		finishWith(CODE_CONTINUE);
	}

	/**
	 * Both codes reach the same callback with an empty JSON object. The activity is finished even
	 * when no callback is registered, so the screen closes either way.
	 */
	private void finishWith(int code) {
		ICallback quitCallback = ActivityContainer.getCallback();
		if (quitCallback != null) {
			quitCallback.onFinished(code, new JSONObject());
		}
		activity.finish();
	}
}
