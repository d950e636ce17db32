/* Working replacement of the okhttputils entry point, on okhttp3: the members the app calls (get(),
 * postString(), postFile(), post() a form, getInstance(), cancelTag(tag), getOkHttpClient()). */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFileBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static OkHttpUtils instance;

    private final OkHttpClient client = new OkHttpClient();
    /** Calls whose result is not yet delivered, so that a cancel by tag reaches them too. */
    private final List<RequestCall> pending = new ArrayList<>();

    protected OkHttpUtils() {
    }

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public static PostFileBuilder postFile() {
        return new PostFileBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    /** Results go to the app on the main looper. */
    public void runOnMainLooper(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Cancels every call made with this tag (equal tags), queued, running or waiting for delivery. */
    public void cancelTag(Object tag) {
        synchronized (pending) {
            for (RequestCall call : pending) {
                if (tag != null && tag.equals(call.getTag())) {
                    call.cancel();
                }
            }
        }
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public void track(RequestCall call, boolean add) {
        synchronized (pending) {
            if (add) {
                pending.add(call);
            } else {
                pending.remove(call);
            }
        }
    }
}
