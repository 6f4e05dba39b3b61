/*
 * UnionJSDK's behaviour depends on the channel id in AppInfo, which init forces through
 * reflection. On channel 2, each entry point shows an init error toast numbered 1, 4, 6 or 11, no
 * callback fires and nothing reaches /union/log/report, although logReport returns true. On
 * channel 1, logReport refuses 214, 634 and 353 when role_id, level or vip_level is missing. Type
 * 141 with an empty map sends exactly one report.
 */
package com.norteria.jsdk;

import static org.junit.Assert.*;

import android.app.Activity;

import com.brivovex.sdk.DemoPlayer;
import com.brivovex.sdk.testserver.Idle;
import com.brivovex.sdk.testserver.StubServer;
import com.norteria.jsdk.Model.AppInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnionJSDKChannelTest {
    final List<Integer> codes = new ArrayList<>();
    final UnionJSDK sdk = UnionJSDK.getInstance();
    final StubServer s = new StubServer();

    Activity init(int channel) throws Exception {
        // Sets the private static channelId directly, so the meta-data read plays no part in the
        // test.
        Field f = AppInfo.class.getDeclaredField("channelId");
        f.setAccessible(true);
        f.setInt(null, channel);
        // The stub server is started here for each test and stopped in the @After method.
        s.start().pointUrls();
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.init(a, 183, (c, o) -> codes.add(c));
        return a;
    }

    @After
    public void stop() {
        s.stop();
    }

    static void toast(String text) {
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherChannelShowsInitErrors() throws Exception {
        Activity a = init(2);
        toast("初始化错误1");
        sdk.invokeAction(a, 355, null, (c, o) -> codes.add(c));
        toast("初始化错误4");
        sdk.onShowFloatWidget(a);
        toast("初始化错误6");
        sdk.updateRoleInfo(new HashMap<>(), (c, o) -> codes.add(c));
        toast("初始化错误11");
        // logReport returns true here but only toasts; the 500 ms wait then confirms that no
        // report request arrived.
        assertTrue(sdk.logReport(634, DemoPlayer.role()));
        toast("初始化错误11");
        Idle.until(() -> false, 500);
        assertTrue(s.received("/union/log/report").isEmpty());
        assertTrue(codes.isEmpty());
    }

    @Test
    public void channelOneNeedsRoleKeys() throws Exception {
        init(1);
        // The logReport checks run only after init has reported 909.
        Idle.until(() -> codes.contains(909), 10000);
        String[] keys = {"role_id", "level", "vip_level"};
        int[] types = {214, 634, 353};
        for (int n = 0; n < 3; n++) {
            HashMap<String, String> m = DemoPlayer.role();
            m.remove(keys[n]);
            // Clears the last toast, so each pass sees its own toast and not the one from the pass
            // before.
            ShadowToast.reset();
            assertFalse(sdk.logReport(types[n], m));
            toast("日志参数有误，请检查参数");
        }
        // Type 141 needs none of the three keys, so an empty map is accepted.
        assertTrue(sdk.logReport(141, new HashMap<>()));
        Idle.until(() -> !s.received("/union/log/report").isEmpty(), 5000);
        // An extra wait, so a second, unexpected request would also be counted.
        Idle.until(() -> false, 300);
        assertEquals("141", s.received("/union/log/report").get(0).get("type"));
        assertEquals(1, s.received("/union/log/report").size());
    }
}
