package net.peldavia.mapsdk.net.d;

import net.peldavia.mapsdk.net.request.NetworkResponse;

/**
 * Network response with the status code as a and the body as b.
 */
public class l extends NetworkResponse {

    public final int a;
    public final byte[] b;

    public l(com.android.volley.NetworkResponse response) {
        super(response);
        a = response.statusCode;
        b = response.data;
    }
}
