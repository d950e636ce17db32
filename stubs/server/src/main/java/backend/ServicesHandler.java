/* The stand-in server's routes for one part of the app (see StandInServer): the message centre, comment
 * details and my comments, official accounts, culture, government affairs and the health (sport) service. */
package backend;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * register reads the services seed into the static fields, appends the seed's menus, columns and
 * contents to ContentHandler's lists, clears the per-device and binding state, and then adds each
 * route group. Read, deleted and followed ids are kept per tvsysid header, with an absent header
 * counted as the empty reader. Notice lists are rebuilt on each request, newest first, with
 * ifreaded set for that reader. Follow, view and like counts are written back into the seed maps
 * and ContentHandler's comments. The culture /cdwhfwOpen routes run only after the SHA-1 hex of
 * X-Key, the key's secret and X-Signature matches X-Authentication.
 */
@SuppressWarnings("unchecked")
class ServicesHandler {
    static List<Map<String, Object>> notices, publicNotices, officials, districts, organizations, filters, cases, areas, games, results, messages;
    static Map<String, Object> culture, gov, sport, govCategories, govContents, positions;
    static List<Map<String, Object>> areaInfo;
    /** Per reader (the device id header tvsysid): notice ids read and deleted. */
    static final Map<String, Set<String>> readNotices = new LinkedHashMap<>(), deletedNotices = new LinkedHashMap<>();
    /** Per device: the official accounts followed. */
    static final Map<String, Set<String>> follows = new LinkedHashMap<>();
    /** Health-service bindings: userid -> {userid, username, mstr}. */
    static final Map<String, Map<String, Object>> bindings = new LinkedHashMap<>();

    static void register() {
        Map<String, Object> seed = State.seed("services");
        notices = (List<Map<String, Object>>) seed.get("notices");
        publicNotices = (List<Map<String, Object>>) seed.get("publicNotices");
        officials = (List<Map<String, Object>>) seed.get("officials");
        positions = (Map<String, Object>) seed.get("positions");
        areaInfo = (List<Map<String, Object>>) seed.get("areaInfo");
        culture = (Map<String, Object>) seed.get("culture");
        districts = (List<Map<String, Object>>) culture.get("districts");
        organizations = (List<Map<String, Object>>) culture.get("organizations");
        filters = (List<Map<String, Object>>) culture.get("filters");
        gov = (Map<String, Object>) seed.get("gov");
        govCategories = (Map<String, Object>) gov.get("categories");
        govContents = (Map<String, Object>) gov.get("contents");
        cases = (List<Map<String, Object>>) gov.get("cases");
        areas = (List<Map<String, Object>>) gov.get("areas");
        sport = (Map<String, Object>) seed.get("sport");
        games = (List<Map<String, Object>>) sport.get("games");
        results = (List<Map<String, Object>>) sport.get("results");
        messages = (List<Map<String, Object>>) sport.get("messages");
        // the government and culture service menus join the content stand-in's menu tree (/whNewsSys/api/menuTree),
        // the culture and sport columns and their contents its columns
        ContentHandler.menus.addAll((List<Map<String, Object>>) seed.get("menus"));
        ContentHandler.categories.addAll((List<Map<String, Object>>) seed.get("columns"));
        ContentHandler.contents.addAll((List<Map<String, Object>>) seed.get("contents"));
        readNotices.clear();
        deletedNotices.clear();
        follows.clear();
        bindings.clear();
        notices();
        comments();
        officials();
        culture();
        government();
        health();
    }

    // ---- message centre: /userCenter/api/2/notice/* (the reader's own) and /noticepublic/* ----

