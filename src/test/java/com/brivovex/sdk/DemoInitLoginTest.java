/*
 * Drives the demo from launch through a full web login. It checks the signed init request and the
 * login and pay URLs that init rewrites. It checks the cancel path when the login page is closed
 * with back, and that a double tap opens only one page. It then plays the JavaScript bridge
 * handshake and the login callback, which must end in a token request, a stored user and a visible
 * float widget. A WebView shadow records every loadUrl, so the test can read the javascript: calls
 * the page receives after onPageFinished.
 */
package com.brivovex.sdk;

import static com.brivovex.sdk.DemoPlayer.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.brivovex.sdk.testserver.Idle;
import com.brivovex.sdk.union.account.UserManager;
import com.brivovex.sdk.union.jsbrdige.JsWebviewBase;
import com.brivovex.sdk.union.ui.WebActivityContainer;
import com.brivovex.sdk.union.ui.res.UIManager;
import com.norteria.jsdk.Model.UserInfo;
import com.norteria.sdkpubliclib.api.COMMON_URL;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DemoInitLoginTest.Recording.class)
public class DemoInitLoginTest {
    @Implements(WebView.class)
    public static class Recording extends ShadowWebView {
        static final List<String> urls = new ArrayList<>();

        @Implementation
        protected void loadUrl(String url) {
            urls.add(url);
            super.loadUrl(url);
        }
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void initSignedThenWebLogin() throws Exception {
        create();
        splashDone();
        Map<String, String> init = server.received("/union/sdk/init").get(0);
        assertEquals("demo_app_key", init.get("jh_app_id"));
        // The sign must equal generateMD5String over sign key, app key, sdk_version and time_stamp
        // concatenated in that order, with the last two read back from the same request. A
        // different order gives a different digest and fails.
        assertEquals(main.generateMD5String("demo_sign_key" + "demo_app_key" + init.get("sdk_version") + init.get("time_stamp")), init.get("sign"));
        // Init must have rewritten both page URLs to the server's base, with the app key as the
        // jh_app_id query parameter.
        assertEquals(server.base() + "/union/page/login?jh_app_id=demo_app_key", COMMON_URL.URL_LOGIN);
        assertEquals(server.base() + "/union/page/pay?jh_app_id=demo_app_key", COMMON_URL.URL_PAY);
        assertTrue(count("union sdk init ok") > 0);

        // init -> login(): the login page; back on it -> 24
        WebActivityContainer first = open(WebActivityContainer.class, 33).get();
        assertEquals(COMMON_URL.URL_LOGIN, shadowOf(web(first)).getLastLoadedUrl());
        // Back on the login page reports a cancel, seen both as the toast and as the game's log
        // line.
        first.onBackPressed();
        assertEquals("登录取消", ShadowToast.getTextOfLatestToast());
        assertTrue(count("union sdk login cancel") > 0);

        // two taps on 登录 open one page; back on it lets 登录 open a page again
        View loginButton = main.findViewById(com.guangyv.fx3d.R.id.jh_widget_content_image_btn_gift);
        loginButton.performClick();
        loginButton.performClick();
        WebActivityContainer once = open(WebActivityContainer.class, 33).get();
        // Nothing further was queued, so the second tap did not start another page while the first
        // was open.
        assertNull(shadowOf(main).getNextStartedActivity());
        once.onBackPressed();
        // Count is 2: the cancel from the first page plus this one.
        assertEquals(2, count("union sdk login cancel"));
        loginButton.performClick();
        WebActivityContainer login = open(WebActivityContainer.class, 33).get();
        WebView w = web(login);
        assertEquals(COMMON_URL.URL_LOGIN, shadowOf(w).getLastLoadedUrl());
        // Cleared so the loop below sees only the javascript: urls loaded in answer to
        // onPageFinished.
        Recording.urls.clear();
        // Calls the page-finished hook by hand; the native side answers by loading javascript:
        // urls into the WebView.
        w.getWebViewClient().onPageFinished(w, COMMON_URL.URL_LOGIN);
        JSONArray call = null;
        for (String u : Recording.urls) {
            // Each url is read as a call: the text between the first '(' and the last character is
            // wrapped in brackets and parsed as a JSON array. For example, f("a","{}","cb") gives
            // ["a","{}","cb"].
            JSONArray a = new JSONArray("[" + u.substring(u.indexOf('(') + 1, u.length() - 1) + "]");
            // Keeps the last call whose first argument is registJSInitial. Its second argument is
            // the initial JSON and its third is the id answered through the bridge below.
            call = "registJSInitial".equals(a.getString(0)) ? a : call;
        }
        JSONObject initial = new JSONObject(call.getString(1));
        assertEquals("demo_app_key", initial.getString("jh_app_id"));
        assertEquals("demo_channel", initial.getString("jh_channel"));
        ((JsWebviewBase.Bridge) shadowOf(w).getJavascriptInterface(JsWebviewBase.BRIDGE_NAME)).response(call.getString(2), "ok");
        Idle.until(() -> !server.received("/union/log/report").isEmpty(), 10000);
        Map<String, String> report = server.received("/union/log/report").get(0);
        assertEquals("110", report.get("type"));
        assertEquals("demo_channel", report.get("jh_channel"));

        // Gets a real session from the server's login API for player1; its content is what the
        // page would hand to the native side.
        JSONObject content = new JSONObject(server.post("/union/page/api/login", "user_name", "player1", "password", "pw1")).getJSONObject("content");
        send(login, "registLoginVerifySuccessFunction", content.toString());
        // The user id is set only once the native login flow finishes, so the test polls for it.
        Idle.until(() -> UserInfo.userId != null, 10000);
        // The authorize_code is built as "1_jsdk_" + session_id + "_jsdk_" + app key. For example,
        // session s9 gives 1_jsdk_s9_jsdk_demo_app_key.
        assertEquals("1_jsdk_" + content.getString("session_id") + "_jsdk_demo_app_key",
                server.received("/jsdk/oauth/token").get(0).get("authorize_code"));
        assertEquals(content.getString("user_id"), UserInfo.userId);
        // Two UserInfo types are checked: the static jsdk model and the account one from
        // UserManager. Both must hold the same uid and access token.
        com.brivovex.sdk.union.account.UserInfo user = UserManager.getInstance().getUserInfo();
        assertEquals(content.getString("user_id"), user.getUid());
        assertEquals(UserInfo.accessToken, user.getAccessToken());
        // The token stored by login must be accepted by the server's role update, which answers
        // ret 1.
        assertEquals(1, new JSONObject(server.post("/union/role/update", "access_token", UserInfo.accessToken,
                "user_id", UserInfo.userId)).getInt("ret"));
        // After login, the view looked up by the name float_widget must be visible.
        assertEquals(View.VISIBLE, main.findViewById(UIManager.getID(main, "float_widget")).getVisibility());
    }
}
