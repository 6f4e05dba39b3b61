/*
 * AppInfo.getJCHANNEL reads J_CHANNEL_ID from the application meta-data as an int. It returns 1
 * when the key is missing or is not a number, and otherwise the parsed value.
 */
package com.norteria.jsdk.Model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// not DemoApplication, which reads and caches the channel
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppInfoTest {

    @Test
    public void channelFallsBackToOne() {
        Application app = RuntimeEnvironment.getApplication();
        // This is the shadow package manager's own stored PackageInfo, so editing its bundle
        // changes what the next getJCHANNEL call reads without reinstalling.
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
        meta.remove("J_CHANNEL_ID");
        assertEquals(1, AppInfo.getJCHANNEL(app));
        // A non-numeric string falls back to 1, the same as a missing key.
        meta.putString("J_CHANNEL_ID", "x7");
        assertEquals(1, AppInfo.getJCHANNEL(app));
        // The value is stored as a String, so getJCHANNEL parses strings: "7" gives 7.
        meta.putString("J_CHANNEL_ID", "7");
        assertEquals(7, AppInfo.getJCHANNEL(app));
    }
}
