/*
 * Drives DemoModel against a StubServer through init, a login form, registration, payment with an
 * order check on return, a double-press quit and account switching. Activities the model starts
 * are taken from the application's started-activity queue and built with Robolectric. Form views
 * are found by resource name under the L or R prefix. Callback results are recorded as "code
 * authorize_code" strings in got, or in sw for the switching callback. Server replies are
 * asynchronous, so checks poll with Idle.until.
 */
package com.norteria.jsdk.Model.ChannelImp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.brivovex.sdk.testserver.*;
import com.norteria.jsdk.Model.ChannelImp.controller.*;
import com.norteria.jsdk.Model.*;
import com.norteria.jsdk.Model.IAPI.IJcallBack;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class DemoModelTest {
    /**
     * CODE matches a 951 result whose authorize code wraps a numeric code between 1_jsdk_ and
     * _jsdk_demo_app_key. L and R prefix the view ids of the login and register layouts.
     */
    static final String CODE = "951 1_jsdk_\\d+_jsdk_demo_app_key", L = "j_jh_login_", R = "j_jh_register_";
    StubServer server;
    Activity game;
    DemoModel demo = DemoModel.getInstance();
    List<String> got = new ArrayList<>(), sw = new ArrayList<>();
    /**
     * cb and swCb write to separate lists, so switching results can be told apart from ordinary
     * login results.
     */
    IJcallBack cb = rec(got), swCb = rec(sw);

    static IJcallBack rec(List<String> l) {
        // Null data records the code plus one space, for example "909 ", which is why the expected
        // strings end in a space.
        return (c, d) -> l.add(c + " " + (d == null ? "" : d.optString("authorize_code")));
    }

    @Before
    public void setUp() throws Exception {
        server = new StubServer().start();
        server.pointUrls();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Exchanges an authorize code for a user id and access token at /jsdk/oauth/token. Code 42
     * becomes authorize_code 1_jsdk_42_jsdk_demo_app_key, and the request is signed with md5 of
     * the parameter string including the game secret. NorteriaModelTest reuses this helper.
     */
    static String[] token(StubServer s, String code) throws Exception {
        String ac = "1_jsdk_" + code + "_jsdk_demo_app_key";
        JSONObject t = new JSONObject(s.post("/jsdk/oauth/token", "authorize_code", ac, "j_game_id", "100001", "time", "1",
                "sign", Cryptography.md5("authorize_code=" + ac + "&j_game_id=100001&j_game_secret=demo_game_secret&time=1")))
                .getJSONObject("content");
        return new String[]{t.getString("user_id"), t.getString("access_token")};
    }

    Intent next() {
        // next() removes the intent it returns, whereas started() only peeks. Polling with
        // started() therefore leaves the intent for a later next().
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    boolean started() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
    }

    <T extends Activity> T open(Class<T> c) {
        return Robolectric.buildActivity(c, next()).setup().get();
    }

    static TextView view(Activity a, String id) {
        // Resolves ids by name with getIdentifier. An unknown name gives 0, and findViewById then
        // returns null.
        return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    static void submit(Activity a, String p, String name, String pw, String button) {
        view(a, p + "edit_text_user_name").setText(name);
        view(a, p + "edit_text_password").setText(pw);
        view(a, p + button).performClick();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void initTakesTheTwoOrientations() {
        // 183 and 611 each report 909, while 1 reports nothing and leaves the orientation error
        // toast, so got holds two entries.
        demo.init(game, 183, cb);
        demo.init(game, 611, cb);
        demo.init(game, 1, cb);
        assertEquals(Arrays.asList("909 ", "909 "), got);
        assertEquals("传入方向参数错误", toast());
    }

    @Test
    public void loginFormLogsInAndKeepsCredentials() throws Exception {
        demo.invokeAction(game, 355, null, cb);
        JsdkLoginActivity form = open(JsdkLoginActivity.class);
        // Empty fields and a name containing a space are both rejected by a toast before any
        // request is sent.
        submit(form, L, "", "", "btn_quick_login");
        assertEquals("请填写用户名与密码", toast());
        submit(form, L, "bad name", "pw123456", "btn_quick_login");
        assertEquals("用户名包含非法字符", toast());
        submit(form, L, "player_01", "pw123456", "btn_quick_login");
        Idle.until(() -> got.size() == 1, 5000);
        assertTrue(got.get(0).matches(CODE));
        assertTrue(form.isFinishing());
        Map<String, String> req = server.received("/demo/oauth/authorize").get(0);
        // The server receives the password hashed by Utils.generatePassword, not the plain text.
        assertEquals("player_01 " + Utils.generatePassword("pw123456"), req.get("user_name") + " " + req.get("password"));

        demo.invokeAction(game, 355, null, cb);
        form = open(JsdkLoginActivity.class);
        // Reopening the form fills in the last successful credentials, with the password in plain
        // text.
        assertEquals("player_01 pw123456", view(form, L + "edit_text_user_name").getText() + " "
                + view(form, L + "edit_text_password").getText());
        // Backing out of the form reports 24 with no data.
        form.onBackPressed();
        assertEquals("24 ", got.get(1));
    }

    @Test
    public void registerMakesAccountThenLogsIn() throws Exception {
        demo.invokeAction(game, 355, null, cb);
        JsdkLoginActivity form = open(JsdkLoginActivity.class);
        view(form, L + "btn_quick_sign_up").performClick();
        submit(open(JsdkRegisterActivity.class), R, "new_player", "secret99", "btn_sign_up");
        Idle.until(() -> !got.isEmpty(), 5000);
        assertTrue(got.get(0).matches(CODE));
        Map<String, String> reg = server.received("/demo/user/userRegV3").get(0);
        assertEquals("new_player " + Utils.generatePassword("secret99"), reg.get("user_name") + " " + reg.get("password"));

        // This reuses the first login form. Registering the same name again fails with the
        // name-exists toast, and no second callback arrives.
        view(form, L + "btn_quick_sign_up").performClick();
        submit(open(JsdkRegisterActivity.class), R, "new_player", "other999", "btn_sign_up");
        Idle.until(() -> "用户名已存在".equals(toast()), 5000);
        assertEquals("用户名已存在", toast());
        assertEquals(1, got.size());
    }

    @Test
    public void payChecksTheOrderOnReturn() throws Exception {
        // Creates a user directly on the stub server and puts its id and token into the static
        // UserInfo fields that onPay uses.
        String[] user = token(server, new JSONObject(server.post("/demo/oauth/authorize", "user_name", "payer_01",
                "password", "x")).getJSONObject("content").getString("code"));
        UserInfo.userId = user[0];
        UserInfo.accessToken = user[1];
        // A paid order reports 989 on return, and an unpaid one reports 645.
        assertEquals("989 ", pay(600, true));
        assertEquals("645 ", pay(300, false));

        UserInfo.accessToken = "stale";
        // With a stale token the order request fails with a toast, and no pay page is started.
        demo.onPay(game, new HashMap<>(), cb);
        Idle.until(() -> "access_token 无效".equals(toast()), 5000);
        assertEquals("access_token 无效", toast());
        assertFalse(started());
    }

    /**
     * Places an order, waits for the pay page intent and checks both the fee sent in order_data
     * and the page URL. If paid is set, it marks the order paid on the server before pressing
     * back. The back press makes the page check the order and report one result.
     */
    String pay(int fee, boolean paid) throws Exception {
        got.clear();
        HashMap<String, Object> order = new HashMap<>();
        order.put("total_fee", fee);
        demo.onPay(game, order, cb);
        Idle.until(this::started, 5000);
        Intent i = next();
        String sn = i.getStringExtra("order_sn"), url = i.getStringExtra("PARAM_URL");
        List<Map<String, String>> o = server.received("/demo/pay/order");
        assertEquals(fee, new JSONObject(o.get(o.size() - 1).get("order_data")).getInt("total_fee"));
        // The URL doubles as the failure message. It must point at /demo/pay/pay and carry the
        // order number as n.
        assertTrue(url, url.startsWith(server.base() + "/demo/pay/pay?") && url.contains("n=" + sn + "&"));
        JsdkPayActivity page = Robolectric.buildActivity(JsdkPayActivity.class, i).setup().get();
        if (paid) {
            server.post("/demo/pay/pay", "order_sn", sn);
        }
        page.onBackPressed();
        Idle.until(() -> !got.isEmpty(), 5000);
        assertTrue(page.isFinishing());
        return got.get(0);
    }

    @Test
    public void quitWantsASecondPress() {
        // The first press only toasts, and a second press reports 322. After the main looper is
        // advanced 3 s, a third press adds nothing to got, so the window for a second press has
        // already closed.
        demo.invokeAction(game, 273, null, cb);
        assertEquals("再次按下返回键退出游戏", toast());
        assertTrue(got.isEmpty());
        demo.invokeAction(game, 273, null, cb);
        assertEquals(Arrays.asList("322 "), got);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        demo.invokeAction(game, 273, null, cb);
        assertEquals(1, got.size());
    }

    @Test
    public void switchAccount() throws Exception {
        // With both callbacks null, switching starts nothing.
        demo.setStartSwitchingAccountCallback(null);
        demo.setSwitchingAccountCallBack(null);
        demo.switchingAccount(game);
        assertFalse(started());

        demo.setStartSwitchingAccountCallback(cb);
        demo.setSwitchingAccountCallBack(swCb);
        // With a start callback set, switching reports 951 to it and opens no form.
        demo.switchingAccount(game);
        assertEquals(Arrays.asList("951 "), got);
        assertFalse(started());

        demo.setStartSwitchingAccountCallback(null);
        // With only the switching callback set, the login form opens with isSwitch true, and its
        // login result goes to swCb.
        demo.switchingAccount(game);
        Intent i = next();
        assertTrue(i.getBooleanExtra("isSwitch", false));
        submit(Robolectric.buildActivity(JsdkLoginActivity.class, i).setup().get(), L, "switcher_1", "pw123456", "btn_quick_login");
        Idle.until(() -> !sw.isEmpty(), 5000);
        assertTrue(sw.get(0).matches(CODE));
    }
}
