package net.peldavia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import java.util.function.BooleanSupplier;

import net.peldavia.stub.StandIn;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tests run with the stand-in server up, before the Application starts. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    static {
        StandIn.up();
    }

    /** Runs the main looper until the condition holds: network replies arrive on other threads. */
    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
