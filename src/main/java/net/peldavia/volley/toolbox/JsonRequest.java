/*
 * Base for requests whose body is a JSON string: it sends that string as UTF-8 with a JSON content
 * type and passes parsed results to a success listener. Subclasses supply the parsing.
 */
package net.peldavia.volley.toolbox;

import java.io.UnsupportedEncodingException;

import net.peldavia.volley.Request;
import net.peldavia.volley.Response;

/**
 * A request whose body is a JSON string, sent as UTF-8.
 */
public abstract class JsonRequest<T> extends Request<T> {
    private static final String PROTOCOL_CHARSET = "utf-8";
    private static final String PROTOCOL_CONTENT_TYPE =
            String.format("application/json; charset=%s", PROTOCOL_CHARSET);

    private final Response.Listener<T> mListener;
    private final String mRequestBody;

    public JsonRequest(int method, String url, String requestBody, Response.Listener<T> listener,
            Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
        mRequestBody = requestBody;
    }

    @Override
    protected void deliverResponse(T response) {
        // With no success listener, a parsed result is simply dropped.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    @Override
    public String getBodyContentType() {
        // Gives "application/json; charset=utf-8".
        return PROTOCOL_CONTENT_TYPE;
    }

    @Override
    public byte[] getBody() {
        try {
            // A null body string sends no body at all.
            return mRequestBody == null ? null : mRequestBody.getBytes(PROTOCOL_CHARSET);
        } catch (UnsupportedEncodingException uee) {
            // An encoding failure also falls back to sending no body.
            return null;
        }
    }
}
