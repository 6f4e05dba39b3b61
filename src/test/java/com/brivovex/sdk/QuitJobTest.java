/*
 * Checks the quit screen after login, once exit_account has been saved in NorteriaConfig. Back on
 * the main activity opens an ActivityContainer of TYPE 35 showing the hint and the current
 * account. Continue closes only the prompt. Quit finishes both the prompt and the main activity
 * and kills the process.
 */
package com.brivovex.sdk;

import static com.brivovex.sdk.DemoPlayer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.TextView;

import com.brivovex.sdk.testserver.Idle;
import com.brivovex.sdk.union.ui.ActivityContainer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class QuitJobTest {
    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void quitScreenContinueThenQuit() throws Exception {
        launch();
        login("quitter1");
        SharedPreferences sp = main.getSharedPreferences("NorteriaConfig", Context.MODE_PRIVATE);
        // The saved account is what the prompt shows, so the test waits for it first.
        Idle.until(() -> !sp.getString("exit_account", "").isEmpty(), 10000);
        // Fixing the pid lets wasKilled tell whether the quit path killed this process.
        ShadowProcess.setPid(4242);

        ActivityContainer quit = back();
        assertEquals("确定要离开游戏吗？", ((TextView) quit.findViewById(R.id.tv_hint)).getText().toString());
        assertEquals("当前账号：quitter1", ((TextView) quit.findViewById(R.id.tv_copy)).getText().toString());
        click(quit, R.id.jh_quit_btn_continue);
        assertTrue(quit.isFinishing());
        assertFalse(main.isFinishing());
        // Continue must leave the process alive.
        assertFalse(ShadowProcess.wasKilled(4242));

        quit = back();
        click(quit, R.id.jh_quit_btn_quit);
        assertTrue(quit.isFinishing());
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(4242));
    }

    /**
     * Sends only a back key-down, runs the looper, and opens the prompt that was started.
     */
    private static ActivityContainer back() {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        return open(ActivityContainer.class, 35).get();
    }
}
