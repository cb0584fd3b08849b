package net.peldavia.volley;

/**
 * Raw reply of the network (statusCode, data, headers), on Volley's NetworkResponse.
 */
public class NetworkResponse extends com.android.volley.NetworkResponse {

    public NetworkResponse(com.android.volley.NetworkResponse response) {
        super(response.statusCode, response.data, response.notModified, response.networkTimeMs,
                response.allHeaders);
    }
}
