/*
 * Sets up process-wide services in onCreate: a StrictMode thread policy, a static reference to
 * this object, Universal Image Loader with its default configuration, and LeakCanary. It also owns
 * one lazily created Volley RequestQueue. The static addToRequestQueue and cancelAll helpers reach
 * that queue through the static instance, so they depend on onCreate having already run.
 */
package com.gu.baselibrary.baseui;

import android.app.Application;
import android.os.Build;
import android.os.StrictMode;
import android.support.annotation.NonNull;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.squareup.leakcanary.LeakCanary;

public class BaseApplication extends Application {

    private RequestQueue requestQueue;
    /**
     * Null until onCreate assigns it.
     */
    public static BaseApplication instance = null;

    @Override
    public void onCreate() {
        super.onCreate();
        enableStrictMode();
        instance = this;
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(this);
        ImageLoader.getInstance().init(configuration);
        LeakCanary.install(this);
    }

    private void enableStrictMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            // detectAll with penaltyLog only logs violations on the thread that runs onCreate, the
            // main thread; nothing is thrown.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .build());
        }
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    public static void addToRequestQueue(@NonNull Request<?> req) {
        // Overwrites any retry policy the caller set: a 10000 ms initial timeout, one retry and a
        // backoff multiplier of 1.0. With these values Volley grows the timeout for the retry to
        // 20000 ms.
        req.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,
                1.0F));
        getInstance().getRequestQueue().add(req);
    }

    public static void addToRequestQueue(@NonNull Request<?> req, @NonNull String tag) {
        // cancelAll later matches requests against this tag.
        req.setTag(tag);
        BaseApplication.addToRequestQueue(req);
    }

    public static void cancelAll(@NonNull String tag) {
        // Calling getRequestQueue here creates the queue if none exists yet.
        if (BaseApplication.getInstance().getRequestQueue() != null) {
            BaseApplication.getInstance().getRequestQueue().cancelAll(tag);
        }
    }

}
