package net.peldavia.mapsdk.net.request;

import com.android.volley.VolleyLog;

/**
 * Volley's log.
 */
public class NetLog extends VolleyLog {
}
