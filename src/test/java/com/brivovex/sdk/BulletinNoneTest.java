/*
 * Launches the demo without calling setBulletinUrl, then checks that the bulletin endpoint was
 * requested exactly once and that no ActivityContainer is started within 1500 ms.
 */
package com.brivovex.sdk;

import static com.brivovex.sdk.DemoPlayer.*;
import static org.junit.Assert.*;

import com.brivovex.sdk.testserver.Idle;
import com.brivovex.sdk.union.ui.ActivityContainer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BulletinNoneTest {
    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void noBulletinNothingOpens() throws Exception {
        launch();
        Idle.until(() -> !server.received("/union/sdk/bulletin").isEmpty(), 5000);
        assertEquals(1, server.received("/union/sdk/bulletin").size());
        assertNull(await(ActivityContainer.class, 1500));
    }
}
