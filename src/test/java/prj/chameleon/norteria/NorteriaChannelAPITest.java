/*
 * Drives NorteriaChannelAPI as a host would, in one long test covering init, web-page login, buy,
 * exit, role upload, logout and a second login after switching. Each page is built from the next
 * started intent, matched by TYPE (33 login, 37 pay, 35 exit). The page's WebView bridge is then
 * called with a handler name and JSON, as its script would. cb records codes in got and cb2 in
 * got2, and both keep the last data in last.
 */
package prj.chameleon.norteria;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.brivovex.sdk.testserver.*;
import com.brivovex.sdk.union.account.UserManager;
import com.brivovex.sdk.union.jsbrdige.JsWebviewBase;
import com.brivovex.sdk.union.ui.*;
import com.norteria.jsdk.UnionJSDK;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import java.util.*;

import prj.chameleon.channelapi.IDispatcherCb;

@RunWith(RobolectricTestRunner.class)
public class NorteriaChannelAPITest {
    StubServer server;
    Activity game;
    NorteriaChannelAPI api = new NorteriaChannelAPI();
    List<String> got = new ArrayList<>(), got2 = new ArrayList<>();
    JSONObject last;
    IDispatcherCb cb = (c, d) -> { got.add("" + c); last = d; }, cb2 = (c, d) -> { got2.add("" + c); last = d; };

    @Test
    public void hostDrivesThePlugin() throws Exception {
        server = new StubServer().start();
        try {
            server.pointUrls();
            game = Robolectric.buildActivity(Activity.class).setup().get();
            api.setChannelConfig("norteria", new JSONObject("{landscape:true}"));
            api.initCfg();
            api.onCreate(game);
            // Init with a null activity reports 4, and the real init then reports 0.
            api.init(null, false, cb);
            api.init(game, false, cb);
            Idle.until(() -> got.size() == 2, 10000);
            assertEquals(Arrays.asList("4", "0"), got);

            api.login(game, cb, null);
            String sid = pageLogin("host_a");
            // The login result carries uid and name, the channel, and the session as the wrapped
            // session id.
            assertEquals("0 uid name norteria 1_jsdk_" + sid + "_jsdk_demo_app_key", got.get(2) + " " + last.getString("uid")
                    + " " + last.getString("name") + " " + last.getString("channel") + " " + last.getString("session"));
            // onLoginRsp with code 0 returns true and stores the uid in both user stores, with the
            // session string as the access token.
            assertTrue(api.onLoginRsp("{\"code\":0}"));
            assertEquals("uid uid " + last.getString("session"), com.norteria.jsdk.Model.UserInfo.userId + " "
                    + UserManager.getInstance().getUserInfo().getUid() + " " + UserManager.getInstance().getUserInfo().getAccessToken());

            // The success handler gives 0 and the fail handler 11. The first pay request carries
            // the order id, the fee and the user id.
            assertEquals("0", buy("cp1", "registFunSuccessReportFunction"));
            assertEquals("11", buy("cp2", "registFunFailFunction"));
            Map<String, String> pay = server.received("/jsdk/pay/pay").get(0);
            assertEquals("cp1 600 uid", pay.get("app_order_id") + " " + pay.get("total_fee") + " " + pay.get("user_id"));

            // Quitting gives 25 with content 32, and backing out gives 25 with content 33.
            assertEquals("25 32", exit(true));
            assertEquals("25 33", exit(false));

            JSONObject role = new JSONObject("{roleID:r1,roleName:hero,serverID:s1,serverName:S1,roleLevel:5,"
                    + "balance:10,partyName:g1,vipLevel:2}");
            // Actions 1 to 4 upload one report each, and a fifth upload omits partyName. Only
            // three reports arrive, all with guild g1, typed 353, 383 and 634, so the upload
            // without partyName sent nothing.
            for (int a = 1; a <= 4; a++) {
                api.uploadUserData(game, role.put("action", a));
            }
            role.remove("partyName");
            api.uploadUserData(game, role.put("action", 1));
            Idle.until(() -> false, 1500);
            List<String> reports = new ArrayList<>();
            for (Map<String, String> r : server.received("/union/log/report")) {
                reports.add(r.get("type") + " " + r.get("role_id") + r.get("role_name") + r.get("level") + r.get("guild"));
            }
            Collections.sort(reports);
            assertEquals("[353 r1hero5g1, 383 r1hero5g1, 634 r1hero5g1]", reports.toString());

            // Logout reports 22.
            api.logout(game, cb);
            assertEquals("22", got.get(got.size() - 1));

            int n = got.size();
            api.login(game, cb2, null);
            // The second login opens the login page, and backing out gives 4 to cb2.
            Robolectric.buildActivity(WebActivityContainer.class, open(33)).setup().get().onBackPressed();
            assertEquals(Arrays.asList("4"), got2);
            UnionJSDK.getInstance().switchingAccount(game);
            pageLogin("host_b");
            // After the switch and page login, another login opens no page. got2 ends as 4 then 0,
            // and got is unchanged.
            api.login(game, cb2, null);
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
            assertEquals(Arrays.asList("4", "0"), got2);
            assertEquals(n, got.size());
        } finally {
            server.stop();
        }
    }

    Intent open(int type) {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type, i.getIntExtra("TYPE", -1));
        return i;
    }

    /**
     * Builds the container and idles the looper so the page finishes setting up. It then calls
     * send on the bridge object registered under BRIDGE_NAME on yw_login_webview.
     */
    ActivityController<WebActivityContainer> page(int type, String handler, String data) {
        ActivityController<WebActivityContainer> page = Robolectric.buildActivity(WebActivityContainer.class, open(type)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Activity a = page.get();
        WebView w = a.findViewById(a.getResources().getIdentifier("yw_login_webview", "id", a.getPackageName()));
        ((JsWebviewBase.Bridge) shadowOf(w).getJavascriptInterface(JsWebviewBase.BRIDGE_NAME)).send(handler, data, "");
        return page;
    }

    /**
     * Logs the user in on the stub server and passes the reply content to the success handler. It
     * waits until the page finishes, destroys it and returns the session id.
     */
    String pageLogin(String user) throws Exception {
        JSONObject c = new JSONObject(server.post("/union/page/api/login", "user_name", user, "password", "pw1"))
                .getJSONObject("content");
        ActivityController<WebActivityContainer> page = page(33, "registLoginVerifySuccessFunction", c.toString());
        Idle.until(() -> page.get().isFinishing(), 5000);
        page.destroy();
        return c.getString("session_id");
    }

    /**
     * Records got's size first, so the method returns exactly the first result this buy adds.
     */
    String buy(String order, String handler) throws Exception {
        int n = got.size();
        api.buy(game, order, "r1", "hero", "s1", "gem", "p1", "info", 1, 600, "http://game/notify", cb);
        Idle.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000);
        ActivityController<WebActivityContainer> page = page(37, handler, "{}");
        Idle.until(() -> got.size() > n, 5000);
        page.destroy();
        return got.get(n);
    }

    String exit(boolean quit) throws Exception {
        api.exit(game, cb);
        ActivityContainer c = Robolectric.buildActivity(ActivityContainer.class, open(35)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        if (quit) {
            c.findViewById(c.getResources().getIdentifier("jh_quit_btn_quit", "id", c.getPackageName())).performClick();
        } else {
            c.onBackPressed();
        }
        // Returns the last code together with the content value kept in last.
        return got.get(got.size() - 1) + " " + last.getInt("content");
    }
}
