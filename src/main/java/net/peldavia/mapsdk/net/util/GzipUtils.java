/*
 * Unpacks a whole gzip byte array in memory, copying 4096 bytes at a time into a growing output
 * buffer.
 */
package net.peldavia.mapsdk.net.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public final class GzipUtils {

    private GzipUtils() {
    }

    /**
     * The unpacked bytes, or an empty array when the input is not gzip.
     */
    public static byte[] gunzip(byte[] data) {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            // A stream that fails partway, such as truncated data, also ends here, so any partial
            // output is dropped and the caller gets only an empty array.
            return new byte[0];
        }
    }
}