    static void notices() {
        for (String kind : new String[]{"notice", "noticepublic"}) {
            final boolean own = "notice".equals(kind);
            String base = "/userCenter/api/2/" + kind;
            StandInServer.route(base + "/lists", r -> {
                List<Map<String, Object>> all = visible(r, own);
                int page = r.intParam("page", 1), size = 10;
                return State.ok(State.obj("data", State.page(all, page, size), "pagebar", pagebar(all.size(), page, size)));
            });
            StandInServer.route(base + "/getnote", r -> {
                for (Map<String, Object> n : visible(r, own))
                    if (String.valueOf(n.get("id")).equals(r.param("msgid"))) {
                        if (own) set(readNotices, reader(r)).add(r.param("msgid"));
                        List<Map<String, Object>> one = new ArrayList<>();
                        one.add(n);
                        return State.ok(State.obj("data", one, "pagebar", pagebar(1, 1, 10)));
                    }
                return State.fail(404, "消息不存在");
            });
            StandInServer.route(base + "/getnew", r -> {
                int n = 0;
                for (Map<String, Object> m : visible(r, own)) if (((Number) m.get("ifreaded")).intValue() == 0) n++;
                return State.ok(State.obj("newnum", n));
            });
        }
        StandInServer.route("/userCenter/api/2/notice/setreaded", r -> mark(r, readNotices));
        StandInServer.route("/userCenter/api/2/notice/del", r -> mark(r, deletedNotices));
    }

    /** The reader: the device the app runs on (the notice requests carry no session). */
    static String reader(StandInServer.Req r) {
        String id = r.header("tvsysid");
        return id == null ? "" : id;
    }

    static Set<String> set(Map<String, Set<String>> m, String k) {
        return m.computeIfAbsent(k, x -> new LinkedHashSet<>());
    }

