/*
 * Checks the switch-account prompt, an ActivityContainer of TYPE 41 opened from the main screen.
 * Continue closes it without logging a switch and leaves Util.YYB_LOGIN_FIRST false. Switch closes
 * it, logs "switch account start" once and sets the flag to true.
 */
package com.brivovex.sdk;

import static com.brivovex.sdk.DemoPlayer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivovex.sdk.union.ui.ActivityContainer;
import com.norteria.sdkpubliclib.utils.Util;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwitchAccountJobTest {
    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void switchPromptContinueThenSwitch() throws Exception {
        launch();
        login("switcher1");
        // Cleared first, so the final check shows that the switch path set it.
        Util.YYB_LOGIN_FIRST = false;

        click(main, R.id.jh_widget_content_layout_activity);
        ActivityContainer prompt = open(ActivityContainer.class, 41).get();
        click(prompt, R.id.jh_start_switch_btn_continue);
        assertTrue(prompt.isFinishing());
        assertEquals(0, count("switch account start"));
        assertFalse(Util.YYB_LOGIN_FIRST);

        click(main, R.id.jh_widget_content_layout_activity);
        prompt = open(ActivityContainer.class, 41).get();
        click(prompt, R.id.jh_start_switch_btn_switch);
        assertTrue(prompt.isFinishing());
        assertEquals(1, count("switch account start"));
        assertTrue(Util.YYB_LOGIN_FIRST);
    }
}
