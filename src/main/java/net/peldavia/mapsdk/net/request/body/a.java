package net.peldavia.mapsdk.net.request.body;

import com.android.volley.toolbox.BasicNetwork;

/**
 * Volley's network over an HTTP stack.
 */
public class a extends BasicNetwork {

    public a(g stack) {
        super(stack);
    }
}
