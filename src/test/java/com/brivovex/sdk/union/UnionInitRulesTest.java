/*
 * Checks UnionJSDK's init guards against the stub server that the DemoPlayer static import
 * provides. Calling login before init shows a toast and starts nothing. With SENSOR_PORTRAIT in
 * SdkInfo and type 5, init shows the orientation error toast, switches SdkInfo to SENSOR_LANDSCAPE
 * and still reports 909. A second init, even with 611, gives no callback, sends no second
 * /union/sdk/init request and leaves the orientation as it was.
 */
package com.brivovex.sdk.union;

import static com.brivovex.sdk.DemoPlayer.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;

import com.brivovex.sdk.MainActivity;
import com.brivovex.sdk.testserver.Idle;
import com.brivovex.sdk.union.common.SdkInfo;
import com.norteria.jsdk.UnionJSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnionInitRulesTest {
    /**
     * server and create come from DemoPlayer; stopping the server after each test releases it
     * before the next test starts another.
     */
    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void loginBeforeInitWrongOrientationAndRepeatInit() throws Exception {
        MainActivity main = create();
        main.login();
        assertEquals("请先初始化", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        SdkInfo.getInstance().setOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        List<Integer> codes = new ArrayList<>();
        UnionJSDK.getInstance().init(main, 5, (code, data) -> codes.add(code));
        assertEquals("传入方向参数错误", ShadowToast.getTextOfLatestToast());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, SdkInfo.getInstance().getOrientation());
        // The init result comes back over the network, so the test polls for it for up to 10 s.
        Idle.until(() -> !codes.isEmpty(), 10000);
        assertEquals(Arrays.asList(909), codes);

        List<Integer> again = new ArrayList<>();
        UnionJSDK.getInstance().init(main, 611, (code, data) -> again.add(code));
        // The condition is never true, so this is only a fixed 1.5 s wait. It gives a repeated
        // init time to call back or send a request before the checks below.
        Idle.until(() -> false, 1500);
        assertTrue(again.isEmpty());
        assertEquals(1, server.received("/union/sdk/init").size());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, SdkInfo.getInstance().getOrientation());
    }
}
