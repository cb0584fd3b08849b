package net.peldavia.mapsdk.net.request.body;

import com.android.volley.Cache;
import com.android.volley.toolbox.HttpHeaderParser;

import net.peldavia.mapsdk.net.d.l;

/**
 * Cache headers of a response.
 */
public final class e {

    private e() {
    }

    public static Cache.Entry a(l response) {
        return HttpHeaderParser.parseCacheHeaders(response);
    }
}
