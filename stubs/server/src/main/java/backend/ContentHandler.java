/*
 * The stand-in server's routes for content and media (articles, galleries, topics and columns, live
 * TV and radio, programme schedules and replay, video on demand, text-and-video live, comments, likes,
 * the favourite state of a content, comment uploads). State is seeded from backend/seed/content.json;
 * comments, likes and uploads that arrive are kept and listed; users and favourites are UserHandler's.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ContentHandler {
    static List<Map<String, Object>> categories, contents, live, comments, graphicLives, pages, menus;
    static Map<String, Object> playbills;
    /** Likes given: "who|catid|id" (who: the user, else the device). */
    static final List<String> likes = new ArrayList<>();
    /** Comment ids each user (or device) has liked: "who|commentid". */
    static final List<String> commentLikes = new ArrayList<>();
    /** Upload tokens: token -> {name, size, uped_size, file_path}. */
    static final Map<String, Map<String, Object>> uploads = new LinkedHashMap<>();

    static final int PAGE_SIZE = 10;
    static final long SLICE_SIZE = 64 * 1024;

    @SuppressWarnings("unchecked")
    static void register() {
        Map<String, Object> seed = State.seed("content");
        categories = (List<Map<String, Object>>) seed.get("categories");
        contents = (List<Map<String, Object>>) seed.get("contents");
        live = (List<Map<String, Object>>) seed.get("live");
        playbills = (Map<String, Object>) seed.get("playbills");
        pages = (List<Map<String, Object>>) seed.get("pages");
        menus = (List<Map<String, Object>>) seed.get("menus");
        comments = new ArrayList<>();
        for (Map<String, Object> c : (List<Map<String, Object>>) seed.get("comments")) addComment(c);
        graphicLives = (List<Map<String, Object>>) seed.get("graphicLives");
        for (Map<String, Object> g : graphicLives) {
            for (Map<String, Object> n : (List<Map<String, Object>>) g.get("news")) n.put("id", String.valueOf(State.nextId()));
        }
        likes.clear();
        commentLikes.clear();
        uploads.clear();

        // Content detail: show/{catid}-{id}.html (mobApi and the official accounts' tyManage).
        StandInServer.Route show = req -> {
            String[] ids = req.rest.replace(".html", "").split("-");
            Map<String, Object> c = ids.length == 2 ? content(ids[0], ids[1]) : null;
            if (c == null) return State.fail(404, "content not found");
            Map<String, Object> d = new LinkedHashMap<>(c);
            d.put("ifinfavorite", favouriteId(req, ids[1]));
            d.put("relation_lists", related(ids[0], ids[1]));
            d.put("comment_recent_lists", State.page(commentsOf(ids[0], ids[1], false), 1, 3));
            Map<String, Object> column = category(ids[0]);
            if (column != null) d.put("nowcat", column);
            // A live channel carries the programmes of its schedule's first day.
            Object bill = playbills.get(String.valueOf(c.get("playbillid")));
            if (bill != null) d.put("billcontent", ((Map<?, ?>) ((List<?>) bill).get(0)).get("billcontent"));
            return State.ok(d);
        };
        StandInServer.route("/mobApi/api/show/", show);
        StandInServer.route("/tyManage/api/show/", show);
        // A gallery picture that holds a QR code ("qr" in the seed) is drawn as that code, black on white.
        StandInServer.route("/mobApi/img/", req -> {
            for (Map<String, Object> c : contents)
                for (Object o : c.get("pictureurls") == null ? new ArrayList<>() : (List<?>) c.get("pictureurls")) {
                    Map<?, ?> pic = (Map<?, ?>) o;
                    if (pic.get("qr") == null || !String.valueOf(pic.get("url")).endsWith("/img/" + req.rest)) continue;
                    com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter()
                            .encode(String.valueOf(pic.get("qr")), com.google.zxing.BarcodeFormat.QR_CODE, 240, 240);
                    java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(240, 240, java.awt.image.BufferedImage.TYPE_INT_RGB);
                    for (int x = 0; x < 240; x++) for (int y = 0; y < 240; y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
                    java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
                    javax.imageio.ImageIO.write(img, "png", png);
                    return png.toByteArray();
                }
            return State.pictures.contains(req.path) ? State.picture(req.path) : State.fail(404, "no such picture");
        });
        // Column pages: categoryPage/{catid}/{page}.html, categoryLists (catid, pagesize, page).
        StandInServer.route("/mobApi/api/categoryPage/", req -> {
            String[] p = req.rest.replace(".html", "").split("/");
            return columnPage(p[0], p.length > 1 ? Integer.parseInt(p[1]) : 1, req.intParam("pagesize", PAGE_SIZE));
        });
        StandInServer.Route contentList = req -> {
            String[] p = req.rest.replace(".html", "").split("/");
            return columnPage(p[0], p.length > 1 ? Integer.parseInt(p[1]) : 1, req.intParam("pagesize", PAGE_SIZE));
        };
        StandInServer.route("/mobApi/api/contentList/", contentList);
        StandInServer.route("/tyManage/api/contentList/", contentList);
        // The video-on-demand home: the column asked for with the columns under it, to any depth.
        StandInServer.route("/mobApi/api/categorys", req -> {
            Map<String, Object> cat = category(req.param("catid"));
            if (cat == null) return State.fail(404, "column not found");
            return State.ok(State.obj("children", java.util.Collections.singletonList(tree(cat))));
        });
        // A topic: its column and the columns under it.
        StandInServer.route("/mobApi/api/categoryIndex", req -> {
            Map<String, Object> cat = category(req.param("catid"));
            if (cat == null) return State.fail(404, "column not found");
            List<Map<String, Object>> children = new ArrayList<>();
            // Each child column with its newest contents, up to _ck_c_num of them.
            for (Map<String, Object> c : categories) if (req.param("catid").equals(c.get("parentid"))) {
                Map<String, Object> child = new LinkedHashMap<>(c);
                child.put("lists", State.page(related(String.valueOf(c.get("catid")), null), 1, req.intParam("_ck_c_num", PAGE_SIZE)));
                children.add(child);
            }
            return State.ok(State.obj("nowcat", cat, "children", children));
        });
        // A topic's menu: the entry asked for and its sub-entries, each with its own sub-entries.
        StandInServer.route("/whNewsSys/api/menuTree", req -> {
            Map<String, Object> current = null;
            for (Map<String, Object> m : menus) if (String.valueOf(m.get("menu_id")).equals(req.param("menu_id"))) current = m;
            if (current == null) return State.fail(404, "menu not found");
            return State.ok(State.obj("current", current, "children", menuChildren(req.param("menu_id"))));
        });
        // A click on a list item: counts a view of the content.
        StandInServer.route("/mobApi/api/listClick", req -> {
            Map<String, Object> c = content(req.param("catid"), req.param("id"));
            if (c == null) return State.fail(404, "content not found");
            c.put("hits", (c.get("hits") instanceof Number ? ((Number) c.get("hits")).intValue() : 0) + 1);
            return State.ok(String.valueOf(c.get("hits")));
        });
        // Info pages (about, version notes) by column.
        StandInServer.route("/mobApi/api/categoryShow", req -> {
            // An older answer: TxtImgNewActivity reads its "result" flag (1 for success).
            for (Map<String, Object> p : pages) if (String.valueOf(p.get("catid")).equals(req.param("catid"))) {
                Map<String, Object> r = State.ok(p);
                r.put("result", 1);
                return r;
            }
            return State.fail(404, "page not found");
        });
        // Live events of a column, paged: liveList/{catid}/p/{page}.html; one live channel: liveShow/{id}.html.
        StandInServer.route("/mobApi/api/liveList/", req -> {
            String[] p = req.rest.replace(".html", "").split("/");
            List<Map<String, Object>> list = related(p[0], null);
            int page = p.length > 2 ? Integer.parseInt(p[2]) : 1;
            return State.ok(State.obj("lists", State.page(list, page, PAGE_SIZE), "pagebar", pagebar(list.size(), page, PAGE_SIZE)));
        });
        StandInServer.route("/mobApi/api/liveShow/", req -> {
            String id = req.rest.replace(".html", "");
            for (Map<String, Object> g : live)
                for (Object o : (List<?>) g.get("data"))
                    if (id.equals(((Map<?, ?>) o).get("id"))) return State.ok(o);
            return State.fail(404, "live channel not found");
        });
        StandInServer.route("/mobApi/api/categoryLists", req -> columnPage(req.param("catid"), req.intParam("page", 1), req.intParam("pagesize", PAGE_SIZE)));
        // Related contents: same column, others first by date.
        StandInServer.route("/mobApi/api/relation", req -> {
            List<Map<String, Object>> list = related(req.param("catid"), req.param("id"));
            return State.ok(State.obj("lists", list, "pagebar", pagebar(list.size(), 1, list.size())));
        });

        // Likes and the like/favourite status.
        StandInServer.route("/mobApi/api/like", ContentHandler::like);
        StandInServer.route("/tyManage/api/mobileLike", ContentHandler::like);
        StandInServer.route("/mobApi/api/status", ContentHandler::status);
        StandInServer.route("/tyManage/api/mobileStatus", ContentHandler::status);
        // Favourites are the user part's (UserHandler: addFavorite, favoriteList, favorite).

        // Play URLs: live, replay and video-on-demand addresses are handed back signed with a timeout.
        StandInServer.route("/mobApi/api/liveUrl", req -> playUrl(req.param("liveurl")));
        StandInServer.route("/mobApi/api/hfUrl", req -> playUrl(req.param("hfurl")));
        StandInServer.route("/mobApi/api/videoUrl", req -> playUrl(req.param("videourl")));
        // Live channels of a column (or all), programme schedules.
        StandInServer.route("/mobApi/api/playLive", req -> {
            List<Map<String, Object>> lists = new ArrayList<>();
            for (Map<String, Object> g : live)
                if (empty(req.param("catid")) || req.param("catid").equals(g.get("catid")) || req.param("catid").equals(g.get("parentid"))) lists.add(onAir(g));
            // The server's time goes with the schedules: the radio screen finds the programme on air by it.
            Map<String, Object> answer = State.ok(State.obj("lists", lists));
            answer.put("timestamp", System.currentTimeMillis() / 1000);
            return answer;
        });
        StandInServer.route("/mobApi/api/playbill", req -> {
            Object bill = playbills.get(req.param("playbillid"));
            if (bill == null) return State.fail(404, "no programme schedule");
            return State.ok(State.obj("lists", bill));
        });

        // Comments.
        StandInServer.route("/comment/api/commentLists", req -> commentPage(req, false));
        StandInServer.route("/comment/api/commentEssenceLists", req -> commentPage(req, true));
        StandInServer.route("/comment/api/commentAdd", req -> {
            Map<String, Object> u = UserHandler.user(req);
            if (u == null) return UserHandler.notLoggedIn();
            String type = req.param("type", "1");
            String text = "1".equals(type) ? req.param("content") : req.param("file_path", req.param("content"));
            if (!"1".equals(type) && req.files.containsKey("attach")) {
                // A voice comment sent as a file: kept under the comment files.
                text = "/comment/files/v" + State.nextId() + "/" + req.param("attach", "voice.amr");
            }
            if (empty(text)) return State.fail(2, "comment is empty");
            Map<String, Object> c = addComment(State.obj("catid", req.param("catid"), "contentid", req.param("contentid"),
                    "username", userName(u), "avatar", String.valueOf(u.get("avatar")), "content", "1".equals(type) ? text : "",
                    "attach", "1".equals(type) ? "" : text, "type", type, "module", req.param("module"), "reply", req.param("reply", "")));
            return State.ok(((Number) c.get("seq")).intValue());
        });
        // Likes of a comment: act "add" or "del"; answers the comment's count.
        StandInServer.route("/mobApi/api/likeLike", req -> {
            Map<String, Object> c = comment(req.param("module_id"));
            if (c == null) return State.fail(404, "comment not found");
            String who = who(req, req.param("client_id")) + "|" + c.get("id");
            int n = ((Number) c.get("like_count")).intValue();
            if ("del".equals(req.param("act"))) {
                if (commentLikes.remove(who)) n--;
            } else if (!commentLikes.contains(who)) {
                commentLikes.add(who);
                n++;
            }
            c.put("like_count", n);
            return State.ok(State.obj("zan_num", String.valueOf(n)));
        });
        // The comments of a content under its comment key "content_<catid>-<contentid>-1" (commentInit):
        // paged, newest first, with the share of each side (direction 1 and 2) of a debate.
        StandInServer.route("/mobApi/api/commentInit", req -> {
            String[] key = commentKey(req.param("commentid"));
            if (key == null) return State.fail(2, "bad comment key");
            List<Map<String, Object>> all = commentsOf(key[0], key[1], false);
            int page = req.intParam("page", 1), size = req.intParam("pagesize", PAGE_SIZE);
            int zheng = 0, fan = 0;
            List<Map<String, Object>> lists = new ArrayList<>();
            for (Map<String, Object> c : all) {
                if ("1".equals(c.get("direction"))) zheng++;
                if ("2".equals(c.get("direction"))) fan++;
            }
            for (Map<String, Object> c : State.page(all, page, size)) {
                Map<String, Object> m = new LinkedHashMap<>(c);
                m.put("commentid", req.param("commentid"));
                m.put("zan_num", String.valueOf(c.get("like_count")));
                m.put("creat_at", Long.parseLong(String.valueOf(c.get("creat_at"))));
                lists.add(m);
            }
            int sides = zheng + fan;
            return State.ok(State.obj("topicinfo", State.obj("zheng_per", sides == 0 ? "0" : String.valueOf(100 * zheng / sides),
                    "fan_per", sides == 0 ? "0" : String.valueOf(100 * fan / sides)),
                    "lists", lists, "pagebar", pagebar(all.size(), page, size)));
        });
        // A comment on a content's comment key (commentPost): id is the comment it answers ("" for
        // none), direction the side it takes. Answers the stored comment.
        StandInServer.route("/mobApi/api/commentPost", req -> {
            Map<String, Object> u = UserHandler.user(req);
            if (u == null) return UserHandler.notLoggedIn();
            String[] key = commentKey(req.param("commentid"));
            if (key == null) return State.fail(2, "bad comment key");
            if (empty(req.param("content"))) return State.fail(2, "comment is empty");
            if (content(key[0], key[1]) == null) return State.fail(404, "content not found");
            String reply = req.param("id", "");
            if (!reply.isEmpty() && comment(reply) == null) return State.fail(404, "comment not found");
            return State.ok(addComment(State.obj("catid", key[0], "contentid", key[1], "username", userName(u),
                    "content", req.param("content"), "type", "1", "reply", reply, "direction", req.param("direction", "0"))));
        });
        // Video comment upload: a token for the file, then its slices, then the comment refers to file_path.
        StandInServer.route("/comment/api/sliceToken", req -> {
            if (UserHandler.user(req) == null) return UserHandler.notLoggedIn();
            if (empty(req.param("name")) || req.intParam("size", 0) <= 0) return State.fail(2, "no file");
            String token = "t" + State.nextId();
            uploads.put(token, State.obj("name", req.param("name"), "size", (long) req.intParam("size", 0), "uped_size", 0L, "md5", req.param("md5")));
            return State.ok(State.obj("token", token, "uped_size", 0L, "slice_size", SLICE_SIZE));
        });
        StandInServer.route("/comment/api/sliceUpload", req -> {
            Map<String, Object> u = uploads.get(req.param("token"));
            if (u == null) return State.fail(404, "unknown upload token");
            long got = 0;
            for (byte[] b : req.files.values()) got += b.length;
            if (req.files.isEmpty() && req.raw != null) got = req.raw.length; // the file posted whole
            long uped = Math.min((Long) u.get("size"), (Long) u.get("uped_size") + got);
            u.put("uped_size", uped);
            boolean done = uped >= (Long) u.get("size");
            String path = done ? "/comment/files/" + req.param("token") + "/" + u.get("name") : "";
            u.put("file_path", path);
            return State.ok(State.obj("upState", done ? "1" : "0", "fileUrl", path, "filepath", path, "upedSize", uped));
        });

        // Text-and-video live: detail, older news (paged), news since a time.
        StandInServer.route("/webappOpen/api/liveDetail", req -> {
            Map<String, Object> g = graphicLive(req.param("id"));
            if (g == null) return State.fail(404, "live not found");
            Map<String, Object> d = new LinkedHashMap<>(g);
            d.remove("news");
            d.put("com_count", commentsOf("0", String.valueOf(g.get("id")), false).size());
            d.put("time", lastNewsTime(g));
            return State.ok(d);
        });
        StandInServer.route("/webappOpen/api/liveMoreNews", req -> {
            Map<String, Object> g = graphicLive(req.param("id"));
            if (g == null) return State.fail(404, "live not found");
            List<Map<String, Object>> news = newestFirst(g, 0);
            return State.ok(State.obj("lists", State.page(news, req.intParam("page", 1), req.intParam("pagesize", PAGE_SIZE)), "time", lastNewsTime(g)));
        });
        StandInServer.route("/webappOpen/api/liveRefreshNews", req -> {
            Map<String, Object> g = graphicLive(req.param("id"));
            if (g == null) return State.fail(404, "live not found");
            return State.ok(State.obj("lists", newestFirst(g, req.intParam("time", 0)), "time", lastNewsTime(g),
                    "refresh", State.obj("status", g.get("status"), "live_status", g.get("status"), "video", g.get("video"),
                            "com_count", commentsOf("0", String.valueOf(g.get("id")), false).size(), "allow_comment", g.get("allow_comment"),
                            "allow_audio_comment", g.get("allow_audio_comment"), "allow_video_comment", g.get("allow_video_comment"),
                            "slides_status", g.get("slides_status"))));
        });
    }

    /** Who likes: the logged-in user, else the device the app names. */
    static String who(StandInServer.Req req, String device) {
        Map<String, Object> u = UserHandler.user(req);
        return u != null ? "user:" + u.get("userid") : "device:" + device;
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** catid and content id of a comment key "content_<catid>-<contentid>-<n>", or null. */
    static String[] commentKey(String key) {
        if (key == null || !key.startsWith("content_")) return null;
        String[] p = key.substring(8).split("-");
        return p.length >= 2 ? new String[]{p[0], p[1]} : null;
    }

    /** The name a comment shows: the user's nickname, else the user name. */
    static String userName(Map<String, Object> u) {
        String nick = String.valueOf(u.get("nickname"));
        return empty(nick) || "null".equals(nick) ? String.valueOf(u.get("username")) : nick;
    }

    static Map<String, Object> content(String catid, String id) {
        for (Map<String, Object> c : contents) if (c.get("catid").equals(catid) && c.get("id").equals(id)) return c;
        for (Map<String, Object> g : live)
            for (Object o : (List<?>) g.get("data")) {
                @SuppressWarnings("unchecked") Map<String, Object> c = (Map<String, Object>) o;
                if (c.get("catid").equals(catid) && c.get("id").equals(id)) return c;
            }
        return null;
    }

    /** The id of the logged-in user's favourite record of that content (UserHandler's), 0 when none. */
    static long favouriteId(StandInServer.Req req, String id) {
        Map<String, Object> u = UserHandler.user(req);
        if (u == null) return 0;
        for (Map<String, Object> f : UserHandler.contents(u, "favorites"))
            if (String.valueOf(id).equals(f.get("contentid"))) return Long.parseLong(String.valueOf(f.get("id")));
        return 0;
    }

    static List<Map<String, Object>> related(String catid, String id) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : contents) if (c.get("catid").equals(catid) && !c.get("id").equals(id)) list.add(c);
        list.sort((a, b) -> String.valueOf(b.get("updatetime")).compareTo(String.valueOf(a.get("updatetime"))));
        return list;
    }

    static Map<String, Object> pagebar(int count, int page, int size) {
        return State.obj("nowpage", page, "count", count, "pagesize", size, "pages", size <= 0 ? 0 : (count + size - 1) / size);
    }

    static List<Map<String, Object>> menuChildren(String id) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> m : menus)
            if (String.valueOf(m.get("pid")).equals(id)) {
                Map<String, Object> e = new LinkedHashMap<>(m);
                e.put("children", menuChildren(String.valueOf(m.get("menu_id"))));
                list.add(e);
            }
        return list;
    }

    /** The column with the columns under it (parentid), each with its own, as "children". */
    static Map<String, Object> tree(Map<String, Object> cat) {
        Map<String, Object> node = new LinkedHashMap<>(cat);
        List<Map<String, Object>> children = new ArrayList<>();
        for (Map<String, Object> c : categories) if (String.valueOf(cat.get("catid")).equals(c.get("parentid"))) children.add(tree(c));
        node.put("children", children);
        return node;
    }

    /**
     * The live group with each channel's programmes (billcontent) on the clock: the first day of its
     * seeded schedule repeats every day, so it is given for yesterday, today (the day that holds now)
     * and tomorrow, which covers a device clock a day off.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> onAir(Map<String, Object> g) {
        long now = System.currentTimeMillis() / 1000;
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> o : (List<Map<String, Object>>) g.get("data")) {
            Map<String, Object> c = new LinkedHashMap<>(o);
            Object bill = playbills.get(String.valueOf(c.get("playbillid")));
            if (bill != null) {
                List<Map<String, Object>> day = (List<Map<String, Object>>) ((Map<?, ?>) ((List<?>) bill).get(0)).get("billcontent");
                long shift = day.isEmpty() ? 0 : Math.floorDiv(now - ((Number) day.get(0).get("start_time")).longValue(), 86400L) * 86400L;
                List<Map<String, Object>> days = new ArrayList<>();
                for (long d = shift - 86400L; d <= shift + 86400L; d += 86400L)
                    for (Map<String, Object> p : day) {
                        Map<String, Object> e = new LinkedHashMap<>(p);
                        e.put("start_time", ((Number) p.get("start_time")).longValue() + d);
                        e.put("end_time", ((Number) p.get("end_time")).longValue() + d);
                        days.add(e);
                    }
                c.put("billcontent", days);
            }
            data.add(c);
        }
        Map<String, Object> out = new LinkedHashMap<>(g);
        out.put("data", data);
        return out;
    }

    static Map<String, Object> category(String catid) {
        for (Map<String, Object> c : categories) if (c.get("catid").equals(catid)) return c;
        return null;
    }

    static Map<String, Object> columnPage(String catid, int page, int size) {
        Map<String, Object> cat = category(catid);
        if (cat == null) return State.fail(404, "column not found");
        List<Map<String, Object>> list = related(catid, null);
        // The column as a programme's home shows it: its followers (the users' follows) and views (its contents' hits).
        Map<String, Object> now = new LinkedHashMap<>(cat);
        int followers = 0, views = 0;
        for (Map<String, Object> u : UserHandler.users.values()) if (UserHandler.follows(u).contains(catid)) followers++;
        for (Map<String, Object> c : list) views += c.get("hits") instanceof Number ? ((Number) c.get("hits")).intValue() : 0;
        now.put("follower_count", String.valueOf(followers));
        now.put("views", String.valueOf(views));
        return State.ok(State.obj("lists", State.page(list, page, size), "pagebar", pagebar(list.size(), page, size), "nowcat", now));
    }

    static Object like(StandInServer.Req req) {
        Map<String, Object> c = content(req.param("catid"), req.param("id"));
        if (c == null) return State.fail(404, "content not found");
        String who = who(req, req.param("uuid")) + "|" + req.param("catid") + "|" + req.param("id");
        int n = ((Number) c.get("like_count")).intValue();
        int number = Math.max(1, req.intParam("number", 1));
        if ("0".equals(req.param("status"))) {
            if (likes.remove(who)) n = Math.max(0, n - number);
        } else if (!likes.contains(who)) {
            likes.add(who);
            n += number;
        }
        c.put("like_count", n);
        return State.ok(State.obj("like_count", n));
    }

    static Object status(StandInServer.Req req) {
        Map<String, Object> c = content(req.param("catid"), req.param("id"));
        if (c == null) return State.fail(404, "content not found");
        String who = who(req, req.param("uuid")) + "|" + req.param("catid") + "|" + req.param("id");
        long fav = favouriteId(req, req.param("id"));
        return State.ok(State.obj("isLiked", likes.contains(who), "like_count", c.get("like_count"), "favoriteid", fav, "iffavorite", fav != 0));
    }

    static Object playUrl(String url) {
        if (empty(url)) return State.fail(2, "no play address");
        long timeout = System.currentTimeMillis() / 1000 + 3600;
        return State.ok(State.obj("url", url + (url.contains("?") ? "&" : "?") + "wsTime=" + timeout, "timeout", timeout));
    }

    static Map<String, Object> addComment(Map<String, Object> c) {
        long id = State.nextId();
        c.put("id", String.valueOf(id));
        c.put("seq", comments.size() + 1);
        c.putIfAbsent("like_count", 0);
        c.putIfAbsent("essence", 0);
        c.putIfAbsent("type", "1");
        c.putIfAbsent("reply", "");
        c.putIfAbsent("avatar", "");
        c.put("status", "1");
        c.put("creat_at", String.valueOf(System.currentTimeMillis() / 1000));
        comments.add(c);
        return c;
    }

    static Map<String, Object> comment(String id) {
        for (Map<String, Object> c : comments) if (c.get("id").equals(id)) return c;
        return null;
    }

    /** The comments of a content (replies too), newest first; only the essence ones when asked. */
    static List<Map<String, Object>> commentsOf(String catid, String contentid, boolean essence) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            Map<String, Object> c = comments.get(i);
            if (!String.valueOf(c.get("contentid")).equals(contentid)) continue;
            if (!"0".equals(catid) && !String.valueOf(c.get("catid")).equals(catid)) continue;
            if (essence && ((Number) c.get("essence")).intValue() != 1) continue;
            list.add(c);
        }
        return list;
    }

    static Object commentPage(StandInServer.Req req, boolean essence) {
        if (empty(req.param("contentid"))) return State.fail(2, "no content id");
        List<Map<String, Object>> all = commentsOf(req.param("catid", "0"), req.param("contentid"), essence);
        int page = req.intParam("page", 1), size = req.intParam("pagesize", PAGE_SIZE);
        List<Map<String, Object>> lists = new ArrayList<>();
        for (Map<String, Object> c : State.page(all, page, size)) {
            Map<String, Object> m = new LinkedHashMap<>(c);
            // A reply carries the comments it answers, oldest first, as its floors.
            List<Map<String, Object>> parents = new ArrayList<>();
            for (Map<String, Object> p = comment(String.valueOf(c.get("reply"))); p != null; p = comment(String.valueOf(p.get("reply")))) {
                parents.add(0, p);
            }
            m.put("parent", parents);
            m.put("like_status", commentLikes.contains(who(req, req.param("client_id")) + "|" + c.get("id")) ? "1" : "0");
            lists.add(m);
        }
        Map<String, Object> data = State.obj("lists", lists, "pagebar", pagebar(all.size(), page, size));
        if (!essence) {
            List<Map<String, Object>> best = commentsOf(req.param("catid", "0"), req.param("contentid"), true);
            data.put("essence", State.obj("lists", best, "pagebar", pagebar(best.size(), 1, best.size())));
        }
        return State.ok(data);
    }

    static Map<String, Object> graphicLive(String id) {
        for (Map<String, Object> g : graphicLives) if (String.valueOf(g.get("id")).equals(id)) return g;
        return null;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> newestFirst(Map<String, Object> g, long since) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> n : (List<Map<String, Object>>) g.get("news"))
            if (((Number) n.get("create_time")).longValue() > since) list.add(0, n);
        return list;
    }

    @SuppressWarnings("unchecked")
    static long lastNewsTime(Map<String, Object> g) {
        long t = 0;
        for (Map<String, Object> n : (List<Map<String, Object>>) g.get("news")) t = Math.max(t, ((Number) n.get("create_time")).longValue());
        return t;
    }
}
