/*
 * Keeps Volley's timeout and backoff logic but exposes it through this package's RetryPolicy, so
 * retry declares this package's VolleyError.
 */
package net.peldavia.volley;

/**
 * Volley's default retry policy under this package's RetryPolicy.
 */
public class DefaultRetryPolicy extends com.android.volley.DefaultRetryPolicy implements RetryPolicy {

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
    }

    @Override
    public void retry(VolleyError error) throws VolleyError {
        try {
            super.retry(error);
        } catch (com.android.volley.VolleyError e) {
            // Rethrows the error Volley's retry raised when no attempts remain, typed as this
            // package's VolleyError.
            throw (VolleyError) e;
        }
    }
}
