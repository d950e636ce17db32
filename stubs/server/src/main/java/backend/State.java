/* Shared helpers of the stand-in server's handlers: the answer envelopes, paging, the seed data files and the pictures they name. */
package backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

public class State {
    private static final AtomicLong ids = new AtomicLong(1000);

    /** The path of every picture URL the seeds name (a URL's path, or a path on this server). */
    static final Set<String> pictures = new HashSet<>();

    static void reset() {
        ids.set(1000);
        pictures.clear();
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
            Map<String, Object> data = (Map<String, Object>) Json.parse(new String(StandInServer.readAll(in), StandardCharsets.UTF_8));
            collectPictures(data);
            return data;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Adds the picture URLs among the values (a value may hold several, split by ";;") to pictures. */
    private static void collectPictures(Object v) {
        if (v instanceof Map) for (Object o : ((Map<?, ?>) v).values()) collectPictures(o);
        if (v instanceof List) for (Object o : (List<?>) v) collectPictures(o);
        if (!(v instanceof String)) return;
        for (String s : ((String) v).split(";;")) {
            if (!s.toLowerCase().matches(".*\\.(png|jpe?g|gif)")) continue;
            if (s.startsWith("/")) pictures.add(s);
            else if (s.startsWith("http://")) pictures.add(java.net.URI.create(s).getPath());
        }
    }

    /** A seeded picture: a plain image of one colour that the path picks, in the format its name gives. */
    static byte[] picture(String path) throws IOException {
        BufferedImage img = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.45f, 0.8f));
        g.fillRect(0, 0, 320, 180);
        g.dispose();
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, ext.equals("jpeg") ? "jpg" : ext, out);
        return out.toByteArray();
    }
}
