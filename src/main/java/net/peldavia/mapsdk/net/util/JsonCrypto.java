package net.peldavia.mapsdk.net.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * JSON of request bodies, short replies and route files (plain text; only Cmd replies are DES).
 */
public final class JsonCrypto {

    private JsonCrypto() {
    }

    public static String encodeJson(Object value) {
        return new Gson().toJson(value);
    }

    public static <T> T decodeJson(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }

    /** raw&lt;arg&gt;, e.g. Cmd&lt;HMLocInfo&gt;. */
    public static Type parameterizedType(Class<?> raw, Class<?> arg) {
        return TypeToken.getParameterized(raw, arg).getType();
    }
}
