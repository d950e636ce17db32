package com.jalrirex.protollib.util;

import com.google.gson.Gson;

import java.lang.reflect.Array;

/**
 * JSON text of objects and back, by their fields (Gson), so that what toJSON writes parseArray
 * and the app's Gson readers read again.
 */
public class JSONHelper {
    private static final Gson GSON = new Gson();

    public static String toJSON(Object obj) {
        return GSON.toJson(obj);
    }

    @SuppressWarnings("unchecked")
    public static <T> T[] parseArray(String json, Class<T> cls) {
        return (T[]) GSON.fromJson(json, Array.newInstance(cls, 0).getClass());
    }
}
