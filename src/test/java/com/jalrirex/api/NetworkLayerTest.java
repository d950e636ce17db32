/*
 * Checks the path from the app's api classes and OkHttpUtils requests through to
 * JsonObjectCallback, against the server brought up before each test. Recorder collects whatever a
 * callback hears, a parsed result or an exception, and notes whether any of it arrived off the
 * main looper. It also flags onAfter, and the tests wait on that flag instead of sleeping. The
 * cases cover typed and raw callbacks, routing of failures, multipart and whole-file uploads with
 * progress, and cancelling one call by its tag.
 */
package com.jalrirex.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import backend.StandInServer;

import com.jalrirex.common.ApiConfig;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.template.ObjResult;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.JsonObjectCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import testsupport.StandIn;

/** The network layer: api classes -> okhttputils replacement -> stand-in -> JsonObjectCallback, on the main looper. */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {
    /** Records what a content-detail callback hears, and whether it heard it on the main looper. */
    static class Recorder extends JsonObjectCallback<SingleResult<ContentStruct>> {
        /**
         * Responses and exceptions share one list in arrival order, so a test can check both what
         * was delivered and how many deliveries there were.
         */
        final List<Object> heard = new ArrayList<>();
        /**
         * offMain is OR-ed over every delivery, so one off-main callback keeps it true for good.
         * after is set only by onAfter, which the tests treat as the sign that the call has
         * finished.
         */
        boolean offMain, after;

        @Override
        public void onResponse(SingleResult<ContentStruct> response) {
            offMain |= Looper.myLooper() != Looper.getMainLooper();
            heard.add(response);
        }

        @Override
        public void onError(Call call, Exception e) {
            offMain |= Looper.myLooper() != Looper.getMainLooper();
            heard.add(e);
        }

        @Override
        public void onAfter() {
            after = true;
        }
    }

    @Before
    public void start() {
        StandIn.start();
    }

    @Test
    public void contentDetailArrivesParsedOnTheMainLooper() {
        Recorder typed = new Recorder();
        // The same content (category 10, content 101) is requested twice: here with a typed
        // Recorder and below with a raw callback. Both must arrive parsed.
        ContentApi.getInstance().loadContent(null, "10", "101", typed);
        // Most screens hand the api a raw callback and cast what they get.
        final List<Object> raw = new ArrayList<>();
        ContentApi.getInstance().loadContent(null, "10", "101", new JsonObjectCallback() {
            @Override
            public void onResponse(Object response) {
                raw.add(response);
            }
        });
        // Both calls are awaited together. The typed one is judged by onAfter, so its single
        // delivery has already happened when the checks run.
        assertTrue(StandIn.waitFor(() -> typed.after && raw.size() == 1));
        assertTrue(!typed.offMain);
        SingleResult<ContentStruct> result = (SingleResult<ContentStruct>) typed.heard.get(0);
        assertEquals(0, result.getCode());
        assertEquals("New metro line opens", result.getData().getTitle());
        assertEquals("New metro line opens", ((SingleResult<ContentStruct>) raw.get(0)).getData().getTitle());
    }

    @Test
    public void failuresReachOnErrorAndTextThatIsNoJsonGivesNull() {
        // This route's data is an array where SingleResult<ContentStruct> expects an object, so
        // parsing fails and the failure must reach onError.
        StandInServer.route("/test/garbled", req -> "{\"code\":0,\"data\":[1,2]}");
        // A body that is not JSON at all. The test expects exactly one onResponse with null, not
        // an onError.
        StandInServer.route("/test/text", req -> "<html>busy</html>");
        String base = ApiConfig.mobApiHost.substring(0, ApiConfig.mobApiHost.lastIndexOf('/'));
        Recorder missing = new Recorder(), garbled = new Recorder(), text = new Recorder();
        // No route answers /api/none, and its failure must arrive as an IOException.
        OkHttpUtils.get().url(ApiConfig.mobApiHost + "/api/none").build().execute(missing);
        OkHttpUtils.postString().url(base + "/test/garbled").headers(ApiConfig.getHeaders()).content("{}").build().execute(garbled);
        OkHttpUtils.get().url(base + "/test/text").build().execute(text);
        assertTrue(StandIn.waitFor(() -> missing.after && garbled.after && text.after));
        assertTrue(missing.heard.get(0) instanceof IOException);
        assertTrue(garbled.heard.get(0) instanceof Exception);
        assertEquals(1, text.heard.size());
        assertNull(text.heard.get(0));
        // Only the two failing calls are checked for the main looper; the text call's thread is
        // not asserted.
        assertTrue(!missing.offMain && !garbled.offMain);
    }

    @Test
    public void uploadsCarryTheirFieldsAndFileAndReportProgress() throws IOException {
        // The route echoes "auth/length". length is the size of the "voice" file part when the
        // request is multipart, or of the raw body otherwise, so each upload shows its form field
        // and its byte count.
        StandInServer.route("/test/upload", req -> "{\"code\":0,\"message\":\"" + req.param("auth") + "/"
                + (req.files.containsKey("voice") ? req.files.get("voice").length : req.body.length()) + "\"}");
        String base = ApiConfig.mobApiHost.substring(0, ApiConfig.mobApiHost.lastIndexOf('/'));
        File file = File.createTempFile("voice", ".amr");
        // 20000 zero bytes, the count both uploads must echo back.
        Files.write(file.toPath(), new byte[20000]);
        final List<Float> progress = new ArrayList<>();
        final List<Object> form = new ArrayList<>(), whole = new ArrayList<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("auth", "t1");
        // A multipart form: "auth" travels as a form field beside the file part, so the route
        // answers t1/20000.
        OkHttpUtils.post().url(base + "/test/upload").addFile("voice", file.getName(), file).headers(ApiConfig.getHeaders()).params(params).build()
                .execute(new JsonObjectCallback<ObjResult>() {
                    @Override
                    public void inProgress(float p) {
                        progress.add(p);
                    }

                    @Override
                    public void onResponse(ObjResult r) {
                        form.add(r.getMessage());
                    }
                });
        // postFile sends the file as the whole body with no form fields, so req.param("auth") is
        // null and the answer reads null/20000.
        OkHttpUtils.postFile().headers(ApiConfig.getHeaders()).url(base + "/test/upload").file(file).build()
                .execute(new JsonObjectCallback<ObjResult>() {
                    @Override
                    public void onResponse(ObjResult r) {
                        whole.add(r.getMessage());
                    }
                });
        assertTrue(StandIn.waitFor(() -> form.size() == 1 && whole.size() == 1));
        assertEquals("t1/20000", form.get(0));
        assertEquals("null/20000", whole.get(0));
        // The last progress report must be exactly 1, so the upload finished at full completion.
        assertEquals(1f, progress.get(progress.size() - 1), 0f);
    }

    @Test
    public void cancelByTagSilencesTheCall() {
        Recorder cancelled = new Recorder(), kept = new Recorder();
        // The tag cancelled below has the form catid_contentid_getContentDetail, so 10 and 101
        // give 10_101_getContentDetail while the 102 call keeps a different tag.
        ContentApi2.getInstance().getContentDetail("", "10", "101", cancelled);
        ContentApi2.getInstance().getContentDetail("", "10", "102", kept);
        // Cancelled right after both calls are issued, before either answer is delivered to this
        // thread.
        OkHttpUtils.getInstance().cancelTag("10_101_getContentDetail");
        assertTrue(StandIn.waitFor(() -> kept.after));
        // The always-false condition simply waits 300 ms. This gives a late answer to the
        // cancelled call time to show up before the checks.
        StandIn.waitFor(() -> false, 300);
        // A cancelled call hears nothing at all: no response, no error and no onAfter.
        assertTrue(cancelled.heard.isEmpty());
        assertTrue(!cancelled.after);
    }
}
