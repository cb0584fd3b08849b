package net.peldavia.mapsdk.net.util;

import android.content.Context;

import net.peldavia.open.android.lib.util.TokenCacheUtil;

/**
 * Values kept across runs in the app's preferences; a null value clears the key.
 */
public final class TokenCache {

    private static final String FILE = "hmmap_cache";

    private TokenCache() {
    }

    public static Object getCachedObject(Context context, String key) {
        return TokenCacheUtil.readObject(context, FILE, key);
    }

    public static void putCachedObject(Context context, String key, Object value) {
        TokenCacheUtil.saveObject(context, FILE, key, value);
    }
}
