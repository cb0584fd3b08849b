package net.peldavia.volley;

import com.android.volley.Cache;

/**
 * Parsed reply of a request: holds Volley's Response.
 */
public class Response<T> {

    /** Callback for a parsed reply. */
    public interface Listener<T> extends com.android.volley.Response.Listener<T> {
    }

    /** Callback for an error; Volley's own errors arrive as a VolleyError of this package. */
    public interface ErrorListener extends com.android.volley.Response.ErrorListener {
        void onErrorResponse(VolleyError error);

        @Override
        default void onErrorResponse(com.android.volley.VolleyError error) {
            onErrorResponse(VolleyError.wrap(error));
        }
    }

    final com.android.volley.Response<T> response;

    private Response(com.android.volley.Response<T> response) {
        this.response = response;
    }

    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        return new Response<>(com.android.volley.Response.success(result, cacheEntry));
    }

    public static <T> Response<T> error(VolleyError error) {
        return new Response<>(com.android.volley.Response.<T>error(error));
    }
}
