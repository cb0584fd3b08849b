package net.peldavia.volley.toolbox;

/**
 * Volley's cache-header parser (parseCacheHeaders).
 */
public class HttpHeaderParser extends com.android.volley.toolbox.HttpHeaderParser {
}
