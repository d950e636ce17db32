/*
 * Abstract request contract: subclasses send GET or POST calls and report through mListener,
 * passing the stored code so callers can tell responses apart.
 */
package com.gu.baselibrary.httprequest;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 *  Volley请求基类
 */

public abstract class BaseRequest {
    protected int code;
    protected ResultCallback mListener;

    public abstract void askGetRequest(String url, String tag, Type type, String cookie);

    public abstract void askPostRequest(String url, String tag, Type type, JSONObject json, String cookie);
}
