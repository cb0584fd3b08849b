package net.peldavia.mapsdk.net.d;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.RequestQueue;

/**
 * Request queue. The byte argument is not a thread count: the queue keeps Volley's default pool.
 */
public class q extends RequestQueue {

    public q(Cache cache, Network network, byte unused) {
        super(cache, network);
    }

    /** Starts the dispatchers. */
    public void a() {
        start();
    }

    /** Cancels every request with this tag. */
    public void a(Object tag) {
        cancelAll(tag);
    }

    /** Queues a request. */
    public void a(o<?> request) {
        add(request);
    }
}
