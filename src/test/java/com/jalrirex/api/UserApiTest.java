package com.jalrirex.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalrirex.model.UserInfo;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.user.UserSession;

import java.util.concurrent.atomic.AtomicReference;

import backend.UserHandler;
import okhttp3.Call;
import testsupport.StandIn;

/**
 * Helpers the API tests share: send a call and wait for its answer, log a seed user in. The user
 * centre's own jobs are run from their screens (activity.user.AccountScreensTest, LoginActivityTest),
 * so this class holds no tests of its own (abstract: the test runner skips it).
 */
public abstract class UserApiTest {

    /** Sends a call and waits for its answer on the main looper. */
    static <T> T await(Sender<T> sender) {
        final AtomicReference<T> got = new AtomicReference<>();
        final AtomicReference<Exception> err = new AtomicReference<>();
        sender.send(new JsonObjectCallback<T>() {
            @Override
            public void onResponse(T response) {
                got.set(response);
            }

            @Override
            public void onError(Call call, Exception e) {
                err.set(e);
            }
        });
        assertTrue("no answer", StandIn.waitFor(() -> got.get() != null || err.get() != null));
        if (err.get() != null) throw new AssertionError(err.get());
        return got.get();
    }

    interface Sender<T> {
        void send(JsonObjectCallback<T> cb);
    }

    static UserInfo login(String account, String pwd) {
        UserHandler.failures.remove(account);
        SingleResult<UserInfo> r = await(cb -> LoginApi.getInstance().login(account, pwd, "", null, null, cb));
        assertEquals(r.getMessage(), 0, r.getCode());
        UserSession.saveUser(r.getData());
        return r.getData();
    }
}
