/*
 * Keeps one lazily created, process-wide map of HTTP headers. The token is put into it after a
 * successful fetch, and each GsonRequest returns this same live map as its headers.
 */
package net.peldavia.open.android.lib.net;

import java.util.HashMap;

class HeaderManager {

    private static HeaderManager headerManager;

    private static HashMap<String, String> headers;

    private HeaderManager() {
    }

    public static HeaderManager getInstance() {
        if (headerManager == null) {
            headerManager = new HeaderManager();
            // The map is created only together with the first instance.
            headers = new HashMap<>(1);
        }
        return headerManager;
    }

    final HashMap<String, String> getHeaders() {
        return headers;
    }

}
