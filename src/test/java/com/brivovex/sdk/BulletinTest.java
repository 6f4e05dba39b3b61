/*
 * Sets a bulletin page URL on the server after MainActivity is created but before the splash
 * result arrives. It then checks three things: init leads the game to start an ActivityContainer
 * of TYPE_BULLETIN, that container's web view loads exactly the URL, and the bulletin request sent
 * the app key as jh_app_id.
 */
package com.brivovex.sdk;

import static com.brivovex.sdk.DemoPlayer.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brivovex.sdk.union.ui.ActivityContainer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BulletinTest {
    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void bulletinShownAfterInit() throws Exception {
        create();
        String url = server.base() + "/union/page/notice?n=2";
        // Set before splashDone, because init and the bulletin request it triggers only run once
        // the splash result is delivered.
        server.setBulletinUrl(url);
        splashDone();
        Intent i = await(ActivityContainer.class, 5000);
        assertEquals(ActivityContainer.TYPE_BULLETIN, i.getIntExtra("TYPE", 0));
        ActivityContainer box = Robolectric.buildActivity(ActivityContainer.class, i).setup().get();
        // Runs the queued main-looper work so the container's load has happened before the URL is
        // read.
        idle();
        assertEquals(url, shadowOf(web(box)).getLastLoadedUrl());
        assertEquals("demo_app_key", server.received("/union/sdk/bulletin").get(0).get("jh_app_id"));
    }
}
