package net.peldavia;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;

import java.util.function.BooleanSupplier;

import net.peldavia.open.android.lib.net.Tokens;
import net.peldavia.stub.HostApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Tests run with the stand-in server up before the Application starts, and an open-platform token held. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public abstract class AppTestCase {

    /**
     * The main looper is cleared between tests, so a token reply that arrives after a test ended is lost:
     * ask again then, once the start's own request has had its time (a second answer would replay the
     * requests in flight).
     */
    @Before
    public void holdToken() {
        // the database helper is a singleton that outlives each test's Application: start from empty tables
        for (String table : new String[] {"city", "collection", "history", "search", "timeCount"}) {
            RuntimeEnvironment.getApplication().getContentResolver()
                    .delete(Uri.parse("content://com.mapout.provider/" + table), null, null);
        }
        idleUntil(() -> Tokens.current() != null, 3000);
        Tokens.askIfMissing();
        waitFor(() -> Tokens.current() != null);
    }

    /** Lets replies still on their way land within this test, not in the next one's looper. */
    @After
    public void settle() {
        idleUntil(() -> false, 300);
    }

    /** Runs the main looper until the condition holds: network replies arrive on other threads. */
    protected static void waitFor(BooleanSupplier done) {
        if (!idleUntil(done, 10000)) {
            throw new AssertionError("timed out");
        }
    }

    /**
     * Runs the main looper's due tasks, as idle() does, but for a second of the clock at most: each frame moves
     * the clock on, so an endless animation (the location dot's pulse) would keep idle() running for ever.
     */
    protected static void runDue() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + 1000;
        while (!looper.isIdle() && SystemClock.uptimeMillis() < end) {
            looper.runOneTask();
        }
    }

    private static boolean idleUntil(BooleanSupplier done, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            runDue();
            SystemClock.sleep(10);
        }
        runDue();
        return true;
    }
}
