package com.ralmedor.hour;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;
import server.HourServer;

/** Shared by the tests: the server stand-in on a free loopback port, and waiting for callbacks. */
public final class TestSupport {
    private static HourServer server;

    private TestSupport() {
    }

    /** Starts the server stand-in once per test JVM and points the app's requests at it. */
    public static synchronized HourServer server() {
        if (server == null) {
            try {
                server = HourServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("hour.baseUrl", server.baseUrl());
        return server;
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until no request of the app's shared client is queued, running or answered unseen. */
    public static void settle() {
        okhttp3.Dispatcher calls = app.net.SharedHttpClient.client.dispatcher();
        do {
            idleUntil(() -> calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0);
        } while (calls.runningCallsCount() + calls.queuedCallsCount() > 0);
    }

    /** Taps a view as a user would: it must be shown, have a size and lie (partly) on the screen. */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        Rect seen = new Rect();
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0 || !view.getGlobalVisibleRect(seen)) {
            throw new AssertionError("not visible to tap: "
                    + (view.getId() == View.NO_ID ? view : view.getResources().getResourceEntryName(view.getId())));
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws a window's root view to target/NAME.png (for looking at a screen; needs GraphicsMode NATIVE). */
    public static File shot(View root, String name) throws java.io.IOException {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return out;
    }
}
