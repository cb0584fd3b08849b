package net.peldavia.mapsdk.net.request.body;

import com.android.volley.toolbox.HurlStack;

/**
 * Volley's HttpURLConnection stack.
 */
public class g extends HurlStack {
}
