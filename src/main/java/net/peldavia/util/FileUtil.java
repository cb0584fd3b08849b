package net.peldavia.util;

import java.io.File;
import java.util.Locale;

import net.peldavia.mapsdk.net.storage.CacheDirs;

/**
 * The app's cache is the downloaded indoor maps in the map SDK's map folder.
 */
public class FileUtil {

    /**
     * @return the size of the cache as text, e.g. "0B", "512B", "1.50KB", "2.25MB"
     */
    public static String getCacheLength() {
        long size = length(CacheDirs.mapDir);
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024.0);
        } else if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.2fGB", size / (1024.0 * 1024 * 1024));
    }

    /**
     * Deletes everything in the cache folder; the folder itself stays.
     *
     * @return whether everything was deleted
     */
    public static boolean deleteCacheFile() {
        File dir = CacheDirs.mapDir;
        boolean deleted = true;
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleted &= delete(file);
            }
        }
        return deleted;
    }

    private static long length(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += length(child);
            }
        }
        return size;
    }

    private static boolean delete(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                delete(child);
            }
        }
        return file.delete();
    }
}
