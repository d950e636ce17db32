/*
 * Runs a local HTTP server that counts requests and serves either a short body or a 404, then
 * drives FileManager download tasks against it. A listener records the success results in slot 0
 * and the failure results in slot 1 of a shared array. The test checks that a downloaded file sits
 * at the path FileTool.getAbsoluteFilePath computes, that a second download of the same URL makes
 * no request, that a failed download reports an IOException, and that an empty URL list yields no
 * task.
 */
package com.evnoto.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evnoto.net.ITask;
import com.evnoto.net.ITaskListener;
import com.evnoto.net.Task;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

/** Sound and picture downloads land where FileTool.getAbsoluteFilePath later looks for them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileManagerTest {

    @Test
    public void downloadsOnceIntoTheFolderAndReportsFailures() throws Exception {
        // Counts every request the server receives; this is how the cache check is proved.
        final AtomicInteger hits = new AtomicInteger();
        // Port 0 lets the system choose a free port, which is read back when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/s/", exchange -> {
            hits.incrementAndGet();
            byte[] body = "RIFF".getBytes("UTF-8");
            // Only paths ending in missing.mp3 get a 404; every other path under /s/ returns the
            // four-byte body.
            int status = exchange.getRequestURI().getPath().endsWith("missing.mp3") ? 404 : 200;
            // A length of -1 tells HttpServer that the response has no body, so nothing is written
            // for the 404.
            exchange.sendResponseHeaders(status, status == 200 ? body.length : -1);
            if (status == 200) exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // The URL carries a query string, so the local file path must be derived in the same
            // way FileTool does it for the test to find the file.
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/s/into.mp3?v=2";
            String dir = "/cdtv_mobile/cwzx/sound/7/";
            // Slot 0 holds the success results and slot 1 the failure results, as filled by
            // listener().
            final Object[][] outcome = new Object[2][];
            Task task = FileManager.instance().downLoadFileToUrls(null, Collections.singletonList(url), dir);
            task.addListener(listener(outcome));
            // run() is called on the test thread, and the assertions right after it expect the
            // download and the callbacks to have finished by the time it returns.
            task.run();
            File file = new File(FileTool.getAbsoluteFilePath(url, dir));
            // The first success result is the absolute path of the saved file.
            assertEquals(file.getAbsolutePath(), outcome[0][0]);
            assertEquals("RIFF", FileTool.readFile(file.getPath()));
            // cached: a second task does not fetch it again
            FileManager.instance().downLoadFileToUrls(null, Arrays.asList(url), dir).run();
            // One hit after two tasks means the second task found the file already on disk and did
            // not fetch it.
            assertEquals(1, hits.get());

            // The failing task uses a URL ending in missing.mp3, which gets the 404.
            Task failing = FileManager.instance().downLoadFileToUrl(null, url.replace("into", "missing"), "/x/y.jpg");
            // Clearing slot 0 means a null afterwards proves onSuccess was not called for the
            // failing task.
            outcome[0] = null;
            failing.addListener(listener(outcome));
            failing.run();
            assertNull(outcome[0]);
            assertTrue(outcome[1][0] instanceof java.io.IOException);
            // With no URLs, downLoadFileToUrls returns null rather than a task.
            assertNull(FileManager.instance().downLoadFileToUrls(null, Collections.<String>emptyList(), dir));
        } finally {
            // stop(0) closes the server without waiting for open exchanges, even when an assertion
            // fails.
            server.stop(0);
        }
    }

    /**
     * Each callback stores its result array into the shared slots; start and cancel are ignored.
     */
    private static ITaskListener<ITask> listener(final Object[][] outcome) {
        return new ITaskListener<ITask>() {
            public void onStarted(ITask t, Object a) {}
            public void onCanceled(ITask t, Object a) {}
            public void onFail(ITask t, Object[] r) { outcome[1] = r; }
            public void onSuccess(ITask t, Object[] r) { outcome[0] = r; }
        };
    }
}
