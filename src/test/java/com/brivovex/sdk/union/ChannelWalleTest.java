/*
 * Writes a minimal APK tail holding a signing block with a channel JSON value, and points the
 * app's sourceDir at it. A later log report must carry that channel.
 */
package com.brivovex.sdk.union;

import static com.brivovex.sdk.DemoPlayer.*;
import static org.junit.Assert.*;

import android.app.Application;

import com.brivovex.sdk.testserver.Idle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ChannelWalleTest {
    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void apkSigningBlockChannelWins() throws Exception {
        // APK tail: signing block with Walle's channel pair, empty central directory, end record
        byte[] v = "{\"channel\":\"walle_ch\"}".getBytes("UTF-8");
        // The block size counts the pair's 8-byte length and 4-byte id (12), the value, and the
        // closing 8-byte size with the 16-byte magic (24).
        long size = 12 + v.length + 24;
        // 8 bytes of leading size plus the 36 + v block gives 44 + v; the 22-byte end record
        // brings the total to 66 + v.
        ByteBuffer b = ByteBuffer.allocate(66 + v.length).order(ByteOrder.LITTLE_ENDIAN);
        b.putLong(size).putLong(4 + v.length).putInt(0x71777777).put(v).putLong(size).put("APK Sig Block 42".getBytes("UTF-8"));
        // The directory offset 44 + v is the end of the block, where the empty directory and the
        // end record start.
        b.putInt(0x06054b50).putInt(0).putInt(0).putInt(0).putInt(44 + v.length).putShort((short) 0);
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getCacheDir(), "walle.apk");
        Files.write(apk.toPath(), b.array());
        // Changed before create() so the SDK reads this file as the app's APK.
        app.getApplicationInfo().sourceDir = apk.getPath();

        create();
        splashDone();
        main.findViewById(com.guangyv.fx3d.R.id.jh_widget_content_image_btn_account).performClick();
        Idle.until(() -> !server.received("/union/log/report").isEmpty(), 10000);
        assertEquals("walle_ch", server.received("/union/log/report").get(0).get("jh_channel"));
    }
}
