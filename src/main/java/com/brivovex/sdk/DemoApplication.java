/*
 * Hands the Application to UnionJSDK's report initialization once, when the process starts.
 */
package com.brivovex.sdk;

import android.app.Application;

import com.norteria.jsdk.UnionJSDK;

public class DemoApplication extends Application {


    @Override
    public void onCreate() {
        super.onCreate();

        UnionJSDK.getInstance().initBuglyReport(this);
    }
}
