/*
 * Checks how NorteriaModel turns results from the union SDK's callbacks into its own codes. For
 * login, 0 with authorize code 42 becomes 951 plus the wrapped code, and 1, 2 and 9 become 83, 24
 * and -1. For pay, 32, 33 and 34 become 989, 645 and 867. Backing out of quit gives -1. A role
 * update gives 0, then 1 with a stale token and 16 when the URL cannot be reached. Switching
 * reuses the login mapping.
 */
package com.norteria.jsdk.Model.ChannelImp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.brivovex.sdk.testserver.*;
import com.brivovex.sdk.union.pay.PayManager;
import com.brivovex.sdk.union.ui.ActivityContainer;
import com.brivovex.sdk.union.ui.WebActivityContainer;
import com.norteria.jsdk.Model.IAPI.IJcallBack;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.isdk.ICallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class NorteriaModelTest {
    List<String> got = new ArrayList<>();
    /**
     * The result is trimmed, so codes with null data have no trailing space, unlike in
     * DemoModelTest.
     */
    IJcallBack cb = (c, d) -> got.add((c + " " + (d == null ? "" : d.optString("authorize_code"))).trim());
    List<String> login = Arrays.asList("951 1_jsdk_42_jsdk_demo_app_key", "83", "24", "-1");

    void fire(ICallback c) throws Exception {
        // org.json accepts the unquoted keys and values, so user_name is the string u.
        c.onFinished(0, new JSONObject("{authorize_code:'42',user_name:u,uid:'7'}"));
        for (int code : new int[]{1, 2, 9}) {
            c.onFinished(code, null);
        }
    }

    /**
     * Waits for at least n results, returns a copy and clears got, so each step is checked on its
     * own.
     */
    List<String> take(int n) throws Exception {
        Idle.until(() -> got.size() >= n, 5000);
        List<String> r = new ArrayList<>(got);
        got.clear();
        return r;
    }

    @Test
    public void codeMappings() throws Exception {
        StubServer server = new StubServer().start();
        try {
            server.pointUrls();
            Activity game = Robolectric.buildActivity(Activity.class).setup().get();
            NorteriaModel m = NorteriaModel.getInstance();
            m.init(game, 611, cb);
            assertEquals(Arrays.asList("909"), take(1));

            m.invokeAction(game, 355, null, cb);
            // Fires the login callback held after the preceding invokeAction directly, without
            // loading the web page.
            fire(WebActivityContainer.getLoginCallback());
            assertEquals(login, take(4));

            m.onPay(game, new HashMap<>(), cb);
            for (int c : new int[]{32, 33, 34}) {
                // The pay callback from one onPay call is fired three times, and each firing is
                // mapped separately.
                PayManager.getInstance().getPayCallback().onFinished(c, new JSONObject());
            }
            assertEquals(Arrays.asList("989", "645", "867"), take(3));

            m.invokeAction(game, 273, null, cb);
            ActivityContainer quit = Robolectric.buildActivity(ActivityContainer.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            quit.onBackPressed();
            assertEquals(Arrays.asList("-1"), take(1));

            // The page login's session_id is used as the authorize code for the token exchange.
            String[] u = DemoModelTest.token(server, new JSONObject(server.post("/union/page/api/login", "user_name",
                    "roler", "password", "p")).getJSONObject("content").getString("session_id"));
            HashMap<String, Object> role = new HashMap<>();
            m.initUserInfo(u[1], u[0], "roler");
            m.updateRoleInfo(role, cb);
            assertEquals(Arrays.asList("0"), take(1));
            m.initUserInfo("stale", u[0], "roler");
            m.updateRoleInfo(role, cb);
            assertEquals(Arrays.asList("1"), take(1));
            // Nothing listens on port 1, so the request fails, and the role update reports 16.
            COMMON_URL.ROLE_UPDATE = "http://127.0.0.1:1/role";
            m.updateRoleInfo(role, cb);
            assertEquals(Arrays.asList("16"), take(1));

            m.setSwitchingAccountCallBack(cb);
            m.switchingAccount(game);
            fire(WebActivityContainer.getLoginCallback());
            List<String> sw = take(4);
            // Keeps only the code of the first switching result, since its authorize code is not
            // checked here.
            sw.set(0, sw.get(0).split(" ")[0]);
            assertEquals(Arrays.asList("951", "83", "24", "-1"), sw);
        } finally {
            server.stop();
        }
    }
}
