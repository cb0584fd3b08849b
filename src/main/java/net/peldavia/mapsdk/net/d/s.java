package net.peldavia.mapsdk.net.d;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Response over Volley's, with listeners that take the project's error type.
 */
public class s<T> extends net.peldavia.mapsdk.net.request.Response<T> {

    private s(Response<T> response) {
        super(response);
    }

    public interface a extends net.peldavia.mapsdk.net.request.Response.ErrorListener {
        void a(x error);

        @Override
        default void onErrorResponse(VolleyError error) {
            a(x.wrap(error));
        }
    }
}
