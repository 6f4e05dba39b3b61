/*
 * Checks the first launch steps in order. Creating MainActivity installs CrashHandler as the
 * default uncaught-exception handler; it writes one crash file and passes the exception on to the
 * handler it replaced. The splash activity shows a 64-pixel-wide image and finishes after two
 * seconds of looper time. After the splash result, the main screen holds ten buttons in a fixed
 * order.
 */
package com.brivovex.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.brivovex.sdk.union.util.CrashHandler;
import com.norteria.jsdk.Activity.JSplashScreenActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DemoLaunchTest {
    /**
     * Written only by the default handler set in harmlessDefaultHandler; read after CrashHandler
     * passes an exception on.
     */
    static Throwable handedOn;

    @BeforeClass
    public static void harmlessDefaultHandler() {
        // Runs once before the test, so this lambda is the default that CrashHandler finds and
        // passes exceptions to when create() installs it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn = e);
    }

    @After
    public void stop() {
        DemoPlayer.server.stop();
    }

    @Test
    public void crashFileSplashThenTenButtons() throws Exception {
        DemoPlayer.create();
        Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
        assertSame(CrashHandler.getInstance(), h);
        RuntimeException boom = new RuntimeException("boom in game");
        // Invoked directly with a new, unstarted thread rather than by throwing, so no thread
        // actually dies.
        h.uncaughtException(new Thread(), boom);
        assertSame(boom, handedOn);
        File[] crashes = new File(RuntimeEnvironment.getApplication().getFilesDir(), "crash").listFiles();
        assertEquals(1, crashes.length);
        String text = new String(Files.readAllBytes(crashes[0].toPath()), "UTF-8");
        // The crash file must start with the app_version line and contain the exception's class
        // and message.
        assertTrue(text, text.startsWith("app_version: 1.1.5\n") && text.contains("RuntimeException: boom in game"));

        JSplashScreenActivity splash = Robolectric.buildActivity(JSplashScreenActivity.class, DemoPlayer.splash).create().get();
        // Runs a single queued main-looper task; the splash must still be open after it, with its
        // image in place.
        shadowOf(Looper.getMainLooper()).runOneTask();
        // Reaches the ImageView as the first child of the first child of the content view.
        ImageView img = (ImageView) ((ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals(64, ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth());
        assertFalse(splash.isFinishing());
        // Advancing the looper clock two seconds is what makes the splash finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());

        DemoPlayer.splashDone();
        List<String> labels = new ArrayList<>();
        collect(DemoPlayer.main.findViewById(android.R.id.content), labels);
        assertEquals(Arrays.asList("登录", "支付", "切换账号", "显示浮标", "关闭浮标", "进入服务器", "创建角色",
                "创建角色成功", "进入游戏", "升级"), labels);
    }

    /**
     * Depth-first walk that adds Button labels in child order; it does not descend into a Button,
     * and skips views that are neither Button nor ViewGroup.
     */
    private static void collect(View v, List<String> labels) {
        if (v instanceof Button) {
            labels.add(((Button) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), labels);
            }
        }
    }
}
