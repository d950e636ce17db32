package testsupport;

import backend.StandInServer;

import com.jalrirex.util.ClickUtil;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.BindException;
import java.util.concurrent.Callable;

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
        // The app drops a tap that follows the last accepted one within 500/800 ms of wall time;
        // that memory is static, so a test's first tap must not count against the previous test's.
        ReflectionHelpers.setStaticField(ClickUtil.class, "lastClickTime", 0L);
        ReflectionHelpers.setStaticField(ClickUtil.class, "lastDoubleClickTime", 0L);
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
}
