/*
 * Holds one header map shared by every ByteRequest and CmdRequest; TokenEventListener puts the
 * token into it.
 */
package net.peldavia.mapsdk.net;

import java.util.HashMap;

final class RequestHeaders {

    private static HashMap<String, String> headers;
    private static RequestHeaders instance;

    private RequestHeaders() {
    }

    public static RequestHeaders getInstance() {
        if (instance == null) {
            instance = new RequestHeaders();
            headers = new HashMap<>(1);
        }
        return instance;
    }

    /**
     * Returns null until getInstance has run once, which is why callers go through getInstance().
     */
    static HashMap<String, String> getHeaders() {
        return headers;
    }
}
