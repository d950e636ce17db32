/* The stand-in server's routes for the readily-shoot part (user photos and videos), under the readily-shoot
   ApiConfig base "/readilyshoot": config, categories and activities, article lists (home, category,
   activity, mine), detail, likes, comments, the slice-upload token and slices, and posting. */
package backend;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
class ShootHandler {
    static final String BASE = "/readilyshoot";
    /** Where the stand-in answers, for the addresses of files it hands out. */
    static final String HOST = "http://127.0.0.1:" + StandInServer.PORT;
    /** Status of an adopted (public) article, of one not adopted and of one waiting for review. */
    static final String ADOPTED = "7", REFUSED = "8", WAITING = "1";

    static Map<String, Object> config;
    static List<Map<String, Object>> categories;
    /** Newest first. */
    static List<Map<String, Object>> articles;
    static List<Map<String, Object>> comments;
    /** "liker|article_id" and "liker|comment id". */
    static Set<String> likes, supports;
    /** Upload token -> {name, size, md5, userid, data (bytes received so far), filepath}. */
    static Map<String, Map<String, Object>> tokens;

    static void register() {
        Map<String, Object> seed = State.seed("shoot");
        config = (Map<String, Object>) seed.get("config");
        categories = (List<Map<String, Object>>) seed.get("categories");
        articles = new ArrayList<>();
        for (Map<String, Object> a : (List<Map<String, Object>>) seed.get("articles")) {
            for (Map<String, Object> f : (List<Map<String, Object>>) a.get("files")) {
                for (String k : new String[]{"imgurl", "fileurl"}) if (f.get(k) != null) f.put(k, HOST + f.get(k));
            }
            a.put("article_status", ADOPTED);
            a.put("article_addtime", seconds(String.valueOf(a.get("article_addtime"))));
            a.put("channel_name", name(String.valueOf(a.get("channel_id"))));
            articles.add(a);
        }
        articles.sort((x, y) -> Long.compare(Long.parseLong(String.valueOf(y.get("article_addtime"))), Long.parseLong(String.valueOf(x.get("article_addtime")))));
        comments = new ArrayList<>();
        for (Map<String, Object> c : (List<Map<String, Object>>) seed.get("comments")) {
            c.put("id", String.valueOf(State.nextId()));
            c.put("zan_num", "0");
            comments.add(0, c);
        }
        likes = new HashSet<>();
        supports = new HashSet<>();
        tokens = new LinkedHashMap<>();
        Map<String, Object> ftp = (Map<String, Object>) seed.get("ftp");

        StandInServer.route(BASE + "/api/common/config", r -> {
            Map<String, Object> c = new LinkedHashMap<>(config);
            c.put("sysTime", System.currentTimeMillis() / 1000);
            return State.ok(c);
        });
        StandInServer.route(BASE + "/api/common/ftpaccount", r -> UserHandler.user(r) == null ? UserHandler.notLoggedIn() : State.ok(ftp));
        // Home: the public articles, the top categories and the newest three.
        StandInServer.route(BASE + "/api/article/index", r -> {
            List<Map<String, Object>> pub = where(null, ADOPTED, null);
            Map<String, Object> e = entity(pub, r);
            List<Map<String, Object>> tops = new ArrayList<>();
            for (Map<String, Object> c : categories) tops.add(withoutChildren(c));
            e.put("channels", tops);
            e.put("newArticles", views(State.page(pub, 1, 3), r));
            return State.ok(e);
        });
        // Every public article of a status (empty: all).
        StandInServer.route(BASE + "/api/article/lists/", r -> State.ok(entity(where(null, r.param("article_status", ADOPTED), null), r)));
        // A category or activity: its public articles (a category's include its activities') and itself.
        StandInServer.route(BASE + "/api/article/contentList", r -> {
            String id = r.param("channel_id", "");
            Map<String, Object> e = entity(where(family(id), ADOPTED, null), r);
            Map<String, Object> ch = find(id);
            e.put("channel", ch == null ? null : withoutChildren(ch));
            return State.ok(e);
        });
        // The activities under a category, paged.
        StandInServer.route(BASE + "/api/channel/actlists", r -> {
            Map<String, Object> ch = find(r.param("channel_id", ""));
            List<Map<String, Object>> acts = ch == null ? new ArrayList<>() : (List<Map<String, Object>>) ch.get("children");
            int page = r.intParam("page", 1), size = r.intParam("pagesize", 15);
            return State.ok(State.obj("lists", State.page(acts, page, size), "pagebar", pagebar(acts.size(), page, size)));
        });
        // The category tree (children "1") or a category's children.
        StandInServer.route(BASE + "/api/channel/categoryList", r -> {
            String id = r.param("channel_id", "");
            boolean children = "1".equals(r.param("children"));
            List<Map<String, Object>> out = new ArrayList<>();
            if (id.isEmpty() || "0".equals(id)) {
                for (Map<String, Object> c : categories) out.add(children ? c : withoutChildren(c));
            } else {
                Map<String, Object> ch = find(id);
                if (ch != null && ch.get("children") != null) out.addAll((List<Map<String, Object>>) ch.get("children"));
            }
            return State.ok(out);
        });
        // Mine: the signed-in user's articles of a status (empty: all).
        StandInServer.route(BASE + "/api/article/userLists", r -> {
            Map<String, Object> u = UserHandler.user(r);
            if (u == null) return UserHandler.notLoggedIn();
            String status = r.param("article_status", "");
            List<Map<String, Object>> mine = where(null, status.isEmpty() ? null : status, String.valueOf(u.get("userid")));
            return State.ok(views(State.page(mine, r.intParam("page", 1), r.intParam("pagesize", 15)), r));
        });
        StandInServer.route(BASE + "/api/article/get", r -> {
            Map<String, Object> a = article(r.param("article_id"));
            if (a == null) return State.fail(1, "文章不存在");
            a.put("view_num", num(a.get("view_num")) + 1);
            return State.ok(view(a, r));
        });
        StandInServer.route(BASE + "/api/article/isZan", r -> {
            Map<String, Object> out = new LinkedHashMap<>();
            Object ids = r.param("article_id") == null ? null : Json.parse(r.param("article_id"));
            if (ids instanceof List) for (Object id : (List<Object>) ids) {
                Map<String, Object> a = article(String.valueOf(id));
                if (a != null) out.put(String.valueOf(id), view(a, r));
            }
            return State.ok(out);
        });
        StandInServer.route(BASE + "/api/article/zan", r -> like(r, true));
        StandInServer.route(BASE + "/api/article/cancelZan", r -> like(r, false));
        StandInServer.route(BASE + "/api/comment/lists", r -> {
            String id = r.param("article_id", "");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : comments) {
                if (!id.equals(c.get("article_id"))) continue;
                Map<String, Object> v = new LinkedHashMap<>(c);
                v.put("zan_status", supports.contains(liker(r) + "|" + c.get("id")) ? "1" : "0");
                list.add(v);
            }
            return State.ok(State.page(list, r.intParam("page", 1), r.intParam("pagesize", 15)));
        });
        StandInServer.route(BASE + "/api/comment/post", r -> {
            Map<String, Object> u = UserHandler.user(r);
            if (u == null) return UserHandler.notLoggedIn();
            Map<String, Object> a = article(r.param("article_id"));
            if (a == null) return State.fail(1, "文章不存在");
            String content = r.param("content", "").trim();
            if (content.isEmpty()) return State.fail(2, "评论内容不能为空");
            Map<String, Object> c = State.obj("id", String.valueOf(State.nextId()), "article_id", a.get("article_id"),
                    "userid", u.get("userid"), "username", u.get("username"), "avatar", u.get("avatar"), "content", content,
                    "creat_at", System.currentTimeMillis() / 1000, "zan_num", "0", "commentid", r.param("comment_id", ""));
            comments.add(0, c);
            return State.obj("code", 0, "message", "评论成功", "data", c);
        });
        StandInServer.route(BASE + "/api/comment/support", r -> support(r, true));
        StandInServer.route(BASE + "/api/comment/cancelSupport", r -> support(r, false));
        // Slice upload: a token for a file (name, size, md5), then its bytes posted against the token.
        StandInServer.route(BASE + "/api/sliceToken", r -> {
            Map<String, Object> u = UserHandler.user(r);
            if (u == null) return UserHandler.notLoggedIn();
            long size;
            try {
                size = Long.parseLong(r.param("size", ""));
            } catch (NumberFormatException e) {
                return State.fail(1, "文件大小不正确");
            }
            if (r.param("name", "").isEmpty() || size <= 0) return State.fail(1, "文件信息不完整");
            String token = Long.toHexString(State.nextId() * 7919) + Long.toHexString(System.nanoTime());
            tokens.put(token, State.obj("name", r.param("name"), "size", size, "md5", r.param("md5", ""), "userid", u.get("userid"), "data", new byte[0]));
            return State.ok(State.obj("token", token, "uped_size", 0, "slice_size", 1048576));
        });
        StandInServer.route(BASE + "/api/sliceUpload", r -> {
            Map<String, Object> u = UserHandler.user(r);
            if (u == null) return UserHandler.notLoggedIn();
            Map<String, Object> t = tokens.get(r.param("token", ""));
            if (t == null || !String.valueOf(u.get("userid")).equals(String.valueOf(t.get("userid")))) return State.fail(1, "上传凭证无效");
            byte[] got = r.files.isEmpty() ? (r.raw == null ? new byte[0] : r.raw) : r.files.values().iterator().next();
            byte[] had = (byte[]) t.get("data");
            byte[] all = new byte[had.length + got.length];
            System.arraycopy(had, 0, all, 0, had.length);
            System.arraycopy(got, 0, all, had.length, got.length);
            t.put("data", all);
            long size = ((Number) t.get("size")).longValue();
            boolean done = all.length >= size;
            if (done && t.get("filepath") == null) t.put("filepath", "/shoot/" + State.nextId() + "-" + t.get("name"));
            return State.ok(State.obj("up_state", done ? "1" : "0", "uped_size", (long) all.length, "filepath", t.get("filepath"),
                    "file_url", t.get("filepath") == null ? null : HOST + BASE + "/files" + t.get("filepath")));
        });
        // The files: an upload once complete, else a seeded article's picture.
        StandInServer.route(BASE + "/files/", r -> {
            for (Map<String, Object> t : tokens.values()) if (("/" + r.rest).equals(t.get("filepath"))) return t.get("data");
            try (java.io.InputStream in = ShootHandler.class.getResourceAsStream("seed/shoot/" + r.rest.replace("/", ""))) {
                return in == null ? State.fail(404, "文件不存在") : StandInServer.readAll(in);
            }
        });
        // The state of an article (the comment screens ask after a readily-shoot one).
        StandInServer.route(BASE + "/api/article/result", r -> {
            Map<String, Object> a = article(r.param("article_id"));
            return a == null ? State.fail(1, "文章不存在") : State.ok(String.valueOf(a.get("article_status")));
        });
        // A video sent by FTP is complete: only a file uploaded before is known.
        StandInServer.route(BASE + "/api/upload/complete", r -> {
            if (UserHandler.user(r) == null) return UserHandler.notLoggedIn();
            return uploaded(r.param("filepath", "")) ? State.ok(r.param("filepath")) : State.fail(1, "文件不存在");
        });
        // A post: content required; its files must be uploaded ones. It waits for review and shows in mine.
        StandInServer.route(BASE + "/api/article/post", r -> {
            Map<String, Object> u = UserHandler.user(r);
            if (u == null) return UserHandler.notLoggedIn();
            String content = r.param("article_content", "");
            if (content.trim().isEmpty() || "null".equals(content)) return State.obj("code", 1, "result", 0, "message", "请填写内容", "data", null);
            List<Map<String, Object>> files = new ArrayList<>();
            Object given = r.param("files") == null ? null : Json.parse(r.param("files"));
            if (given instanceof List) for (Map<String, Object> f : (List<Map<String, Object>>) given) {
                if (!uploaded(String.valueOf(f.get("filepath")))) return State.obj("code", 1, "result", 0, "message", "附件未上传", "data", null);
                Map<String, Object> file = new LinkedHashMap<>(f);
                file.put("imgurl", HOST + BASE + "/files" + f.get("filepath"));
                files.add(file);
            }
            String channel = r.param("channel_id", "");
            if ("null".equals(channel)) channel = "";
            String id = String.valueOf(State.nextId());
            Map<String, Object> a = State.obj("article_id", id, "channel_id", channel, "channel_name", name(channel),
                    "article_title", "null".equals(r.param("article_title")) ? "" : r.param("article_title", ""), "article_content", content,
                    "user_id", String.valueOf(u.get("userid")), "username", u.get("username"), "avatar", u.get("avatar"),
                    "zan_num", 0, "view_num", 0, "article_status", WAITING, "article_status_name", "待审核",
                    "position", "null".equals(r.param("position")) ? "" : r.param("position", ""), "article_addtime", now(), "files", files);
            articles.add(0, a);
            return State.obj("code", 0, "result", 1, "message", "发布成功，请等待审核", "data", id);
        });
    }

    static boolean uploaded(String filepath) {
        for (Map<String, Object> t : tokens.values()) if (filepath.equals(t.get("filepath"))) return true;
        return false;
    }

    static Object like(StandInServer.Req r, boolean on) {
        Map<String, Object> a = article(r.param("article_id"));
        if (a == null) return State.fail(1, "文章不存在");
        String key = liker(r) + "|" + a.get("article_id");
        if (on ? likes.add(key) : likes.remove(key)) a.put("zan_num", num(a.get("zan_num")) + (on ? 1 : -1));
        else return State.fail(1, on ? "您已经赞过了" : "您还没有赞过");
        return State.ok(String.valueOf(a.get("zan_num")));
    }

    static Object support(StandInServer.Req r, boolean on) {
        for (Map<String, Object> c : comments) {
            if (!String.valueOf(c.get("id")).equals(r.param("id"))) continue;
            String key = liker(r) + "|" + c.get("id");
            if (!(on ? supports.add(key) : supports.remove(key))) return State.fail(1, on ? "您已经赞过了" : "您还没有赞过");
            c.put("zan_num", String.valueOf(num(c.get("zan_num")) + (on ? 1 : -1)));
            return State.ok(c.get("zan_num"));
        }
        return State.fail(1, "评论不存在");
    }

    /** The user signed in, else the device. */
    static String liker(StandInServer.Req r) {
        Map<String, Object> u = UserHandler.user(r);
        return u != null ? "u" + u.get("userid") : "d" + r.param("uuid", "");
    }

    static Map<String, Object> view(Map<String, Object> a, StandInServer.Req r) {
        Map<String, Object> v = new LinkedHashMap<>(a);
        v.put("like", likes.contains(liker(r) + "|" + a.get("article_id")));
        int imgs = 0, videos = 0;
        for (Map<String, Object> f : (List<Map<String, Object>>) a.get("files")) {
            if (num(f.get("filetype")) == 2) videos++;
            else imgs++;
        }
        int replies = 0;
        for (Map<String, Object> c : comments) if (String.valueOf(a.get("article_id")).equals(c.get("article_id"))) replies++;
        v.put("reply_num", replies);
        v.put("article_img_num", imgs);
        v.put("article_video_num", videos);
        return v;
    }

    static List<Map<String, Object>> views(List<Map<String, Object>> list, StandInServer.Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : list) out.add(view(a, r));
        return out;
    }

    /** An ArticleEntity: a page of the list and its counts. */
    static Map<String, Object> entity(List<Map<String, Object>> all, StandInServer.Req r) {
        int page = r.intParam("page", 1), size = r.intParam("pagesize", 15);
        return State.obj("list", views(State.page(all, page, size), r), "total", all.size(), "size", size, "nowpage", page,
                "pages", (all.size() + size - 1) / size, "pagebar", pagebar(all.size(), page, size));
    }

    static Map<String, Object> pagebar(int count, int page, int size) {
        return State.obj("nowpage", page, "count", count, "pagesize", size, "pages", (count + size - 1) / size);
    }

    static List<Map<String, Object>> where(Set<String> channels, String status, String userid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : articles) {
            if (channels != null && !channels.contains(String.valueOf(a.get("channel_id")))) continue;
            if (status != null && !status.isEmpty() && !status.equals(a.get("article_status"))) continue;
            if (userid != null && !userid.equals(a.get("user_id"))) continue;
            out.add(a);
        }
        return out;
    }

    /** A category's id with its activities' ids. */
    static Set<String> family(String id) {
        Set<String> ids = new HashSet<>();
        ids.add(id);
        Map<String, Object> ch = find(id);
        if (ch != null && ch.get("children") != null)
            for (Map<String, Object> c : (List<Map<String, Object>>) ch.get("children")) ids.add(String.valueOf(c.get("channel_id")));
        return ids;
    }

    static Map<String, Object> find(String id) {
        for (Map<String, Object> c : categories) {
            if (id.equals(c.get("channel_id"))) return c;
            if (c.get("children") != null)
                for (Map<String, Object> k : (List<Map<String, Object>>) c.get("children")) if (id.equals(k.get("channel_id"))) return k;
        }
        return null;
    }

    static String name(String id) {
        Map<String, Object> c = find(id);
        return c == null ? "" : String.valueOf(c.get("name"));
    }

    static Map<String, Object> withoutChildren(Map<String, Object> c) {
        Map<String, Object> v = new LinkedHashMap<>(c);
        v.remove("children");
        return v;
    }

    static Map<String, Object> article(String id) {
        for (Map<String, Object> a : articles) if (String.valueOf(a.get("article_id")).equals(id)) return a;
        return null;
    }

    static int num(Object o) {
        try {
            return o instanceof Number ? ((Number) o).intValue() : Integer.parseInt(String.valueOf(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Article times are unix seconds, as the list rows read them. */
    static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    static String seconds(String dateTime) {
        try {
            return String.valueOf(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").parse(dateTime).getTime() / 1000);
        } catch (java.text.ParseException e) {
            return now();
        }
    }
}
