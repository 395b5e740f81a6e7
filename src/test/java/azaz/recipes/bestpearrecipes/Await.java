/*
 * Polls a condition while stepping Robolectric's main looper forward.
 */
package azaz.recipes.bestpearrecipes;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the main looper until work from other threads has come back. */
public class Await {

    public static void until(BooleanSupplier done) throws InterruptedException {
        // Gives up silently after 500 rounds, about five seconds of real sleep, leaving the
        // caller's assertion to report the failure.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                // One more idle lets callbacks queued with the final result run before the caller
                // asserts.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                return;
            }
            Thread.sleep(10);
        }
    }
}
