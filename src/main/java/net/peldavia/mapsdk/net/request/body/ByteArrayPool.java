package net.peldavia.mapsdk.net.request.body;

/**
 * Volley's byte array pool.
 */
public class ByteArrayPool extends com.android.volley.toolbox.ByteArrayPool {

    public ByteArrayPool(int sizeLimit) {
        super(sizeLimit);
    }
}
