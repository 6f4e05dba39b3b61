/*
 * Launches the game and opens the login page it starts. The page then calls
 * registScreenShotingFunction with a user name and password in JSON. The native side must start an
 * ActivityContainer of TYPE 81 showing both values after their labels, and its ok button must
 * finish it.
 */
package com.brivovex.sdk;

import static com.brivovex.sdk.DemoPlayer.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.TextView;

import com.brivovex.sdk.union.ui.ActivityContainer;
import com.brivovex.sdk.union.ui.WebActivityContainer;
import com.brivovex.sdk.union.ui.res.UIManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DemoSignUpPromptTest {
    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void loginPageShowsNewAccount() throws Exception {
        create();
        splashDone();
        WebActivityContainer login = open(WebActivityContainer.class, 33).get();
        send(login, "registScreenShotingFunction", "{\"user_name\":\"newbie7\",\"password\":\"s3cret\"}");
        Activity prompt = open(ActivityContainer.class, 81).get();
        // The labels are prefixed to the raw values from the JSON, so newbie7 and s3cret appear
        // unchanged after them.
        assertEquals("账号：newbie7", ((TextView) prompt.findViewById(UIManager.getID(prompt, "yw_sign_up_tv_name"))).getText().toString());
        assertEquals("密码：s3cret", ((TextView) prompt.findViewById(UIManager.getID(prompt, "yw_sign_up_tv_pass"))).getText().toString());
        prompt.findViewById(UIManager.getID(prompt, "jh_sign_up_btn_ok")).performClick();
        assertTrue(prompt.isFinishing());
    }
}
