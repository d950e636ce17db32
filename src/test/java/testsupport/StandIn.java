package testsupport;

import backend.StandInServer;

import com.jalrirex.api.LoginApi;
import com.jalrirex.model.UserInfo;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.ClickUtil;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.user.UserSession;
import com.zhy.http.okhttp.OkHttpUtils;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.BindException;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import backend.UserHandler;
import okhttp3.Call;
import okhttp3.Dispatcher;

/**
 * Test support: the backend stand-in, started once in-process on its port (the app's api_host
 * setting), and a bounded wait that idles the main looper, where okhttp's answers arrive.
 */
public final class StandIn {
    private static boolean started;

    private StandIn() {
    }

    /**
     * Starts the stand-in server, or when it already runs builds its state again from the seeds, so
     * that every test begins on the same data. While the port is taken (another run on
     * this machine) it retries for up to 30 s, then takes the server on the port as the stand-in.
     */
    public static synchronized void start() {
        // The app drops a tap that follows the last accepted one within 500/800 ms of wall time,
        // and ButterKnife's guard reopens through a posted message that a test's end drops; both
        // are static, so a test's first tap must not count against the previous test's.
        ReflectionHelpers.setStaticField(ClickUtil.class, "lastClickTime", 0L);
        ReflectionHelpers.setStaticField(ClickUtil.class, "lastDoubleClickTime", 0L);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        if (started) {
            try {
                StandInServer.reset();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return;
        }
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            try {
                StandInServer.start(StandInServer.PORT);
                break;
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) break;
                try {
                    Thread.sleep(200);
                } catch (InterruptedException ie) {
                    Thread.currentThread().interrupt();
                    break;
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        started = true;
    }

    /** Waits up to 5 s for the condition, idling the main looper every 20 ms; true when it held. */
    public static boolean waitFor(Callable<Boolean> condition) {
        return waitFor(condition, 5000);
    }

    public static boolean waitFor(Callable<Boolean> condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            ShadowLooper.idleMainLooper();
            try {
                if (Boolean.TRUE.equals(condition.call())) return true;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /**
     * Waits up to 5 s until no request of the app is running or queued, then delivers their answers
     * (okhttp posts an answer to the main looper before it counts the call finished); true when they settled.
     */
    public static boolean waitForRequests() {
        Dispatcher requests = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        boolean settled = waitFor(() -> requests.runningCallsCount() + requests.queuedCallsCount() == 0);
        ShadowLooper.idleMainLooper();
        return settled;
    }

    /** Logs the account in through LoginApi and keeps the user in the session, as the login screen does. */
    public static UserInfo login(String account, String password) {
        UserHandler.failures.remove(account);
        final AtomicReference<SingleResult<UserInfo>> got = new AtomicReference<>();
        LoginApi.getInstance().login(account, password, "", null, null, new JsonObjectCallback<SingleResult<UserInfo>>() {
            @Override
            public void onResponse(SingleResult<UserInfo> r) {
                got.set(r);
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
        if (!waitFor(() -> got.get() != null) || got.get().getCode() != 0) {
            throw new AssertionError("login " + account + ": " + (got.get() == null ? "no answer" : got.get().getMessage()));
        }
        UserSession.saveUser(got.get().getData());
        return got.get().getData();
    }
}
