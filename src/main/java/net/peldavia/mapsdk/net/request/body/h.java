package net.peldavia.mapsdk.net.request.body;

import net.peldavia.mapsdk.net.d.l;
import net.peldavia.mapsdk.net.request.NetworkResponse;
import net.peldavia.mapsdk.net.request.Response;

/**
 * JSON POST request whose parse step is a(l).
 */
public abstract class h<T> extends JsonRequest2<T> {

    public h(String url, String body, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(url, body, listener, errorListener);
    }

    @Override
    protected final Response<T> parseNetworkResponse(NetworkResponse response) {
        return a(new l(response));
    }
}
