/*
 * Checks the float widget. After launch, two taps on one button add exactly one view to the
 * content layout. Each of four menu entries, opened from the float icon, starts a web page with
 * its own TYPE and URL path. A page's gameOpenDownloads call starts a VIEW intent for the given
 * URL, and a click on the widget layout removes the added view.
 */
package com.brivovex.sdk;

import static com.brivovex.sdk.DemoPlayer.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.brivovex.sdk.union.ui.WebActivityContainer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FloatWidgetTest {
    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void iconMenuPagesAndClose() throws Exception {
        launch();
        // Takes the login page the game starts after init, if one appears within a second, so
        // open() below sees only the menu pages.
        await(WebActivityContainer.class, 1000);
        ViewGroup content = main.findViewById(android.R.id.content);
        int before = content.getChildCount();
        main.findViewById(R.id.jh_widget_content_image_btn_activity).performClick();
        main.findViewById(R.id.jh_widget_content_image_btn_activity).performClick();
        // The second tap must not add a second view.
        assertEquals(before + 1, content.getChildCount());
        String[] pages = {"userCenter", "gift", "customer", "newGame"};
        int[] types = {65, 69, 70, 71};
        WebActivityContainer page = null;
        for (int n = 0; n < 4; n++) {
            main.findViewById(R.id.float_widget).performClick();
            ((ViewGroup) content.getChildAt(before + 1)).getChildAt(n).performClick();
            assertEquals(before + 1, content.getChildCount());
            page = open(WebActivityContainer.class, types[n]).get();
            String url = shadowOf(web(page)).getLastLoadedUrl();
            assertTrue(url, url.startsWith(server.base() + "/union/page/" + pages[n] + "?jh_app_id=demo_app_key"));
        }
        send(page, "gameOpenDownloads", "{\"gameUrl\":\"http://127.0.0.1/g2.apk\"}");
        Intent view = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1/g2.apk", view.getDataString());
        main.findViewById(R.id.jh_widget_content_layout).performClick();
        // The layout click brings the child count back to what it was before the first tap.
        assertEquals(before, content.getChildCount());
    }
}
