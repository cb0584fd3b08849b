package net.peldavia.mapsdk.net.d;

import com.android.volley.RetryPolicy;

/**
 * Retry policy.
 */
public interface u extends RetryPolicy {
}
