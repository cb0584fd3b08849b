package net.peldavia.mapsdk.net;

import com.android.volley.VolleyError;

/**
 * The error of a request that has no token to go with it.
 */
public class TokenError extends VolleyError {
}
