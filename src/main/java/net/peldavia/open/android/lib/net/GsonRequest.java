/*
 * Sends a JSON string as a POST body and decodes the reply with Gson into a Cmd whose item type
 * comes from the listener's generic argument. The public constructor registers one
 * SimpleResponseListener as both the success and the error listener, and derives the decode type
 * from it. parseNetworkResponse turns the raw bytes into a Cmd, stamps it with the request label
 * and wraps it for delivery. Each request sends the shared header map, which holds the token once
 * one has been stored.
 */
package net.peldavia.open.android.lib.net;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Map;

import net.peldavia.open.android.lib.model.Cmd;
import net.peldavia.open.android.lib.util.GsonUtil;
import net.peldavia.volley.AuthFailureError;
import net.peldavia.volley.DefaultRetryPolicy;
import net.peldavia.volley.NetworkResponse;
import net.peldavia.volley.ParseError;
import net.peldavia.volley.Response;
import net.peldavia.volley.RetryPolicy;
import net.peldavia.volley.toolbox.HttpHeaderParser;
import net.peldavia.volley.toolbox.JsonRequest;

public class GsonRequest<T> extends JsonRequest<Cmd<T>> {
    /**
     * Full type that Gson decodes into; it stays null when no listener is given.
     */
    private Type type;
    /**
     * Initial timeout in milliseconds handed to the retry policy.
     */
    private final int timeout = 5000;
    private RetryPolicy retryPolicy;

    private GsonRequest(String url, String reqString,
                        Response.Listener<Cmd<T>> result,
                        Response.ErrorListener error) {
        super(Method.POST, url, reqString, result, error);
        retryPolicy = new DefaultRetryPolicy(timeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        setRetryPolicy(retryPolicy);
    }

    public GsonRequest(String url, String reqString,
                       final SimpleResponseListener<T> responseListener) {
        // The same object handles results and errors, so one listener sees every outcome of the
        // request.
        this(url, reqString, responseListener, responseListener);
        if (responseListener != null) {
            Type actualType = responseListener.getActualType();
            // Example: for a listener declared as SimpleResponseListener<Object>, actualType is
            // Object.class, and GsonUtil.type combines it with Cmd.
            type = GsonUtil.type(Cmd.class, actualType);
        }
    }

    @Override
    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return SimpleReqHelp.getHeaders();
    }

    @Override
    protected Response<Cmd<T>> parseNetworkResponse(NetworkResponse response) {
        Response result;
        try {
            // Decoding as UTF-8 can fail; that failure becomes a ParseError, which the listener
            // reports as an encoding error because it carries no network response.
            final String json = new String(response.data, "utf-8");
            Cmd<T> cmd = GsonUtil.fromJson(json, type);
            // Copying the request label onto the Cmd lets the listener clear this request's held
            // entry by the response label.
            cmd.setLable(lable);
            result = Response.success(cmd, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (Exception e) {
            // Any other failure, including a JSON mismatch or a null decode that makes setLable
            // throw, gives an error with no error object, which the listener treats as a JSON
            // error.
            result = Response.error(null);
        }
        return result;
    }
}
