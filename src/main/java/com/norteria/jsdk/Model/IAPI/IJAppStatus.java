/*
 * Lifecycle hooks that a channel implementation receives from the host activity, plus an init call
 * that takes a screen orientation and a callback.
 */
package com.norteria.jsdk.Model.IAPI;

import android.app.Activity;
import android.content.Intent;

public interface IJAppStatus {
    void init(Activity context, int orientation, IJcallBack callback);

    void onPause(Activity context);

    void onResume(Activity context);

    void onDestroy(Activity context);

    void onStop(Activity context);

    void onCreate(Activity context);

    void onRestart(Activity context);

    void onNewIntent(Intent intent);

    void onActivityResult(Activity context, int requestCode, int resultCode, Intent data);
}
