/* Working replacement of the okhttputils call: timeout(ms), retryOnConnectionFailure(retry) (the
 * comment uploads turn it off), execute(callback) run in the background, execute() run now. The callback's onBefore, inProgress, onResponse/onError and onAfter are called on the
 * main looper, its parseNetworkResponse on the worker thread. A call cancelled by its tag delivers
 * nothing more. An HTTP failure (no answer, or a status other than 2xx) or a body the callback cannot
 * parse reaches onError. */
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.builder.RequestBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class RequestCall {
    private final RequestBuilder builder;
    private final Object tag;
    private long timeout;
    private Boolean retry;
    private Call call;
    private volatile boolean canceled;

    public RequestCall(RequestBuilder builder, Object tag) {
        this.builder = builder;
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    /** Read, write and connect timeout in milliseconds for this call. */
    public RequestCall timeout(long ms) {
        this.timeout = ms;
        return this;
    }

    /** Whether okhttp may retry this call silently after a connection failure. */
    public RequestCall retryOnConnectionFailure(boolean retry) {
        this.retry = retry;
        return this;
    }

    private Call newCall(RequestBody body) {
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        if (timeout > 0) {
            client = client.newBuilder().readTimeout(timeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                    .connectTimeout(timeout, TimeUnit.MILLISECONDS).build();
        }
        if (retry != null) {
            client = client.newBuilder().retryOnConnectionFailure(retry).build();
        }
        return client.newCall(builder.buildRequest(body));
    }

    /** Runs the call now, on this thread. */
    public Response execute() throws IOException {
        call = newCall(builder.buildBody());
        return call.execute();
    }

    public void cancel() {
        canceled = true;
        if (call != null) {
            call.cancel();
        }
    }

    /** Runs the call in the background; the results reach the callback on the main looper. */
    public void execute(final Callback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback == null");
        }
        callback.resolveType(new Throwable().getStackTrace());
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        RequestBody body = builder.buildBody();
        if (body != null) {
            body = new ProgressBody(body, callback);
        }
        call = newCall(body);
        final Request request = call.request();
        utils.track(this, true);
        utils.runOnMainLooper(new Runnable() {
            @Override
            public void run() {
                if (!canceled) {
                    callback.onBefore(request);
                }
            }
        });
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliver(callback, c, null, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                Object result = null;
                Exception error = null;
                try {
                    if (!response.isSuccessful()) {
                        error = new IOException("request failed, response code: " + response.code());
                    } else {
                        result = callback.parseNetworkResponse(response);
                    }
                } catch (Exception e) {
                    error = e;
                } finally {
                    response.close();
                }
                deliver(callback, c, result, error);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void deliver(final Callback callback, final Call c, final Object result, final Exception error) {
        OkHttpUtils.getInstance().runOnMainLooper(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.getInstance().track(RequestCall.this, false);
                if (canceled || c.isCanceled()) {
                    return;
                }
                if (error != null) {
                    callback.onError(c, error);
                } else {
                    callback.onResponse(result);
                }
                callback.onAfter();
            }
        });
    }

    /** Reports the share of the body written so far to the callback's inProgress. */
    private class ProgressBody extends RequestBody {
        private final RequestBody delegate;
        private final Callback callback;

        ProgressBody(RequestBody delegate, Callback callback) {
            this.delegate = delegate;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    final float progress = total > 0 ? written * 1f / total : 1f;
                    OkHttpUtils.getInstance().runOnMainLooper(new Runnable() {
                        @Override
                        public void run() {
                            if (!canceled) {
                                callback.inProgress(progress);
                            }
                        }
                    });
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }
    }
}
