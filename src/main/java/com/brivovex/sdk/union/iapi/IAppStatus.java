/*
 * Lists the activity events an SDK implementation receives from the game's activity: lifecycle
 * steps, activity results and new intents, plus an init step with screen orientation and a result
 * callback.
 */
package com.brivovex.sdk.union.iapi;

import android.app.Activity;
import android.content.Intent;

import com.norteria.sdkpubliclib.isdk.ICallback;

/**
 * 游戏生命周期
 */
public interface IAppStatus {
    void init(Activity context, int orientation, ICallback callback);

    void onCreate(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onRestart(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);
}
