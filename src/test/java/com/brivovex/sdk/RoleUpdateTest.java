/*
 * Checks role updates. The upgrade button sends one update with the user, its access token, level
 * 01 and a fixed server name. Three direct updateRoleInfo calls then answer in turn: code 0 with
 * the valid token, 1 after initUserInfo sets a wrong token, and 16 when the endpoint points where
 * nothing answers.
 */
package com.brivovex.sdk;

import static com.brivovex.sdk.DemoPlayer.*;
import static org.junit.Assert.*;

import com.brivovex.sdk.testserver.Idle;
import com.brivovex.sdk.union.account.UserManager;
import com.norteria.jsdk.UnionJSDK;
import com.norteria.sdkpubliclib.api.COMMON_URL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RoleUpdateTest {
    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void upgradeThenCodes() throws Exception {
        launch();
        String uid = login("upP");
        main.findViewById(R.id.jh_widget_content_text_activity).performClick();
        Idle.until(() -> !server.received("/union/role/update").isEmpty(), 5000);
        Map<String, String> f = server.received("/union/role/update").get(0);
        assertEquals(uid, f.get("user_id"));
        assertEquals(UserManager.getInstance().getUserInfo().getAccessToken(), f.get("access_token"));
        assertEquals("01", f.get("role_level"));
        assertEquals("测试服", f.get("server_name"));
        List<Integer> codes = new ArrayList<>();
        // role() sets level 7, which the first direct call's request carries as role_level.
        HashMap<String, Object> role = new HashMap<>(role());
        UnionJSDK.getInstance().updateRoleInfo(role, (c, o) -> codes.add(c));
        // Each callback adds one code, so waiting for the size between calls keeps the codes in
        // call order.
        Idle.until(() -> codes.size() == 1, 5000);
        UnionJSDK.getInstance().initUserInfo("wrongToken", uid, "upP");
        UnionJSDK.getInstance().updateRoleInfo(role, (c, o) -> codes.add(c));
        Idle.until(() -> codes.size() == 2, 5000);
        // Port 1 on the loopback address is where the test expects the request to fail to connect.
        COMMON_URL.ROLE_UPDATE = "http://127.0.0.1:1/union/role/update";
        UnionJSDK.getInstance().updateRoleInfo(role, (c, o) -> codes.add(c));
        Idle.until(() -> codes.size() == 3, 5000);
        assertEquals("[0, 1, 16]", codes.toString());
        assertEquals("7", server.received("/union/role/update").get(1).get("role_level"));
    }
}
