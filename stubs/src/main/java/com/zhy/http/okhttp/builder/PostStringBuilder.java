/* Working replacement of the okhttputils post-string builder: url, tag, headers, content, mediaType;
 * the content is the request body, text/plain unless a media type is given. */
package com.zhy.http.okhttp.builder;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostStringBuilder extends RequestBuilder {
    private static final MediaType TEXT = MediaType.parse("text/plain;charset=utf-8");
    private String content;
    private MediaType mediaType = TEXT;

    public PostStringBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostStringBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostStringBuilder headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    protected RequestBody body() {
        return RequestBody.create(mediaType, content == null ? "" : content);
    }

    @Override
    protected Request request(RequestBody body) {
        return start().post(body).build();
    }
}
