/*
 * Sends UserApi's invite-code calls to the server brought up by StandIn.start(), one at a time,
 * and waits for each answer before the next request goes out. One test takes a fresh device
 * through these steps in order: a refused code, an empty lookup, an accepted code, a lookup that
 * now returns that code, and a second code refused for the same device.
 */
package com.jalrirex.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.JsonObjectCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import testsupport.StandIn;

/** The About page's invite code through UserApi: a wrong code is refused with the server's message, a right one is kept once per device. */
@RunWith(RobolectricTestRunner.class)
public class InviteCodeApiTest {
    @Before
    public void start() {
        StandIn.start();
    }

    @SuppressWarnings("unchecked")
    private static SingleResult<String> call(java.util.function.Consumer<JsonObjectCallback> request) {
        // The answer is handed over through an AtomicReference. onError stores nothing, so a
        // failed request leaves it null and the waitFor assertion fails rather than returning
        // null.
        final AtomicReference<SingleResult<String>> ref = new AtomicReference<>();
        request.accept(new JsonObjectCallback<SingleResult<String>>() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(SingleResult<String> response) {
                ref.set(response);
            }
        });
        assertTrue(StandIn.waitFor(() -> ref.get() != null));
        return ref.get();
    }

    @Test
    public void aWrongCodeIsRefusedARightOneIsKeptOnce() {
        // The nanoTime suffix gives each run a device id the server has not seen, so the
        // one-code-per-device rule starts fresh even when the test is repeated.
        String device = "device-" + System.nanoTime();
        SingleResult<String> wrong = call(cb -> UserApi.getInstance().submitInviteCode("NOPE", device, cb));
        assertEquals(2, wrong.getCode());
        assertEquals("邀请码不存在", wrong.getMessage());
        // Code 1 is what fetchInviteInfo answers for a device that has no kept code yet.
        assertEquals(1, call(cb -> UserApi.getInstance().fetchInviteInfo(device, cb)).getCode());
        SingleResult<String> right = call(cb -> UserApi.getInstance().submitInviteCode("CD2026", device, cb));
        assertEquals(0, right.getCode());
        assertEquals("CD2026", right.getData());
        assertEquals("CD2026", call(cb -> UserApi.getInstance().fetchInviteInfo(device, cb)).getData());
        // CD2026 is already kept for this device, so a different valid-looking code comes back
        // with code 3 instead of being kept.
        assertEquals(3, call(cb -> UserApi.getInstance().submitInviteCode("A1B2C3", device, cb)).getCode());
    }
}
