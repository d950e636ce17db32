/* Shared helpers of the stand-in server's handlers: the answer envelopes, paging and the seed data files. */
package backend;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class State {
    private static final AtomicLong ids = new AtomicLong(1000);

    static void reset() {
        ids.set(1000);
    }

    /** A new id, unique for the server's run. */
    public static long nextId() {
        return ids.incrementAndGet();
    }

    /** The envelope that SingleResult, ListResult and ObjResult parse: code 0 and the data. */
    public static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 0);
        m.put("message", "ok");
        m.put("data", data);
        return m;
    }

    public static Map<String, Object> fail(int code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("data", null);
        return m;
    }

    /** A map from alternating keys and values. */
    public static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(String.valueOf(kv[i]), kv[i + 1]);
        return m;
    }

    /** Page {@code page} (from 1) of {@code size} items. */
    public static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** The seed data file backend/seed/NAME.json, parsed anew (each start gets fresh state). */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> seed(String name) {
        try (InputStream in = State.class.getResourceAsStream("/backend/seed/" + name + ".json")) {
            if (in == null) throw new IllegalStateException("no seed file " + name);
            return (Map<String, Object>) Json.parse(new String(StandInServer.readAll(in), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
