/*
 * Sends a GET through Volley and converts the body into a caller-given type with a Gson that uses
 * StringTypeAdapter for strings. Volley reads getHeaders while sending and passes the body to
 * parseNetworkResponse. A success goes to deliverResponse, which forwards it to the listener.
 * Parsing matches GsonPostRequest, but no parameters are sent and nothing is logged.
 */
package com.gu.baselibrary.httprequest;

import android.support.annotation.NonNull;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基于Gson 的泛型类实现GET方法的请求与数据解析
 */
public class GsonRequest<T> extends Request<T> {
    private Type type;
    private Gson gson;

    private Listener<T> listener;

    private String cookie="";


    /**
     * 用于Gson解析
     */

    public GsonRequest(@NonNull String url,  @NonNull Type type, @NonNull Listener<T> listener,@NonNull ErrorListener errorListener,String cookie) {
        super(Method.GET, url, errorListener);
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(String.class, new StringTypeAdapter());
        gson = builder.create();
        this.type = type;
        this.listener = listener;
        this.cookie=cookie;
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override

    public Map<String, String> getHeaders() {
        // Only Accept and Cookie are sent, and the cookie is the constructor argument unchanged.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
        headers.put("Cookie",cookie);
        return headers;

    }
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response result = null;
        try {
            String json = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));

            // Bodies containing the text resultCode are first parsed as a JSONObject. A value of
            // 1399 throws NeedLoginException, and a body that holds the text but has no such
            // top-level key throws JSONException.
            if(json.contains("resultCode")) {
                JSONObject jsonObject = new JSONObject(json);
                String resultCode = jsonObject.getString("resultCode");
                if(resultCode.equals("1399")) {//未登录
                    throw new NeedLoginException();
                }
            }
            result = Response.success(
                    (T) gson.fromJson(json, type),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            result = Response.error(new ParseError(e));
        } catch (JSONException e) {
            result = Response.error(new ParseError(e));
        } catch (NeedLoginException e) {
            result = Response.error(new ParseError(e));
        }
        return result;
    }
}
