package net.peldavia.volley;

import com.android.volley.Cache;
import com.android.volley.Network;

/**
 * Volley's request queue (add, cancelAll, start).
 */
public class RequestQueue extends com.android.volley.RequestQueue {

    public RequestQueue(Cache cache, Network network) {
        super(cache, network);
    }
}
