package testsupport;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * Test support, a Robolectric plugin (META-INF/services) run as each test sets up, before its
 * application is made: the app's requests that an earlier test left in flight or undelivered are
 * cancelled, so that their answers (such as the config fetch that every start makes) never reach
 * the next test's application.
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
    }
}
