/*
 * Polls a condition for up to 200 rounds, each advancing the main looper one simulated second and
 * sleeping 25 ms for worker threads, then fails with "timed out" if it is still false.
 */
package com.normelor.khainza;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

// Runs the main looper until the app's worker threads have answered
final class Waits {
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int k = 0; k < 200 && !done.getAsBoolean(); k++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(25);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
