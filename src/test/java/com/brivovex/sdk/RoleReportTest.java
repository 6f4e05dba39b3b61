/*
 * Checks log reports. A role map without guild is rejected with a toast. Four main-screen buttons
 * and one logReport call with a null vip_level each send a report, five in all, and every report
 * carries the logged-in user and app key. Button reports use fixed test role and server names, the
 * logReport report keeps the map's values, and nothing is logged under TeaAgent.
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
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RoleReportTest {
    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void buttonsAndPluginReachLogEndpoint() throws Exception {
        launch();
        String uid = login("roleP");
        HashMap<String, String> bad = role();
        // Removing this one key is enough for logReport to return false.
        bad.remove("guild");
        assertFalse(UnionJSDK.getInstance().logReport(634, bad));
        assertEquals("日志参数有误，请检查参数", ShadowToast.getTextOfLatestToast());
        int[] ids = {R.id.jh_widget_content_image_btn_account, R.id.jh_widget_content_text_account,
                R.id.jh_widget_content_layout_account, R.id.jh_widget_content_layout_gift};
        for (int id : ids) main.findViewById(id).performClick();
        HashMap<String, String> r = role();
        r.put("vip_level", null);
        assertTrue(UnionJSDK.getInstance().logReport(214, r));
        // Waits for five reports, then lets 300 ms more pass with a condition that is never true,
        // so a sixth report would show in the exact count.
        Idle.until(() -> server.received("/union/log/report").size() >= 5, 5000);
        Idle.until(() -> false, 300);
        List<Map<String, String>> got = server.received("/union/log/report");
        assertEquals(5, got.size());
        // Keyed by type; if a type repeated, only its last report would be kept.
        Map<String, Map<String, String>> byType = new HashMap<>();
        for (Map<String, String> m : got) {
            assertEquals(uid, m.get("user_id"));
            assertEquals("demo_app_key", m.get("jh_app_id"));
            byType.put(m.get("type"), m);
        }
        assertTrue(byType.containsKey("873") && byType.containsKey("141"));
        for (String t : new String[]{"353", "634"}) {
            assertEquals("测试用户名", byType.get(t).get("role_name"));
            assertEquals("测试服务器名", byType.get(t).get("server_name"));
        }
        assertEquals("role_name1", byType.get("383").get("role_name"));
        assertEquals("7", byType.get("383").get("level"));
        // The null value is sent as the text "null".
        assertEquals("null", byType.get("383").get("vip_level"));
        assertTrue(ShadowLog.getLogsForTag("TeaAgent").isEmpty());
    }
}
