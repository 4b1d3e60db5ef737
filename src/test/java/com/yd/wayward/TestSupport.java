package com.yd.wayward;

import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.yd.wayward.activity.MyApplication;

import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import stub.StubServer;

/** Shared by the tests: the stand-in server in its first-start state, and waiting for answers. */
public final class TestSupport {
    public interface Condition {
        boolean met();
    }

    private TestSupport() {
    }

    /**
     * The stand-in server, reset to its data files, with the app pointed at it. Also forgets the roots FileProvider
     * keeps per authority for the JVM, which point into an earlier test's storage folders.
     */
    public static StubServer server() {
        // One server instance serves every test in the JVM, so it is reset before each use,
        // whatever the test order.
        StubServer server = StubServer.get();
        server.reset();
        MyApplication.webUrl = server.baseUrl();
        // Clears a private static field by reflection. This depends on the field keeping the name
        // sCache.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        return server;
    }

    /** Runs the main looper until the condition holds; fails after thirty seconds. */
    public static void idleUntil(Condition condition) {
        // A wall-clock limit. Looper time does not advance by itself here.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // Runs the main-looper tasks posted so far. The sleep below lets background threads
            // deliver their answers in between.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.met()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
    }
}
