/*
 * Wraps one shared Gson instance: fromJson maps a JSON string onto the given class, and toJson
 * serializes any object back to a JSON string.
 */
package com.jalrirex.util.jump;

import com.jalrirex.model.Game;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Json解析帮助类
 */
public class GsonHelper {
	
	private static Gson gson = new Gson();

	public static <E>  E fromJson(String jsonString,
			Class<E> clazz) {
		return gson.fromJson(jsonString, clazz);
	}

	public static String toJson(Object object) {
		String test = "";
		Type listType = new TypeToken<List<Game>>() {
		}.getType();
		gson.fromJson(test, listType);
		return gson.toJson(object);
	}

}
