/*
 * Both jsonToBean variants share the null check and the single Gson instance; they differ only in
 * taking a Class or a full Type.
 */
package com.cyrotia.cqfleet.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON <-> bean over Gson; field names in the JSON are the Java field names. A null json gives
 * null; malformed json throws Gson's (unchecked) JsonSyntaxException.
 */
public final class MyJsonUtils {

    /**
     * Gson is thread-safe, so this one instance serves every caller.
     */
    private static final Gson GSON = new Gson();

    private MyJsonUtils() {
    }

    public static <T> T jsonToBean(String json, Class<T> classOfT) {
        if (json == null) {
            return null;
        }
        return GSON.fromJson(json, classOfT);
    }

    /**
     * For generic types such as {@code new TypeToken<ArrayList<X>>(){}.getType()}.
     */
    public static <T> T jsonToBean(String json, Type typeOfT) {
        if (json == null) {
            return null;
        }
        return GSON.fromJson(json, typeOfT);
    }

    public static String beanToJson(Object bean) {
        // Null fields are left out of the output, and a null bean gives the text "null".
        return GSON.toJson(bean);
    }
}
