package net.peldavia.mapsdk.tmpx;

import android.content.Context;
import net.peldavia.AppTestCase;
import net.peldavia.mapsdk.net.util.TokenCache;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ZzProbeTest extends AppTestCase {
    static Context first;
    @Test public void a() { probe(); }
    @Test public void b() { probe(); }
    private void probe() {
        Context now = RuntimeEnvironment.getApplication();
        long t0 = System.currentTimeMillis(); waitFor(() -> System.currentTimeMillis() - t0 > 2000);
        System.out.println("PROBE now=" + TokenCache.getCachedObject(now, "token") + " first=" + (first == null ? "-" : TokenCache.getCachedObject(first, "token")) + " dir=" + now.getCacheDir() + " firstdir=" + (first == null ? "-" : first.getCacheDir()));
        if (first == null) first = now;
    }
}
