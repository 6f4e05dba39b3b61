package com.brivovex.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.brivovex.sdk.testserver.Idle;
import com.brivovex.sdk.testserver.StubServer;
import com.brivovex.sdk.union.jsbrdige.JsWebviewBase;
import com.brivovex.sdk.union.ui.WebActivityContainer;
import com.brivovex.sdk.union.ui.res.UIManager;
import com.norteria.jsdk.Model.UserInfo;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;

/** Plays the demo game as its player against the stand-in: launch, splash result, init, the page's bridge, login. */
public final class DemoPlayer {
    public static StubServer server;
    public static MainActivity main;
    /**
     * The intent MainActivity used to start the splash, kept so its result can be delivered later.
     */
    public static Intent splash;

    /** The app's manifest meta-data, changeable before the SDK reads it. */
    public static Bundle meta() {
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.brivovex.sdk").applicationInfo.metaData;
    }

    /** Stand-in up, MainActivity created (it starts the splash; its result is not delivered yet). */
    public static MainActivity create() throws Exception {
        server = new StubServer().start();
        server.pointUrls();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Taken at once; otherwise the next getNextStartedActivity() call would return the splash
        // intent first.
        splash = shadowOf(main).getNextStartedActivity();
        return main;
    }

    /** The splash result reaches MainActivity: main screen, init(183); waits for the init outcome. */
    public static void splashDone() throws Exception {
        shadowOf(main).receiveResult(splash, 466, new Intent());
        // Either outcome ends the wait, so a test that needs success checks the "init ok" count
        // itself.
        Idle.until(() -> count("union sdk init ok") + count("union sdk init fail") > 0, 10000);
    }

    public static MainActivity launch() throws Exception {
        create();
        splashDone();
        return main;
    }

    /** Logs in on the login page the game opened; returns the user id. */
    public static String login(String name) throws Exception {
        // The next started activity must be the login page (TYPE 33), or open() fails.
        ActivityController<WebActivityContainer> c = open(WebActivityContainer.class, 33);
        // The password is "pw" + name, e.g. login("payer01") uses "pwpayer01".
        String content = new JSONObject(server.post("/union/page/api/login", "user_name", name, "password", "pw" + name))
                .getJSONObject("content").toString();
        send(c.get(), "registLoginVerifySuccessFunction", content);
        Idle.until(() -> UserInfo.userId != null, 10000);
        // Takes the page through pause, stop and destroy so it does not stay resumed over
        // MainActivity.
        c.pause().stop().destroy();
        return new JSONObject(content).getString("user_id");
    }

    /** Opens the next activity the game started, checking its class and TYPE. */
    public static <T extends Activity> ActivityController<T> open(Class<T> cls, int type) {
        // Consumes the intent, so a second open() examines the one after it.
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        // The default of -1 makes an intent without TYPE fail unless -1 is expected.
        assertEquals(type, i.getIntExtra("TYPE", -1));
        ActivityController<T> c = Robolectric.buildActivity(cls, i).setup();
        idle();
        return c;
    }

    /** The first activity of class c the game starts within ms (others skipped), or null. */
    public static Intent await(Class<?> c, long ms) throws Exception {
        Intent[] got = {null};
        Idle.until(() -> {
            // Drains started intents and drops the ones that don't match. Draining stops at the
            // first match, so later intents stay queued.
            for (Intent i; got[0] == null && (i = shadowOf(main).getNextStartedActivity()) != null; ) {
                // getComponent() is null for implicit intents such as ACTION_VIEW.
                if (i.getComponent() != null && i.getComponent().getClassName().equals(c.getName())) got[0] = i;
            }
            return got[0] != null;
        }, ms);
        return got[0];
    }

    public static WebView web(Activity a) {
        return a.findViewById(UIManager.getID(a, "yw_login_webview"));
    }

    /** The page calls a native bridge handler. */
    public static void send(Activity a, String handler, String data) {
        ((JsWebviewBase.Bridge) shadowOf(web(a)).getJavascriptInterface(JsWebviewBase.BRIDGE_NAME)).send(handler, data, "");
        idle();
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** How often the game logged msg. */
    public static int count(String msg) {
        // Counts only exact message matches logged under tag "ywan DEMO".
        return (int) ShadowLog.getLogsForTag("ywan DEMO").stream().filter(i -> msg.equals(i.msg)).count();
    }

    /** A full role map for log reports. */
    public static HashMap<String, String> role() {
        HashMap<String, String> m = new HashMap<>();
        // Each key maps to its own name plus "1", e.g. role_name to role_name1; level is set apart
        // to "7".
        for (String k : "role_id,role_name,server_id,server_name,balance,vip_level,guild".split(",")) m.put(k, k + "1");
        m.put("level", "7");
        return m;
    }
}
