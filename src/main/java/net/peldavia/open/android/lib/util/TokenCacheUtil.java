package net.peldavia.open.android.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the token across runs in the app's preferences; saving null clears it.
 */
public class TokenCacheUtil {

    private static final String FILE = "mapout_open_cache";

    public static Object readObject(Context context, String key) {
        return readObject(context, FILE, key);
    }

    public static void saveObject(Context context, String key, Object value) {
        saveObject(context, FILE, key, value);
    }

    /** As above, in the preferences file given (the map SDK keeps its own). */
    public static Object readObject(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void saveObject(Context context, String file, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }
}
