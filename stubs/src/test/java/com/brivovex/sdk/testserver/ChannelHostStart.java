// Plays the channel host that loads the NorteriaChannelAPI plug-in, against the server stand-in (not
// run by `mvn test`):
//   mvn -q test -Dtest=ChannelHostStart -Dsurefire.failIfNoSpecifiedTests=false
package com.brivovex.sdk.testserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.brivovex.sdk.union.jsbrdige.JsWebviewBase;
import com.brivovex.sdk.union.ui.WebActivityContainer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import prj.chameleon.norteria.NorteriaChannelAPI;

@RunWith(RobolectricTestRunner.class)
public class ChannelHostStart {

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer().start();
        try {
            server.pointUrls();
            final List<String> got = new ArrayList<>();
            Activity game = Robolectric.buildActivity(Activity.class).setup().get();

            NorteriaChannelAPI api = new NorteriaChannelAPI();
            api.setChannelConfig("norteria", new JSONObject("{\"landscape\":true,\"RATE\":\"10\"}"));
            api.initCfg();
            api.onCreate(game);
            api.init(game, false, (code, data) -> got.add("init -> " + code + " " + data));
            Idle.until(() -> !got.isEmpty(), 10000);

            api.login(game, (code, data) -> got.add("login -> " + code + " " + data), null);
            shadowOf(Looper.getMainLooper()).idle();

            System.out.println("callbacks: " + got);
            Intent opened = shadowOf(game).getNextStartedActivity();
            if (opened == null) {
                System.out.println("no login page opened");
                return;
            }
            System.out.println("login opened: " + opened.getComponent().getClassName() + " TYPE=" + opened.getIntExtra("TYPE", -1));
            WebActivityContainer page = Robolectric.buildActivity(WebActivityContainer.class, opened).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            View webView = page.findViewById(page.getResources().getIdentifier("yw_login_webview", "id", page.getPackageName()));
            System.out.println("login page URL: " + (webView == null ? null : shadowOf((WebView) webView).getLastLoadedUrl()));

            // The page logs the player in on its server and reports to the bridge, as its script would.
            String content = new JSONObject(server.post("/union/page/api/login", "user_name", "host_player", "password", "secret1"))
                    .getJSONObject("content").toString();
            System.out.println("page login answer: " + content);
            ((JsWebviewBase.Bridge) shadowOf((WebView) webView).getJavascriptInterface(JsWebviewBase.BRIDGE_NAME))
                    .send("registLoginVerifySuccessFunction", content, "");
            Idle.until(() -> got.size() > 1, 5000);
            System.out.println("callbacks: " + got);
            System.out.println("onLoginRsp -> " + api.onLoginRsp("{\"code\":0}"));
        } finally {
            server.stop();
        }
    }
}
