package net.peldavia.mapsdk.net.request.body;

import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

/**
 * Volley's disk cache in the given folder (the byte argument is unused).
 */
public class d extends DiskBasedCache {

    public d(File rootDirectory, byte unused) {
        super(rootDirectory);
    }
}
