package com.cyvetor.spot;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import server.SpotServer;

/**
 * The backend stand-in for tests: one SpotServer per test JVM on a free loopback port, with the
 * system property spot.url pointing SpotAsk and UploadAsk at it. Call start() before the first
 * request (a test's @Before will do).
 */
public final class Backend {
    private static SpotServer server;

    private Backend() {
    }

    public static synchronized SpotServer start() {
        if (server == null) {
            try {
                server = SpotServer.start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("spot.url", server.url());
        }
        return server;
    }

    /**
     * Runs Robolectric's main looper until the condition holds: calls answer on other threads and
     * deliver on the main looper. Fails after ten seconds.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the backend stand-in");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
