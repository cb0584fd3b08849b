package net.peldavia.mapsdk.net.request.body;

import com.android.volley.VolleyLog;

import java.io.UnsupportedEncodingException;

import net.peldavia.mapsdk.net.request.NetworkResponse;
import net.peldavia.mapsdk.net.request.Request;
import net.peldavia.mapsdk.net.request.Response;

/**
 * Posts a JSON body to an HTTP end point.
 */
public abstract class JsonRequest2<T> extends Request<T> {
    /** Content type for request. */
    private static final String CONTENT_TYPE = String.format("application/json; charset=%s",
            "utf-8");

    private final Response.Listener<T> listener;

    private final String body;

    /**
     * Creates a new post-capable request.
     * @param url URL to fetch the object at
     * @param body body to post to the URL
     * @param listener Listener to receive the response
     * @param errorListener Error listener
     */
    public JsonRequest2(String url, String body, Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        super(url, errorListener);
        this.listener = listener;
        this.body = body; 
    }

    @Override
    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    @Override
	protected final void deliverResponse(T response) {
        // Hands the parsed result to the listener given at construction, which must not be null.
        listener.onResponse(response);
    }

    @Override
    public final String getPostBodyContentType() {
        return CONTENT_TYPE;
    }

    /**
     * Delegates to getBody so both body paths send the same bytes with the same content type.
     */
    @Override
    public final byte[] getPostBody() {
        return getBody();
    }

	@Override
	public final String getBodyContentType() {
		return CONTENT_TYPE;
	}

	@Override
	public final byte[] getBody() {
        byte[] body = null;
        try {
            // A null body stays null, so the request carries no body bytes. Otherwise it is
            // encoded as UTF-8 to match the charset declared in CONTENT_TYPE.
            body = this.body == null ? null : this.body.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            // UTF-8 is always available on the JVM, so this branch is not expected to run. If it
            // did, it logs and returns null.
            VolleyLog.d("Unsupported Encoding while trying to get the bytes of %s using %s",
                    this.body, "utf-8");
        }
		return body;
	}

}
