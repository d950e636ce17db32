package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import testsupport.StandIn;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Rules the content screens rest on: comments, likes, favourite state and uploads are kept and answered from state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ContentHandlerTest {
    String auth;

    @Before
    public void start() throws Exception {
        StandIn.start();
        auth = UserHandler.newSession(UserHandler.users.values().iterator().next());
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> call(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StandInServer.PORT + path).openConnection();
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream os = c.getOutputStream()) { os.write(json.getBytes(StandardCharsets.UTF_8)); }
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return (Map<String, Object>) Json.parse(new String(out.toByteArray(), StandardCharsets.UTF_8));
    }

    @SuppressWarnings("unchecked")
    static <T> T data(Map<String, Object> answer) {
        return (T) answer.get("data");
    }

    static int code(Map<String, Object> answer) {
        return ((Number) answer.get("code")).intValue();
    }

    @Test
    public void postedCommentsAreListedNewestFirstAndEmptyOrAnonymousOnesRefused() throws Exception {
        String list = "/comment/api/commentLists?catid=10&contentid=101&page=1";
        Map<String, Object> before = data(call(list, null));
        int count = ((Number) ((Map<String, Object>) before.get("pagebar")).get("count")).intValue();

        assertEquals(0, code(call("/comment/api/commentAdd", "{\"auth\":\"" + auth + "\",\"type\":\"1\",\"catid\":\"10\",\"contentid\":\"101\",\"content\":\"See you on line 9\"}")));
        Map<String, Object> after = data(call(list, null));
        List<Map<String, Object>> lists = (List<Map<String, Object>>) after.get("lists");
        assertEquals(count + 1, ((Number) ((Map<String, Object>) after.get("pagebar")).get("count")).intValue());
        assertEquals("See you on line 9", lists.get(0).get("content"));
        // The essence list holds only the chosen comments.
        List<Map<String, Object>> best = (List<Map<String, Object>>) ((Map<String, Object>) data(call("/comment/api/commentEssenceLists?catid=10&contentid=101", null))).get("lists");
        assertEquals(1, best.size());
        assertEquals("Finally!", best.get(0).get("content"));

        assertEquals(2, code(call("/comment/api/commentAdd", "{\"auth\":\"" + auth + "\",\"type\":\"1\",\"catid\":\"10\",\"contentid\":\"101\",\"content\":\"\"}")));

        // The detail pages' comment key: a comment posted under it is counted there.
        String key = "\"commentid\":\"content_10-102-1\"";
        int before2 = ((Number) ((Map<String, Object>) ((Map<String, Object>) data(call("/mobApi/api/commentInit?", "{" + key + ",\"page\":1,\"pagesize\":1}"))).get("pagebar")).get("count")).intValue();
        assertEquals(0, code(call("/mobApi/api/commentPost?", "{" + key + ",\"content\":\"Open late, great\",\"direction\":1,\"id\":\"\",\"auth\":\"" + auth + "\"}")));
        Map<String, Object> review = data(call("/mobApi/api/commentInit?", "{" + key + ",\"page\":1,\"pagesize\":1}"));
        assertEquals(before2 + 1, ((Number) ((Map<String, Object>) review.get("pagebar")).get("count")).intValue());
        assertEquals("100", ((Map<String, Object>) review.get("topicinfo")).get("zheng_per"));
        assertEquals(20101, code(call("/comment/api/commentAdd", "{\"auth\":\"\",\"type\":\"1\",\"catid\":\"10\",\"contentid\":\"101\",\"content\":\"x\"}")));
    }

    @Test
    public void aLikeCountsOncePerUserAndTheStatusShowsLikeAndFavourite() throws Exception {
        String like = "{\"auth\":\"" + auth + "\",\"catid\":\"11\",\"id\":\"201\",\"uuid\":\"d\",\"status\":\"1\",\"number\":\"1\"}";
        String status = "{\"auth\":\"" + auth + "\",\"catid\":\"11\",\"id\":\"201\"}";
        Map<String, Object> first = data(call("/mobApi/api/status?", status));
        int count = ((Number) first.get("like_count")).intValue() + (Boolean.TRUE.equals(first.get("isLiked")) ? 0 : 1);
        assertEquals(count, ((Number) ((Map<String, Object>) data(call("/mobApi/api/like?", like))).get("like_count")).intValue());
        assertEquals(count, ((Number) ((Map<String, Object>) data(call("/mobApi/api/like?", like))).get("like_count")).intValue());
        assertEquals(Boolean.TRUE, ((Map<String, Object>) data(call("/mobApi/api/status?", status))).get("isLiked"));
        assertEquals(Boolean.FALSE, ((Map<String, Object>) data(call("/mobApi/api/status?", status))).get("iffavorite"));

        assertEquals(0, code(call("/mobApi/api/addFavorite?", "{\"auth\":\"" + auth + "\",\"catid\":\"11\",\"id\":\"201\"}")));
        Map<String, Object> after = data(call("/mobApi/api/status?", status));
        assertEquals(Boolean.TRUE, after.get("iffavorite"));
        assertTrue(((Number) after.get("favoriteid")).longValue() > 0);
        assertEquals(404, code(call("/mobApi/api/like?", "{\"catid\":\"11\",\"id\":\"999\"}")));
    }

    @Test
    public void columnsArePagedAndAVideoUploadCompletesSliceBySlice() throws Exception {
        Map<String, Object> page = data(call("/mobApi/api/categoryLists", "{\"catid\":\"10\",\"pagesize\":2,\"page\":2}"));
        assertEquals(1, ((List<?>) page.get("lists")).size());
        assertEquals(2, ((Number) ((Map<String, Object>) page.get("pagebar")).get("pages")).intValue());
        assertEquals(404, code(call("/mobApi/api/show/10-999.html", null)));

        Map<String, Object> token = data(call("/comment/api/sliceToken", "{\"auth\":\"" + auth + "\",\"name\":\"c.mp4\",\"size\":\"5\",\"md5\":\"m\"}"));
        String t = (String) token.get("token");
        String boundary = "xx";
        String body = "--xx\r\nContent-Disposition: form-data; name=\"file\"; filename=\"c.mp4\"\r\nContent-Type: video/mp4\r\n\r\nabcde\r\n--xx--\r\n";
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StandInServer.PORT + "/comment/api/sliceUpload?token=" + t).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream os = c.getOutputStream()) { os.write(body.getBytes(StandardCharsets.UTF_8)); }
        String answer = new String(readAll(c.getInputStream()), StandardCharsets.UTF_8);
        assertTrue(answer, answer.contains("\"upState\":\"1\""));
        assertTrue(answer, answer.contains("/comment/files/" + t + "/c.mp4"));
    }

    static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }
}
