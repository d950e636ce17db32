package com.jalrirex.common;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The shared headers and the request signature, as ApiConfig gives them.
 */
public class ApiRequestUtil {

    public static Map<String, String> getHeaders() {
        return ApiConfig.getHeaders();
    }

    public static JSONObject addSignature(JSONObject objParams) throws JSONException {
        return ApiConfig.addSignature(objParams);
    }
}
