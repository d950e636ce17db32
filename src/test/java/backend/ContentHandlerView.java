package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Test support: what the content stand-in has stored (read only). */
public final class ContentHandlerView {
    private ContentHandlerView() {
    }

    /** The comments stored for a content id. */
    public static List<Map<String, Object>> comments(String contentid) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : ContentHandler.comments) if (contentid.equals(String.valueOf(c.get("contentid")))) list.add(c);
        return list;
    }
}
