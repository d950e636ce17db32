package testsupport;

import android.os.AsyncTask;

import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.jalrirex.app.CustomApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Test support, a Robolectric plugin (META-INF/services) run as each test sets up, before its
 * application is made: the app's requests (okhttp and Volley) that an earlier test left in flight
 * or undelivered are cancelled, so that their answers (such as the config fetch that every start makes) never reach
 * the next test's application; and the pictures and AsyncTasks that its screens still run are let
 * finish (for up to 2 s), so that they post to the main looper before Robolectric resets it for this
 * test, not while this test's application is being made (a view changed then lays out a window
 * without one). For the same reason the timers of earlier tests are cancelled.
 */
public class EarlierRequestsCancelled implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        List<RequestCall> pending = ReflectionHelpers.getField(OkHttpUtils.getInstance(), "pending");
        synchronized (pending) {
            for (RequestCall call : pending) {
                call.cancel();
            }
            pending.clear();
        }
        // The car-life screens' Volley requests (a cancelled one is never delivered).
        RequestQueue volley = ReflectionHelpers.getStaticField(CustomApplication.class, "requestQueue");
        if (volley != null) {
            volley.cancelAll(request -> true);
        }
        // The timers that earlier tests' screens and services left running (the app stops few of
        // them; the video views' speed meters stop only when their view leaves its window) are
        // cancelled.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().equals("java.util.TimerThread")) {
                Object tasks = ReflectionHelpers.getField(thread, "queue");
                synchronized (tasks) {
                    for (Object task : ReflectionHelpers.<Object[]>getField(tasks, "queue")) {
                        if (task != null) ((TimerTask) task).cancel();
                    }
                }
            }
        }
        List<ThreadPoolExecutor> pools = new ArrayList<>();
        pools.add((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR);
        Object glide = ReflectionHelpers.getStaticField(Glide.class, "glide");
        if (glide != null) {
            Object jobs = ReflectionHelpers.getField(ReflectionHelpers.getField(glide, "engine"), "engineJobFactory");
            pools.add(ReflectionHelpers.<ThreadPoolExecutor>getField(jobs, "diskCacheService"));
            pools.add(ReflectionHelpers.<ThreadPoolExecutor>getField(jobs, "sourceService"));
        }
        long end = System.currentTimeMillis() + 2000;
        while (busy(pools) && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private static boolean busy(List<ThreadPoolExecutor> pools) {
        for (ThreadPoolExecutor pool : pools) {
            if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) return true;
        }
        return false;
    }
}
