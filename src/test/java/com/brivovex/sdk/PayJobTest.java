/*
 * Checks payment from the game's pay button. Before login a tap only shows a toast and sends
 * nothing. After login each tap sends one /jsdk/pay/pay request and opens a TYPE 37 page, whose
 * first bridge call carries the order parameters. Four outcomes are then played, and the game's
 * success, fail and cancel log lines are counted after each: success report then return, fail
 * report then return, back on the page, and return with no report.
 */
package com.brivovex.sdk;

import static com.brivovex.sdk.DemoPlayer.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.brivovex.sdk.testserver.Idle;
import com.brivovex.sdk.union.ui.WebActivityContainer;

import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PayJobTest {
    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void payPageOutcomesReachTheGame() throws Exception {
        launch();
        // No user is logged in yet, so the tap must stop at the toast.
        click(main, R.id.jh_widget_content_text_gift);
        assertEquals("未初始化用户信息", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.received("/jsdk/pay/pay").size());
        String uid = login("payer01");

        WebActivityContainer page = pay(1);
        JSONObject sent = pageParams(page);
        Map<String, String> req = server.received("/jsdk/pay/pay").get(0);
        assertEquals(uid, req.get("user_id"));
        assertEquals("100001", req.get("j_game_id"));
        // The page's cp_trade_no must be the order id sent in the pay request.
        assertEquals(req.get("app_order_id"), sent.getString("cp_trade_no"));
        assertEquals(uid, sent.getString("user_id"));
        assertEquals(com.norteria.jsdk.Model.UserInfo.accessToken, sent.getString("access_token"));
        // The URL ends with the order number; trailing digits are stripped to compare the prefix,
        // e.g. .../notify?order_id=J123 becomes .../notify?order_id=J.
        assertEquals(server.base() + "/jsdk/pay/notify?order_id=J", sent.getString("notify_url").replaceAll("\\d+$", ""));
        assertEquals("demo_app_key", sent.getString("jh_app_id"));
        assertEquals("demo_channel", sent.getString("jh_channel"));
        assertEquals(0, sent.getInt("pay_mode"));
        assertEquals("product_id_test", sent.getString("product_id"));
        send(page, "registFunSuccessReportFunction", "{}");
        send(page, "registReturnGameFunction", "{}");
        assertOutcomes(1, 0, 0);

        page = pay(2);
        send(page, "registFunFailFunction", "{}");
        send(page, "registReturnGameFunction", "{}");
        assertOutcomes(1, 1, 0);

        // Back on the pay page counts as one cancel.
        pay(3).onBackPressed();
        assertOutcomes(1, 1, 1);

        // Returning without any report also counts as a cancel, taking the count from 1 to 2.
        send(pay(4), "registReturnGameFunction", "{}");
        assertOutcomes(1, 1, 2);
    }

    /** Taps 支付 and opens the pay page it starts, loaded. */
    static WebActivityContainer pay(int n) throws Exception {
        click(main, R.id.jh_widget_content_text_gift);
        // Peek leaves the started activity queued for open() to take.
        Idle.until(() -> shadowOf(main).peekNextStartedActivity() != null, 10000);
        // n must equal the pay requests so far, so calls have to go 1, 2, 3, 4 in order.
        assertEquals(n, server.received("/jsdk/pay/pay").size());
        WebActivityContainer page = open(WebActivityContainer.class, 37).get();
        WebView web = web(page);
        // Fires onPageFinished by hand with the loaded URL, so the native side pushes the pay
        // parameters to the page.
        web.getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        return page;
    }

    /**
     * Reads the last javascript: URL and cuts off the norteriaBridgeHandle( prefix and the last
     * character. The rest is parsed as JSON arguments: the first must be registFunReportFunction,
     * and the second is the parameter object.
     */
    private static JSONObject pageParams(WebActivityContainer page) throws Exception {
        String js = shadowOf(web(page)).getLastLoadedUrl();
        String head = "javascript:norteriaBridgeHandle(";
        JSONArray args = new JSONArray("[" + js.substring(head.length(), js.length() - 1) + "]");
        assertEquals("registFunReportFunction", args.getString(0));
        return new JSONObject(args.getString(1));
    }

    /**
     * Compares running totals, not increments, so callers pass the cumulative counts.
     */
    static void assertOutcomes(int paid, int failed, int cancelled) {
        assertEquals(paid, count("union sdk pay success"));
        assertEquals(failed, count("union sdk pay fail"));
        assertEquals(cancelled, count("union sdk pay cancel"));
    }
}
