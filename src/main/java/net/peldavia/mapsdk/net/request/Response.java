/*
 * Wraps a Volley Response so parse code can return results without naming Volley's type.
 */
package net.peldavia.mapsdk.net.request;

import com.android.volley.Cache;
import com.android.volley.VolleyError;

/**
 * Holds a Volley response; its listeners are Volley's.
 */
public class Response<T> {

    /**
     * Package-private so Request can hand the wrapped Volley response back to Volley.
     */
    final com.android.volley.Response<T> response;

    protected Response(com.android.volley.Response<T> response) {
        this.response = response;
    }

    /** A parsed result. */
    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        return new Response<>(com.android.volley.Response.success(result, cacheEntry));
    }

    /** A failure. */
    public static <T> Response<T> error(VolleyError error) {
        return new Response<>(com.android.volley.Response.<T>error(error));
    }

    /**
     * These extend Volley's listener types, so they can be passed straight to Volley.
     */
    public interface Listener<T> extends com.android.volley.Response.Listener<T> {
    }

    public interface ErrorListener extends com.android.volley.Response.ErrorListener {
    }
}
