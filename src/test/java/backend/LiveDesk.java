package backend;

import java.util.List;
import java.util.Map;

/** Test support: the editors' side of a text-and-video live, which posts news the app then polls for. */
public final class LiveDesk {
    private LiveDesk() {
    }

    @SuppressWarnings("unchecked")
    public static void post(String liveId, String text) {
        Map<String, Object> live = ContentHandler.graphicLive(liveId);
        ((List<Map<String, Object>>) live.get("news")).add(State.obj("id", String.valueOf(State.nextId()), "editor", "Desk",
                "nickname", "Desk", "content", text, "create_time", ContentHandler.lastNewsTime(live) + 60));
    }

    /** Gives the live a slide strip, one slide a video address. */
    public static void slides(String liveId, String... urls) {
        List<Map<String, Object>> slides = new java.util.ArrayList<>();
        for (String url : urls) slides.add(State.obj("title", url, "url", url));
        ContentHandler.graphicLive(liveId).put("slides", slides);
    }
}
