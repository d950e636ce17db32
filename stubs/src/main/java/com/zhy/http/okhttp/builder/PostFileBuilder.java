/* Working replacement of the okhttputils post-file builder: url, headers, file; the file is the whole
 * request body. */
package com.zhy.http.okhttp.builder;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostFileBuilder extends RequestBuilder {
    private static final MediaType STREAM = MediaType.parse("application/octet-stream");
    private File file;

    public PostFileBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostFileBuilder headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public PostFileBuilder file(File file) {
        this.file = file;
        return this;
    }

    @Override
    protected RequestBody body() {
        return RequestBody.create(STREAM, file);
    }

    @Override
    protected Request request(RequestBody body) {
        return start().post(body).build();
    }
}
