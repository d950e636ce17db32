/*
 * Builds the signed headers that CultureApi makes for the culture service and spoils X-Signature
 * by appending one character. It then sends the request with a plain OkHttpClient rather than the
 * app's request helpers. The server must answer with code 401 in the body.
 */
package com.jalrirex.api;

import static org.junit.Assert.assertTrue;

import com.jalrirex.culture.api.CultureApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import testsupport.StandIn;

/** The culture signing under the culture screens: a request whose X-Authentication does not match its X-Signature is refused. */
@RunWith(RobolectricTestRunner.class)
public class ServicesApiTest {

    @Before
    public void start() {
        StandIn.start();
    }

    @Test
    public void cultureRequestWithABadSignatureIsRefused() throws Exception {
        Map<String, String> h = CultureApi.buildHeaders();
        h.put("X-Signature", h.get("X-Signature") + "1");
        Request.Builder b = new Request.Builder().url(com.jalrirex.common.ApiConfig.cdwhfwOpenHost + "/district");
        // Null header values are skipped because OkHttp's header() throws on a null value.
        for (Map.Entry<String, String> e : h.entrySet()) if (e.getValue() != null) b.header(e.getKey(), e.getValue());
        String body = new OkHttpClient().newCall(b.build()).execute().body().string();
        // The body is passed as the assertion message so that a failure shows what the server
        // answered.
        assertTrue(body, body.contains("\"code\":401"));
    }
}
