package net.peldavia.mapsdk.net.request;

import net.peldavia.mapsdk.net.d.o;

/**
 * Request with a parse step in the readable names; Volley's parse is passed on to it.
 */
public abstract class Request<T> extends o<T> {

    public Request(String url, Response.ErrorListener errorListener) {
        super(url, errorListener);
    }

    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    @Override
    protected final com.android.volley.Response<T> parseNetworkResponse(com.android.volley.NetworkResponse response) {
        return parseNetworkResponse(new NetworkResponse(response)).response;
    }
}
