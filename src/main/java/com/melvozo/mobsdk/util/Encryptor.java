package com.melvozo.mobsdk.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Packs a request's JSON into the one query parameter "data" that HttpClient2.get sends. No key
 * is handed to it, so the JSON is encoded (URL-safe Base64 of its UTF-8 bytes), not enciphered.
 */
public class Encryptor {
	public static Map<String, Object> encrypt(String json) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("data", Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8),
				Base64.URL_SAFE | Base64.NO_WRAP));
		return params;
	}
}
