/*
 * Robolectric test that checks the analytics calls logged under the TeaAgent tag. It expects init
 * with the expected app name and id first, then the user id before the login event, and then
 * role-creation and level-update events after a role log report. The fixtures come from
 * DemoPlayer's static members, and the test server is stopped after each test.
 */
package com.brivovex.sdk;

import static com.brivovex.sdk.DemoPlayer.*;
import static org.junit.Assert.*;

import com.brivovex.sdk.testserver.Idle;
import com.norteria.jsdk.UnionJSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    /**
     * Re-reads the log on every call and keeps only the message text of TeaAgent entries.
     */
    private static List<String> tea() {
        List<String> l = new ArrayList<>();
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("TeaAgent")) l.add(i.msg);
        return l;
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void eventsReachAnalytics() throws Exception {
        create();
        server.setAnalytics(true);
        splashDone();
        // Polls until an init entry appears, within the given bound, before index 0 is read.
        Idle.until(() -> tea().stream().anyMatch(m -> m.startsWith("init ")), 5000);
        assertTrue(tea().toString(), tea().get(0).matches("init appName=demo_game, channel=.+, aid=100200"));
        String uid = login("teaP");
        main.findViewById(R.id.jh_widget_content_layout_account).performClick();
        UnionJSDK.getInstance().logReport(214, role());
        Idle.until(() -> tea().contains("onEventV3 update_level {\"level\":7}"), 3000);
        List<String> l = tea();
        int id = l.indexOf("setUserUniqueID " + uid), login = l.indexOf("setLogin account, success=true");
        // id > 0 requires that something, namely init, was logged before the user id, and login >
        // id requires the login event to come after the user id.
        assertTrue(l.toString(), id > 0 && login > id);
        assertTrue(l.toString(), l.contains("onEventV3 create_gamerole {\"gamerole_id\":\"1\"}"));
        assertTrue(l.toString(), l.contains("onEventV3 update_level {\"level\":7}"));
    }
}
