/*
 * Downloads a response body as raw bytes through the shared request queue and sends the shared
 * header map with each request. A 200 response yields its body. Any other status is folded into a
 * 4-byte body so the byte callback can tell it apart from real file data. One FileResponseCallback
 * serves as both listener and error listener.
 */
package net.peldavia.mapsdk.net;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

import net.peldavia.mapsdk.net.request.NetworkResponse;
import net.peldavia.mapsdk.net.request.Response;
import net.peldavia.mapsdk.net.request.body.JsonRequest2;

public final class ByteRequest extends JsonRequest2<byte[]> {


    private RetryPolicy retryPolicy;
    /**
     * Socket timeout in milliseconds for each attempt; the retry count and backoff multiplier use
     * Volley's defaults.
     */
    private final int timeoutMs = 10000;

    private ByteRequest(String url, String postBody, Response.Listener<byte[]> listener,
                        Response.ErrorListener errorListener) {
        super(url, postBody, listener, errorListener);
        retryPolicy = new DefaultRetryPolicy(timeoutMs, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        setRetryPolicy(retryPolicy);
    }


    /**
     * Returns the shared map from RequestHeaders, which gains the token entry once a token is
     * obtained, so attempts carry the current token.
     */
    @Override
    public final Map<String, String> getHeaders() {
        return RequestHeaders.getInstance().getHeaders();
    }

    public ByteRequest(String url, String postBody, FileResponseCallback callback) {
        this(url, postBody, callback, callback);
    }

    /**
     * 状态码为200时返回响应数据，否则以4字节的状态码作为响应数据
     */
    @Override
    protected final Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        if(response.statusCode==200){
            return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
        } else {
            // The status is packed big-endian: 404 (0x194) becomes {0x00, 0x00, 0x01, 0x94}.
            // FileResponseCallback treats a body of exactly 4 bytes as a missing map.
            return Response.success(new byte[]{
                    (byte) (response.statusCode >>>24),
                    (byte) (response.statusCode >>>16),
                    (byte) (response.statusCode >>>8),
                    (byte) response.statusCode}, HttpHeaderParser.parseCacheHeaders(response));
        }
    }

}
