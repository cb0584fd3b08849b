package net.peldavia.mapsdk.net.d;

import com.android.volley.DefaultRetryPolicy;

/**
 * Default retry policy with the given timeout.
 */
public class f extends DefaultRetryPolicy implements u {

    public f(int timeoutMs) {
        super(timeoutMs, DEFAULT_MAX_RETRIES, DEFAULT_BACKOFF_MULT);
    }
}
