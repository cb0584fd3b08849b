/*
 * Converts requests and replies to and from JSON through one shared Gson instance; type builds the
 * generic Type that fromJson needs when the reply class has a type argument.
 */
package net.peldavia.open.android.lib.util;

import java.lang.reflect.Type;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * JSON of the requests and replies.
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    /**
     * The type raw&lt;arg&gt;, e.g. Cmd&lt;Building&gt;.
     */
    public static Type type(Class<?> raw, Type arg) {
        // Needed because a class literal drops its type argument, so Cmd<Building>.class cannot be
        // written.
        return TypeToken.getParameterized(raw, arg).getType();
    }
}