    static List<Map<String, Object>> visible(StandInServer.Req r, boolean own) {
        Set<String> read = set(readNotices, reader(r)), gone = set(deletedNotices, reader(r));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> n : own ? notices : publicNotices) {
            String id = String.valueOf(n.get("id"));
            if (own && gone.contains(id)) continue;
            Map<String, Object> m = new LinkedHashMap<>(n);
            m.put("ifreaded", own && read.contains(id) ? 1 : 0);
            // a comment notice names its comment "comment:N", the N-th comment the content stand-in holds
            Map<String, Object> body = (Map<String, Object>) m.get("body");
            if (String.valueOf(body.get("uitype_id")).startsWith("comment:")) {
                String cid = String.valueOf(ContentHandler.comments.get(Integer.parseInt(String.valueOf(body.get("uitype_id")).substring(8))).get("id"));
                body = new LinkedHashMap<>(body);
                body.put("uitype_id", cid);
                body.put("jump", new LinkedHashMap<>((Map<String, Object>) body.get("jump")));
                ((Map<String, Object>) body.get("jump")).put("switch_value_android", cid);
                m.put("body", body);
            }
            out.add(m);
        }
        Collections.reverse(out);
        return out;
    }

    /** msgid: one id or several joined by ","; an empty one is refused. */
    static Object mark(StandInServer.Req r, Map<String, Set<String>> into) {
        String ids = r.param("msgid", "");
        if (ids.isEmpty()) return State.fail(1, "请选择消息");
        Set<String> known = new LinkedHashSet<>();
        for (Map<String, Object> n : notices) known.add(String.valueOf(n.get("id")));
        boolean any = false;
        for (String id : ids.split(","))
            if (known.contains(id.trim())) {
                set(into, reader(r)).add(id.trim());
                any = true;
            }
        return any ? State.ok(true) : State.fail(404, "消息不存在");
    }

    static Map<String, Object> pagebar(int count, int page, int size) {
        return State.obj("count", count, "nowpage", page, "pagesize", size, "pages", Math.max(1, (count + size - 1) / size));
    }

    // ---- comment detail, replies, likes and my comments (ContentHandler keeps the comments) ----

    static void comments() {
        StandInServer.route("/comment/api/Message/commentInfo", r -> {
            Map<String, Object> c = ContentHandler.comment(r.param("commentid"));
            if (c == null) return State.fail(404, "评论不存在");
            Map<String, Object> content = ContentHandler.content(String.valueOf(c.get("catid")), String.valueOf(c.get("contentid")));
            List<Map<String, Object>> users = new ArrayList<>();
            for (String who : ContentHandler.commentLikes)
                if (who.endsWith("|" + c.get("id"))) {
                    Map<String, Object> u = UserHandler.users.get(UserHandler.sessions.get(who.substring(0, who.lastIndexOf('|'))));
                    if (u != null) users.add(State.obj("userid", u.get("userid"), "username", ContentHandler.userName(u), "useravatar", u.get("avatar")));
                }
            return State.ok(State.obj("comment", c,
                    "content", State.obj("catid", c.get("catid"), "contentid", c.get("contentid"), "module", c.get("module"),
                            "title", content == null ? "" : content.get("title"), "img_url", content == null ? "" : content.get("thumb"),
                            "allow_audio_comment", "1"),
                    "like", State.obj("count", String.valueOf(c.get("like_count")), "users", users)));
        });
        StandInServer.route("/comment/api/Message/replyCommentList", r -> {
            if (ContentHandler.comment(r.param("commentid")) == null) return State.fail(404, "评论不存在");
            List<Map<String, Object>> replies = new ArrayList<>();
            // the thread under the comment: its replies and the replies to them
            Set<String> thread = new LinkedHashSet<>();
            thread.add(r.param("commentid"));
            for (Map<String, Object> c : ContentHandler.comments)
                if (thread.contains(String.valueOf(c.get("reply")))) {
                    replies.add(c);
                    thread.add(String.valueOf(c.get("id")));
                }
            int page = r.intParam("page", 1), size = r.intParam("pagesize", 10);
            return State.ok(State.obj("lists", State.page(replies, page, size), "pagebar", pagebar(replies.size(), page, size)));
        });
        StandInServer.route("/comment/api/apiLike", r -> {
            Map<String, Object> c = ContentHandler.comment(r.param("commentid"));
            if (c == null) return State.fail(404, "评论不存在");
            if (UserHandler.user(r) == null) return UserHandler.notLoggedIn(r);
            String who = r.param("auth") + "|" + c.get("id");
            int n = ((Number) c.get("like_count")).intValue();
            if ("del".equals(r.param("act"))) {
                if (ContentHandler.commentLikes.remove(who)) n--;
            } else if (!ContentHandler.commentLikes.contains(who)) {
                ContentHandler.commentLikes.add(who);
                n++;
            }
            c.put("like_count", n);
            return State.ok(State.obj("like_count", n));
        });
        StandInServer.route("/comment/api/message/mycomment", r -> {
            Map<String, Object> u = UserHandler.user(r);
            if (u == null) return UserHandler.notLoggedIn(r);
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> c : ContentHandler.comments) {
                // commentAdd keeps the session the comment came with; commentPost only the user's name
                String by = UserHandler.sessions.get(String.valueOf(c.get("auth")));
                if (!String.valueOf(u.get("userid")).equals(by) && (c.containsKey("auth") || !ContentHandler.userName(u).equals(c.get("username")))) continue;
                Map<String, Object> m = new LinkedHashMap<>(c);
                m.remove("auth");
                Map<String, Object> content = ContentHandler.content(String.valueOf(c.get("catid")), String.valueOf(c.get("contentid")));
                m.put("content_info", State.obj("catid", c.get("catid"), "contentid", c.get("contentid"), "module", c.get("module"),
                        "title", content == null ? "" : content.get("title"), "img_url", content == null ? "" : content.get("thumb"),
                        "jump", State.obj("switch_type", "new", "switch_value_android", c.get("catid") + ";;" + c.get("contentid"))));
                mine.add(0, m);
            }
            int page = r.intParam("page", 1);
            return State.ok(State.obj("lists", State.page(mine, page, 10), "pagebar", pagebar(mine.size(), page, 10)));
        });
    }

    // ---- official accounts: /mpOpen/api/officialAccount/*, /mpOpen/api/follow/my/page/N ----

    static Map<String, Object> official(String id) {
        for (Map<String, Object> o : officials) if (String.valueOf(o.get("official_id")).equals(id)) return o;
        return null;
    }

    static void officials() {
        String a = "/mpOpen/api/officialAccount/";
        StandInServer.route(a, r -> {
            Map<String, Object> o = official(r.rest);
            if (o == null) return State.fail(404, "政务号不存在");
            o.put("views", ((Number) o.get("views")).intValue() + 1);
            return State.ok(o);
        });
        StandInServer.route(a + "status/id/", r -> {
            Map<String, Object> o = official(r.rest);
            if (o == null) return State.fail(404, "政务号不存在");
            return State.ok(State.obj("follows", o.get("follows"), "views", o.get("views"), "isFollow", set(follows, reader(r)).contains(r.rest)));
        });
        StandInServer.route(a + "follow/id/", r -> follow(r, r.rest, true));
        StandInServer.route(a + "unfollow/id/", r -> follow(r, r.rest, false));
        StandInServer.route(a + "batchUnfollow", r -> {
            Object ids = Json.parse(r.param("official_ids", "[]"));
            if (!(ids instanceof List) || ((List<?>) ids).isEmpty()) return State.fail(1, "请选择政务号");
            for (Object id : (List<?>) ids) follow(r, String.valueOf(id), false);
            return State.obj("code", 0, "message", "ok");
        });
        StandInServer.route(a + "statistics/id/", r -> {
            Map<String, Object> o = official(r.rest);
            if (o == null) return State.fail(404, "政务号不存在");
            // key is the MD5 of the id, signature the SHA-1 of "key&timestamp" (sign.SignUtil)
            if (!md5(r.rest).equals(r.param("key")) || !sha1(r.param("key") + "&" + r.param("timestamp")).equals(r.param("signature")))
                return State.fail(403, "签名错误");
            return State.obj("code", 0, "message", "ok", "data", State.obj("follows", o.get("follows"), "views", o.get("views")));
        });
        StandInServer.route("/mpOpen/api/officialAccountApplication/", r -> {
            Map<String, Object> o = official(r.rest);
            return o == null ? State.fail(404, "政务号不存在") : State.ok(o.get("applications"));
        });
        // an account's content lists: its position is a column of the content stand-in
        StandInServer.Route position = r -> {
            String[] p = r.rest.replace(".html", "").split("/");
            Object column = positions.get(p[0]);
            if (column == null) return State.fail(404, "位置不存在");
            return ContentHandler.columnPage(String.valueOf(column), p.length > 1 ? Integer.parseInt(p[1]) : 1, 10);
        };
        StandInServer.route("/mobApi/position/", position);
        StandInServer.route("/tyManage/api/tyPosition/", position);
        // the area's service menus; with official_id only that account's
        StandInServer.route("/whNewsSys/api/Config/getAreaInfo", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> m : areaInfo)
                if (r.param("area_code", "").equals(m.get("area_code")) && (r.param("official_id") == null || r.param("official_id").equals(m.get("official_id"))))
                    out.add(m);
            return State.ok(out);
        });
        StandInServer.route("/mpOpen/api/follow/my/page/", r -> {
            List<Map<String, Object>> mine = new ArrayList<>();
            for (String id : set(follows, reader(r))) mine.add(official(id));
            int page;
            try { page = Integer.parseInt(r.rest); } catch (NumberFormatException e) { return State.fail(1, "page"); }
            return State.obj("code", 0, "message", "ok", "data", State.page(mine, page, 10), "paging", pagebar(mine.size(), page, 10));
        });
    }

    static Object follow(StandInServer.Req r, String id, boolean on) {
        Map<String, Object> o = official(id);
        if (o == null) return State.fail(404, "政务号不存在");
        Set<String> mine = set(follows, reader(r));
        int n = ((Number) o.get("follows")).intValue();
        if (on && mine.add(id)) n++;
        if (!on && mine.remove(id)) n--;
        o.put("follows", n);
        return State.obj("code", 0, "message", on ? "关注成功" : "已取消关注");
    }

    // ---- culture: /cdwhfwOpen/*, every request signed: X-Authentication = SHA-1(X-Key + secret + X-Signature) ----

    static void culture() {
        // the calendar (MonthDateView's forms): the days of a month "yyyyMM" with activities, and one day's "yyyyMMdd"
        StandInServer.route("/mobApi/api/dates", r -> {
            String month = r.param("month", "");
            if (!month.matches("\\d{6}")) return State.fail(1, "月份格式错误");
            Set<Integer> days = new java.util.TreeSet<>();
            for (Map<String, Object> a : activities(r, month)) days.add(Integer.parseInt(String.valueOf(a.get("date")).substring(6)));
            return State.ok(State.obj("year", Integer.parseInt(month.substring(0, 4)), "month", Integer.parseInt(month.substring(4)), "days", new ArrayList<>(days)));
        });
        // the culture map's kinds of places (a column's categories)
        HomeHandler.mobPhp.put("categories", r -> {
            Object types = ((Map<String, Object>) culture.get("types")).get(r.param("catid", ""));
            return types == null ? State.fail(404, "栏目不存在") : State.ok(types);
        });
        StandInServer.route("/mobApi/api/date", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> a : activities(r, r.param("date", "?"))) {
                Map<String, Object> c = new LinkedHashMap<>(a);
                c.put("switch_type", "culture_activity_detail");
                c.put("switch_value_android", a.get("catid") + ";;" + a.get("id"));
                list.add(c);
            }
            return State.ok(State.obj("lists", list, "pagebar", pagebar(list.size(), 1, Math.max(1, list.size()))));
        });
        // a column and the columns under it: category/{catid}/1.html (the culture units' tabs)
        StandInServer.route("/mobApi/api/category/", r -> {
            Map<String, Object> now = ContentHandler.category(r.rest.split("/")[0]);
            if (now == null) return State.fail(404, "栏目不存在");
            List<Map<String, Object>> children = new ArrayList<>();
            for (Map<String, Object> c : ContentHandler.categories) if (now.get("catid").equals(c.get("parentid"))) children.add(c);
            return State.ok(State.obj("now", now, "children", children));
        });
        signed("/cdwhfwOpen/district", r -> {
            String id = r.param("ids[]");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> d : districts)
                if (id == null || id.equals(String.valueOf(d.get("id")))) out.add(district(d));
            return State.ok(out);
        });
        signed("/cdwhfwOpen/organization/searchCondition", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> f : filters) {
                Map<String, Object> g = new LinkedHashMap<>(f);
                if ("districts".equals(g.remove("from"))) {
                    List<Map<String, Object>> options = new ArrayList<>();
                    for (Map<String, Object> d : districts)
                        if (!"2".equals(r.param("districtLevel")) || String.valueOf(d.get("id")).equals(r.param("districtId")))
                            options.add(State.obj("text", d.get("name"), "value", String.valueOf(d.get("id"))));
                    g.put("settings", State.obj("options", options));
                }
                out.add(g);
            }
            return State.ok(out);
        });
        signed("/cdwhfwOpen/infrastructure/", r -> {
            for (Map<String, Object> o : organizations)
                if (String.valueOf(o.get("id")).equals(r.rest)) return State.ok(organization(o));
            return State.fail(404, "场馆不存在");
        });
    }

    /** The culture activities of a category (and area, when given) on the days asked for: dates of a month, or one day's list. */
    static List<Map<String, Object>> activities(StandInServer.Req r, String datePrefix) {
        List<Map<String, Object>> out = new ArrayList<>();
        String area = r.param("area_code", "");
        for (Map<String, Object> a : (List<Map<String, Object>>) culture.get("activities")) {
            // an activity's day is counted from today, so the calendar always has this month's and next month's
            Map<String, Object> e = new LinkedHashMap<>(a);
            e.put("date", java.time.LocalDate.now().plusDays(((Number) a.get("day")).intValue()).format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE));
            if (String.valueOf(e.get("date")).startsWith(datePrefix) && r.param("catid", "").equals(a.get("catid"))
                    && (area.isEmpty() || "0".equals(area) || area.equals(a.get("area_code")))) out.add(e);
        }
        return out;
    }

    static void signed(String path, StandInServer.Route route) {
        StandInServer.route(path, r -> {
            Object secret = ((Map<String, Object>) culture.get("appKeys")).get(r.header("X-Key"));
            String nonce = r.header("X-Signature");
            if (secret == null || nonce == null || !sha1(r.header("X-Key") + secret + nonce).equals(r.header("X-Authentication")))
                return State.fail(401, "签名验证失败");
            return route.handle(r);
        });
    }

    static Map<String, Object> organization(Map<String, Object> o) {
        Map<String, Object> m = new LinkedHashMap<>(o);
        Object did = m.remove("districtId");
        for (Map<String, Object> d : districts)
            if (String.valueOf(d.get("id")).equals(String.valueOf(did)))
                m.put("district", State.obj("id", d.get("id"), "name", d.get("name"), "level", d.get("level"), "parentId", d.get("parentId"),
                        "parent", State.obj("id", d.get("parentId"), "name", "成都市")));
        return m;
    }

    static Map<String, Object> district(Map<String, Object> d) {
        Map<String, Object> m = new LinkedHashMap<>(d);
        List<Map<String, Object>> orgs = new ArrayList<>();
        for (Map<String, Object> o : organizations)
            if (String.valueOf(o.get("districtId")).equals(String.valueOf(d.get("id")))) {
                Map<String, Object> light = organization(o);
                light.remove("indexValues");
                light.remove("survey");
                light.put("isLastLevel", true);
                light.put("lastLevel", true);
                orgs.add(light);
            }
        m.put("organizations", orgs);
        m.put("organizationCount", orgs.size());
        return m;
    }

    // ---- government affairs: /chengdu/* and the area of a point (/whNewsSys/api/geo/coder) ----

    static void government() {
        StandInServer.route("/chengdu/category/", r -> {
            Object list = govCategories.get(r.rest);
            return list == null ? State.fail(404, "栏目不存在") : State.ok(list);
        });
        StandInServer.route("/chengdu/list/", r -> {
            // "/list//{catid}/{page}.html"
            String[] parts = r.rest.replaceAll("^/+", "").replace(".html", "").split("/");
            List<Map<String, Object>> all = parts.length == 2 ? (List<Map<String, Object>>) govContents.get(parts[0]) : null;
            if (all == null) return State.fail(404, "栏目不存在");
            int page = Integer.parseInt(parts[1]), size = ((Number) gov.get("pageSize")).intValue();
            List<Map<String, Object>> items = new ArrayList<>();
            for (int i = 0; i < all.size(); i++) {
                Map<String, Object> m = new LinkedHashMap<>(all.get(i));
                m.put("id", parts[0] + "-" + (i + 1));
                m.put("catid", parts[0]);
                m.put("full_path", "政务_" + parts[0]);
                m.put("url", "http://127.0.0.1:" + StandInServer.PORT + "/chengdu/show/" + parts[0] + "-" + (i + 1) + ".html");
                items.add(m);
            }
            return State.ok(State.obj("lists", State.page(items, page, size), "pagebar", State.obj("hasNextPage", page * size < items.size())));
        });
        StandInServer.route("/chengdu/page/10", r -> State.ok(gov.get("notice")));
        StandInServer.route("/chengdu/banshizhinan/query", r -> {
            if (UserHandler.user(r) == null) return UserHandler.notLoggedIn(r);
            String code = r.param("orderCode", "").trim();
            if (code.isEmpty()) return State.fail(1, "请输入办件流水号");
            for (Map<String, Object> c : cases)
                if (code.equalsIgnoreCase(String.valueOf(c.get("orderCode")))) {
                    Map<String, Object> m = new LinkedHashMap<>(c);
                    m.remove("owner");
                    return State.ok(m);
                }
            return State.fail(404, "未查询到该办件信息，请核对流水号");
        });
        StandInServer.route("/whNewsSys/api/geo/coder", r -> {
            double lng, lat;
            try {
                lng = Double.parseDouble(r.param("longitude"));
                lat = Double.parseDouble(r.param("latitude"));
            } catch (Exception e) {
                return State.fail(1, "经纬度错误");
            }
            for (Map<String, Object> a : areas)
                if (lng >= num(a, "minLng") && lng <= num(a, "maxLng") && lat >= num(a, "minLat") && lat <= num(a, "maxLat"))
                    return State.ok(State.obj("code", a.get("code"), "name", a.get("name")));
            return State.ok(State.obj("code", "0", "name", ""));
        });
    }

    static double num(Map<String, Object> m, String k) {
        return ((Number) m.get(k)).doubleValue();
    }

    // ---- the health service: /weijian/api/* ----

    static void health() {
        String w = "/weijian/api";
        StandInServer.route(w + "/user/bind", r -> {
            String userid = r.param("userid", "");
            if (userid.isEmpty() || !UserHandler.users.containsKey(userid)) return State.fail(1, "用户不存在");
            if (r.param("mstr", "").isEmpty()) return State.fail(2, "二维码无效");
            bindings.put(userid, State.obj("userid", userid, "username", r.param("username"), "mstr", r.param("mstr")));
            return State.ok(State.obj("mstr", r.param("mstr"), "result", true));
        });
        StandInServer.route(w + "/user/unbind", r -> {
            Map<String, Object> b = bindings.remove(r.param("userid", ""));
            return State.ok(State.obj("mstr", b == null ? "" : b.get("mstr"), "result", b != null));
        });
        StandInServer.route(w + "/user/ifbind", r -> {
            Map<String, Object> b = bindings.get(r.param("userid", ""));
            return State.ok(State.obj("mstr", b == null ? "" : b.get("mstr"), "result", b != null));
        });
        StandInServer.route(w + "/user/message", r -> {
            if (!bindings.containsKey(r.param("userid", ""))) return State.fail(3, "未绑定");
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> m : messages)
                if (r.param("userid").equals(m.get("userid"))) {
                    Map<String, Object> e = new LinkedHashMap<>(m);
                    e.put("id", "m" + (messages.indexOf(m) + 1));
                    e.put("username", bindings.get(r.param("userid")).get("username"));
                    e.put("updatedAt", m.get("createdAt"));
                    mine.add(0, e);
                }
            return State.ok(State.page(mine, r.intParam("start", 1), r.intParam("limit", 15)));
        });
        StandInServer.route(w + "/game/myrank", r -> {
            String userid = r.param("userid", "");
            if (!bindings.containsKey(userid)) return State.fail(3, "未绑定");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> g : games) {
                List<Map<String, Object>> ranked = ranked(g);
                for (int i = 0; i < ranked.size(); i++)
                    if (userid.equals(ranked.get(i).get("userid")))
                        list.add(State.obj("game", g, "time", ranked.get(i).get("time"), "rank", i + 1, "score", ranked.get(i).get("score")));
            }
            int limit = r.intParam("limit", 15);
            return State.ok(State.obj("limit", limit, "list", State.page(list, r.intParam("start", 1), limit)));
        });
        StandInServer.route(w + "/game/rank", r -> {
            Map<String, Object> game = null;
            for (Map<String, Object> g : games) if (String.valueOf(g.get("gameid")).equals(r.param("gameid"))) game = g;
            if (game == null) return State.fail(404, "比赛不存在");
            List<Map<String, Object>> ranked = ranked(game), list = new ArrayList<>();
            Map<String, Object> mine = null;
            for (int i = 0; i < ranked.size(); i++) {
                Map<String, Object> e = ranked.get(i);
                Map<String, Object> u = UserHandler.users.get(String.valueOf(e.get("userid")));
                list.add(State.obj("avatar", u == null ? "" : u.get("avatar"), "rank", i + 1, "score", String.valueOf(e.get("score")),
                        "userid", Integer.parseInt(String.valueOf(e.get("userid"))), "username", e.get("username")));
                if (String.valueOf(e.get("userid")).equals(r.param("userid"))) mine = State.obj("rank", i + 1, "score", e.get("score"));
            }
            // the rankings screen asks from start 0, the other lists from 1: both the first page
            int start = Math.max(1, r.intParam("start", 1)), limit = r.intParam("limit", 15);
            return State.ok(State.obj("limit", String.valueOf(limit), "start", start, "my_rank", mine, "list", State.page(list, start, limit)));
        });
        StandInServer.route(w + "/sys/config", r -> State.ok(sport.get("config")));
    }

    /** A game's results best first: gtype 1 (fixed time) by the larger distance, gtype 2 (fixed distance) by the shorter time. */
    static List<Map<String, Object>> ranked(Map<String, Object> game) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> e : results) if (game.get("gameid").equals(e.get("gameid"))) out.add(e);
        Comparator<Map<String, Object>> byScore = Comparator.comparingDouble(e -> num(e, "score"));
        out.sort(((Number) game.get("gtype")).intValue() == 1 ? byScore.reversed() : byScore);
        return out;
    }

    static String md5(String s) {
        return hex("MD5", s);
    }

    static String sha1(String s) {
        return hex("SHA-1", s);
    }

    static String hex(String alg, String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(alg).digest(s.getBytes("UTF-8"))) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
