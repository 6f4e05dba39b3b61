/*
 * UnionSDK.switchingAccount chooses what to do from the callbacks that are registered. With none,
 * it shows a toast and starts nothing. With only the switching callback, it opens
 * WebActivityContainer with TYPE 33. Once a start-switching callback is also set, it opens an
 * ActivityContainer with TYPE 41, and only one activity is started. Clicking that prompt's switch
 * button reports code 0 to the start callback alone.
 */
package com.brivovex.sdk.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.brivovex.sdk.R;
import com.brivovex.sdk.union.ui.ActivityContainer;
import com.brivovex.sdk.union.ui.WebActivityContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SwitchPriorityTest {
    @Test
    public void startSwitchCallbackGoesFirst() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> got = new ArrayList<>();
        // The singleton keeps every callback set below, so each later switchingAccount call sees
        // all the callbacks registered before it.
        UnionSDK sdk = UnionSDK.getInstance();

        sdk.switchingAccount(game);
        assertEquals("调用登录失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());

        sdk.setSwitchingAccountCallBack((code, data) -> got.add("switching " + code));
        sdk.switchingAccount(game);
        assertOpened(game, WebActivityContainer.class, 33);

        sdk.setStartSwitchingAccountCallback((code, data) -> got.add("start " + code));
        sdk.switchingAccount(game);
        Intent prompt = assertOpened(game, ActivityContainer.class, 41);
        assertNull(shadowOf(game).getNextStartedActivity());
        Activity a = Robolectric.buildActivity(ActivityContainer.class, prompt).setup().get();
        a.findViewById(R.id.jh_start_switch_btn_switch).performClick();
        // Runs the tasks queued on the main looper, so any callback the click posted has run
        // before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the start entry is present: the switching callback registered earlier was not
        // called on this path.
        assertEquals(List.of("start 0"), got);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call checks a different start.
     * A missing TYPE extra reads as -1 and fails the comparison.
     */
    private static Intent assertOpened(Activity game, Class<?> cls, int type) {
        Intent i = shadowOf(game).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        assertEquals(type, i.getIntExtra("TYPE", -1));
        return i;
    }
}
