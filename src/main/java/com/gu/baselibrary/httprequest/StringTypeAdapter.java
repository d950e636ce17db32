/*
 * Gson adapter for String fields, registered by GsonRequest and GsonPostRequest. Deserializing
 * reads the element as a primitive and returns its text, so the number 12 becomes "12".
 * Serializing turns a null string into an empty JSON string.
 */
package com.gu.baselibrary.httprequest;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 *  空字符串null 转化成"" 过滤Gson解析的字符串
 */

public class StringTypeAdapter implements JsonDeserializer, JsonSerializer<String> {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT,
                              JsonDeserializationContext context) throws JsonParseException {
        return deserializeString(json, typeOfT, context);
    }

    @Override
    public JsonElement serialize(String src, Type typeOfSrc,
                            JsonSerializationContext context) {
        if (src == null) {
            return new JsonPrimitive("");
        } else {
            return new JsonPrimitive(src.toString());
        }
    }

    public String deserializeString(JsonElement json, Type typeOfT,
                                    JsonDeserializationContext context) throws JsonParseException {
        // getAsJsonPrimitive throws IllegalStateException when the element is an object or an
        // array.
        return json.getAsJsonPrimitive().getAsString();
    }

}
