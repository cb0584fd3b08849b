package net.peldavia.mapsdk.net.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept across runs in the app's preferences; a null value clears the key.
 */
public final class TokenCache {

    private static final String FILE = "hmmap_cache";

    private TokenCache() {
    }

    public static Object getCachedObject(Context context, String key) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void putCachedObject(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }
}
