package com.ralmedor.hour;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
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
}
