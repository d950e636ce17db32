/*
 * Parses JSON replies through GsonRequest.parseNetworkResponse directly, without a request queue.
 * It checks that a numeric field lands in a String field as its text, that resultCode "1399"
 * becomes an error caused by NeedLoginException, and that another code succeeds. A second test
 * checks that HttpRequester, given an empty URL, reports an error through its callback and leaves
 * its loading dialog closed.
 */
package com.gu.baselibrary.httprequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.junit.Test;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** How GsonRequest reads a reply: numbers as text (StringTypeAdapter), resultCode 1399 as "log in first". */
@RunWith(RobolectricTestRunner.class)
public class StringTypeAdapterTest {
    /**
     * Both fields are Strings, so the numeric price in the JSON has to be converted to text when
     * parsed.
     */
    static class Station { String name; String price; }

    static Response<Station> parse(String json) {
        // The response and error listeners do nothing, because the test reads the returned
        // Response instead of having it delivered.
        GsonRequest<Station> request = new GsonRequest<>("http://127.0.0.1/", Station.class, r -> { }, e -> { }, "");
        // The charset in Content-Type tells Volley to decode the body bytes as UTF-8.
        return request.parseNetworkResponse(new NetworkResponse(json.getBytes(StandardCharsets.UTF_8),
                Collections.singletonMap("Content-Type", "application/json; charset=utf-8")));
    }

    @Test
    public void numbersAreReadAsTextAndCode1399MeansLogInFirst() {
        Station s = parse("{\"name\":\"A\",\"price\":6.5}").result;
        // 6.5 in the JSON is expected as exactly "6.5", not "6.50" or a rounded value.
        assertEquals("6.5", s.price);
        assertEquals("A", s.name);

        Response<Station> needLogin = parse("{\"resultCode\":\"1399\",\"name\":\"A\"}");
        // The 1399 reply carries no result; its error wraps NeedLoginException as the cause.
        assertTrue(needLogin.error.getCause() instanceof NeedLoginException);
        assertTrue(parse("{\"resultCode\":\"1000\",\"name\":\"A\"}").isSuccess());
    }

    @Test
    public void postWithoutUrlClosesItsLoadingDialog() {
        // A set-up Activity is needed because HttpRequester shows its loading dialog in it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> heard = new ArrayList<>();
        HttpRequester<Station> requester = new HttpRequester<>(new ResultCallback() {
            public void errorData(VolleyError error, int code) { heard.add(error.getMessage()); }
            public void successData(Object data, int code) { heard.add(data); }
            public void onConnectError() { heard.add("offline"); }
        }, 7, activity);
        // An empty URL is passed to trigger the requester's empty-URL path.
        requester.askPostRequest("", "tag", Station.class, new JSONObject(), "");
        // The list holding just that one message shows errorData was called once and that neither
        // successData nor onConnectError was called.
        assertEquals("[url为空]", heard.toString());
        // The dialog field is read directly, to check that it is not left showing after the error.
        assertFalse(requester.loadingDialog.isShowing());
    }
}
