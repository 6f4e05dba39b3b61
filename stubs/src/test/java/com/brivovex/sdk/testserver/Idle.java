// Test support: runs the main looper of a Robolectric test while the stand-in's answers arrive.
package com.brivovex.sdk.testserver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

public final class Idle {
    private Idle() {
    }

    /** Idles the main looper until done, giving okhttp's thread real time; at most ms milliseconds. */
    public static void until(BooleanSupplier done, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean() || System.currentTimeMillis() > end) {
                return;
            }
            Thread.sleep(20);
        }
    }
}
