package net.peldavia.mapsdk.net.d;

import com.android.volley.VolleyError;

/**
 * Request error; a is the network response, null when none arrived.
 */
public class x extends VolleyError {

    public final l a;

    public x() {
        a = null;
    }

    public x(Throwable cause) {
        super(cause);
        a = null;
    }

    private x(VolleyError error) {
        super(error.getMessage(), error);
        a = error.networkResponse == null ? null : new l(error.networkResponse);
    }

    /** Passes the project's errors through and wraps Volley's own (timeout, server error...). */
    static x wrap(VolleyError error) {
        return error == null || error instanceof x ? (x) error : new x(error);
    }
}
