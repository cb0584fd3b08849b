package net.peldavia.mapsdk.net.request;

/**
 * Holds a Volley response; its listeners are Volley's.
 */
public class Response<T> {

    final com.android.volley.Response<T> response;

    protected Response(com.android.volley.Response<T> response) {
        this.response = response;
    }

    public interface Listener<T> extends com.android.volley.Response.Listener<T> {
    }

    public interface ErrorListener extends com.android.volley.Response.ErrorListener {
    }
}
