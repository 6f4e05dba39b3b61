/*
 * Asks the user whether to switch accounts. The switch button reports code 0 with an empty JSON
 * object to the callback that ActivityContainer holds, if one is set, and then closes the
 * activity. The continue button closes the activity without reporting anything.
 */
package com.brivovex.sdk.union.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norteria.sdkpubliclib.isdk.ICallback;
import com.brivovex.sdk.union.ui.res.UIManager;

import org.json.JSONObject;

/**
 * 切换账号确认：切换则回调（由回调注销当前账号），继续则关闭
 * */
public class StartSwitchFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View view = inflater.inflate(getResources().getIdentifier("iyw_fragment_start_switch", "layout", packageName), container, false);

		view.findViewById(UIManager.getID(activity, "jh_start_switch_btn_switch")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback may be absent; the activity still closes.
				ICallback switchCallback = ActivityContainer.getCallback();
				if (switchCallback != null) {
					switchCallback.onFinished(0, new JSONObject());
				}
				activity.finish();
			}
		});
		view.findViewById(UIManager.getID(activity, "jh_start_switch_btn_continue")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		return view;
	}
}
