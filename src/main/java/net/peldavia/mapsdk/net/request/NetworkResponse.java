/*
 * Copies the status, body, notModified flag, timing and headers of Volley's response, so the
 * readable parse step receives this subtype.
 */
package net.peldavia.mapsdk.net.request;

/**
 * Volley's network response.
 */
public class NetworkResponse extends com.android.volley.NetworkResponse {

    public NetworkResponse(com.android.volley.NetworkResponse response) {
        super(response.statusCode, response.data, response.notModified, response.networkTimeMs, response.allHeaders);
    }
}
