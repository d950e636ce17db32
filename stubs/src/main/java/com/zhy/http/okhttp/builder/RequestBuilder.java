/* Working replacement: what the okhttputils request builders share (url, tag, headers, params). */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class RequestBuilder {
    protected String url;
    protected Object tag;
    protected Map<String, String> headers;
    protected Map<String, String> params;

    protected void putParam(String key, String value) {
        if (params == null) {
            params = new LinkedHashMap<>();
        }
        params.put(key, value);
    }

    /** The request line and headers; the body comes from the builder. */
    protected Request.Builder start() {
        Request.Builder builder = new Request.Builder().url(url).tag(tag);
        Headers.Builder h = new Headers.Builder();
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    h.add(e.getKey(), e.getValue());
                }
            }
        }
        return builder.headers(h.build());
    }

    /** The request body, or null for a GET. */
    protected abstract RequestBody body();

    protected abstract Request request(RequestBody body);

    /** The call, ready to run. */
    public RequestCall build() {
        return new RequestCall(this, tag);
    }

    public Request buildRequest(RequestBody body) {
        return request(body);
    }

    public RequestBody buildBody() {
        return body();
    }
}
