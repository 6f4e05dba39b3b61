/*
 * Removes JH_CHANNEL from the manifest meta-data before create() reads it. With no channel block
 * in the APK either, the report sent by a main-screen button must have type 873 and channel
 * "debug".
 */
package com.brivovex.sdk.union;

import static com.brivovex.sdk.DemoPlayer.*;
import static org.junit.Assert.*;

import com.brivovex.sdk.testserver.Idle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelDebugTest {
    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void noApkBlockNoMetaDataGivesDebug() throws Exception {
        meta().remove("JH_CHANNEL");
        create();
        splashDone();
        main.findViewById(com.guangyv.fx3d.R.id.jh_widget_content_image_btn_account).performClick();
        Idle.until(() -> !server.received("/union/log/report").isEmpty(), 10000);
        assertEquals("873", server.received("/union/log/report").get(0).get("type"));
        assertEquals("debug", server.received("/union/log/report").get(0).get("jh_channel"));
    }
}
