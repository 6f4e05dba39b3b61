// Starts the demo game under Robolectric against the server stand-in (not run by `mvn test`):
//   mvn -q test -Dtest=DemoAppStart -Dsurefire.failIfNoSpecifiedTests=false
package com.brivovex.sdk.testserver;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.brivovex.sdk.MainActivity;
import com.brivovex.sdk.union.ui.WebActivityContainer;
import com.norteria.jsdk.Activity.JSplashScreenActivity;
import com.norteria.sdkpubliclib.api.COMMON_URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class DemoAppStart {

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer().start();
        try {
            server.pointUrls();
            System.out.println("server stand-in: " + server.base());

            // The launcher starts MainActivity (Robolectric has made DemoApplication from the manifest).
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Intent splashIntent = shadowOf(main).getNextStartedActivity();
            System.out.println("started: " + splashIntent.getComponent().getClassName());

            // The splash shows its image(s), then finishes; its result reaches MainActivity (request 563).
            JSplashScreenActivity splash = Robolectric.buildActivity(JSplashScreenActivity.class, splashIntent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            System.out.println("splash finished: " + splash.isFinishing());
            shadowOf(main).receiveResult(splashIntent, 466, new Intent());

            Idle.until(() -> logged("union sdk init ok") || logged("union sdk init fail"), 10000);

            System.out.println("main screen buttons:");
            printButtons(main.findViewById(android.R.id.content));
            System.out.println("log:");
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ywan DEMO")) {
                System.out.println("  " + item.tag + ": " + item.msg);
            }
            System.out.println("init requests received: " + server.received("/union/sdk/init"));
            System.out.println("COMMON_URL.URL_LOGIN after init: " + COMMON_URL.URL_LOGIN);

            // init ok -> login(): the web login page opens.
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next == null) {
                System.out.println("no activity opened after init");
            } else {
                System.out.println("opened next: " + next.getComponent().getClassName() + " TYPE=" + next.getIntExtra("TYPE", -1));
                WebActivityContainer web = Robolectric.buildActivity(WebActivityContainer.class, next).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                View webView = web.findViewById(web.getResources().getIdentifier("yw_login_webview", "id", web.getPackageName()));
                System.out.println("its URL: " + (webView == null ? null : shadowOf((WebView) webView).getLastLoadedUrl()));
            }

            writePng(main.getWindow().getDecorView(), new File("target/demo-main.png"));
        } finally {
            server.stop();
        }
    }

    private static boolean logged(String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (msg.equals(item.msg)) {
                return true;
            }
        }
        return false;
    }

    private static void printButtons(View v) {
        if (v instanceof Button) {
            System.out.println("  [" + ((Button) v).getText() + "]");
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printButtons(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** A PNG of the screen when Robolectric's native graphics can draw it; skipped quietly otherwise. */
    private static void writePng(View root, File file) {
        try {
            if (root.getWidth() == 0) {
                root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
            }
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen: " + file.getPath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
        } catch (Throwable t) {
            System.out.println("no screen image (" + t + ")");
        }
    }
}
