/* The stand-in server's routes for the start and home part: the home feed (groups of contents, paged),
   the home icons, the interest and area lists, the service blocks, weather and traffic limits, search.
   Contents are the content part's (ContentHandler), referred to by catid and id from backend/seed/home.json. */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class HomeHandler {
    static final int FEED_PAGE = 4;
    static List<Object> menus, feed, interest, blocks, activities, inviteCodes;
    /** The invite code each device (client_id) has entered. */
    static final Map<String, String> deviceInvites = new HashMap<>();
    /** The actions ("a") of mobApiHost + "/mob.php"; other parts may add theirs. */
    static final Map<String, StandInServer.Route> mobPhp = new HashMap<>();
    static Map<String, Object> newsflash, areas, weather, limits, posters, forms;
    /** What the web forms were sent: {formid, content, contact, time}. */
    static final List<Map<String, Object>> formEntries = new ArrayList<>();
    static String limitTime;
    /** How many batches each device (uuid) has been given by "reget". */
    static final Map<String, Integer> interestTurns = new HashMap<>();

    @SuppressWarnings("unchecked")
    static void register() {
        Map<String, Object> seed = State.seed("home");
        menus = (List<Object>) seed.get("menus");
        feed = (List<Object>) seed.get("feed");
        interest = (List<Object>) seed.get("interest");
        blocks = (List<Object>) seed.get("blocks");
        activities = (List<Object>) seed.get("activities");
        inviteCodes = (List<Object>) seed.get("inviteCodes");
        deviceInvites.clear();
        newsflash = (Map<String, Object>) seed.get("newsflash");
        areas = (Map<String, Object>) seed.get("areas");
        weather = (Map<String, Object>) seed.get("weather");
        limits = (Map<String, Object>) seed.get("limits");
        posters = (Map<String, Object>) seed.get("posters");
        limitTime = (String) seed.get("limitTime");
        forms = (Map<String, Object>) seed.get("forms");
        formEntries.clear();
        interestTurns.clear();

        // Home feed: feed/p/{page}, FEED_PAGE groups a page; the news flash comes with page 1.
        StandInServer.route("/mobApi/api/feed/", req -> {
            String[] p = req.rest.split("/");
            int page = p.length > 1 ? parse(p[1], 1) : 1;
            List<Map<String, Object>> groups = new ArrayList<>();
            for (Object o : State.page(feed, page, FEED_PAGE)) {
                Map<String, Object> g = new HashMap<>((Map<String, Object>) o);
                g.put("lists", resolve((List<Object>) g.remove("items")));
                groups.add(g);
            }
            Map<String, Object> data = State.obj("lists", groups, "pagebar", ContentHandler.pagebar(feed.size(), page, FEED_PAGE));
            if (page == 1) data.put("newsflash", State.obj("title", newsflash.get("title"), "icon", newsflash.get("icon"),
                    "lists", resolve((List<Object>) newsflash.get("items"))));
            return State.ok(data);
        });
        // The posters of an ad space (spaceid; the splash is space 34), as the JSON text the app parses; none for other spaces.
        StandInServer.route("/mobApi/api/posterNew", req -> {
            List<Object> lists = new ArrayList<>();
            if (posters.containsKey(req.param("spaceid", ""))) lists.add(posters.get(req.param("spaceid", "")));
            return State.ok(Json.write(State.obj("lists", lists)));
        });
        StandInServer.route("/whNewsSys/api/indexIcon", req -> State.ok(menus));
        // Interest list: the first batch, or with reget=1 the next batch for this device.
        StandInServer.route("/mobApi/api/interest", req -> {
            String uuid = req.param("uuid", "");
            int turn = interestTurns.getOrDefault(uuid, 0);
            if ("1".equals(req.param("reget"))) interestTurns.put(uuid, ++turn);
            List<Map<String, Object>> all = resolve(interest);
            int size = 4, from = all.isEmpty() ? 0 : (turn * size) % all.size();
            List<Map<String, Object>> batch = new ArrayList<>();
            for (int i = 0; i < Math.min(size, all.size()); i++) batch.add(all.get((from + i) % all.size()));
            return State.ok(State.obj("lists", batch, "pagebar", ContentHandler.pagebar(batch.size(), 1, size)));
        });
        // Contents of an area (area_code), paged.
        StandInServer.route("/mobApi/api/mobileRelation", req -> {
            Object refs = areas.get(req.param("area_code", ""));
            if (refs == null) return State.fail(404, "area not found");
            List<Map<String, Object>> all = resolve((List<Object>) refs);
            int page = req.intParam("page", 1), size = req.intParam("pagesize", 10);
            return State.ok(State.obj("lists", State.page(all, page, size), "pagebar", ContentHandler.pagebar(all.size(), page, size)));
        });
        StandInServer.route("/whNewsSys/api/service", req -> State.ok(blocks));
        // The About page's invite code: one code a device, and only a code that exists.
        StandInServer.route("/userCenter/api/inviteCodeUpdate", req -> {
            String code = req.param("invite_code", "").trim(), device = req.param("client_id", "");
            if (code.isEmpty()) return State.fail(1, "请输入邀请码");
            if (!inviteCodes.contains(code)) return State.fail(2, "邀请码不存在");
            if (deviceInvites.containsKey(device)) return State.fail(3, "已填写过邀请码");
            deviceInvites.put(device, code);
            Map<String, Object> m = State.ok(code);
            m.put("message", "设置成功");
            return m;
        });
        StandInServer.route("/userCenter/api/inviteCodeGet", req -> {
            String code = deviceInvites.get(req.param("client_id", ""));
            return code == null ? State.fail(1, "未填写邀请码") : State.ok(code);
        });
        // mob.php?a=lists: the activity tab's lists, a column's activities that are underway or have ended, paged.
        mobPhp.put("lists", req -> {
            List<Object> refs = new ArrayList<>();
            for (Object o : activities) {
                Map<String, Object> a = (Map<String, Object>) o;
                if (str(a.get("catid")).equals(req.param("catid", "")) && str(a.get("act_status")).equals(req.param("act_status", ""))) refs.add(a.get("ref"));
            }
            List<Map<String, Object>> all = resolve(refs);
            int page = req.intParam("page", 1), size = req.intParam("pagesize", 15);
            return State.ok(State.obj("lists", State.page(all, page, size), "pagebar", ContentHandler.pagebar(all.size(), page, size)));
        });
        // The web forms (index.php?m=formguide&a=show&formid=N, as the feedback row opens it): a plain
        // form page; what it posts back is stored and thanked for.
        StandInServer.route("/mobApi/index.php", req -> {
            String id = req.param("formid", ""), title = (String) forms.get(id);
            if (!"formguide".equals(req.param("m")) || title == null) return State.fail(404, "no such form");
            String note = "";
            if ("POST".equals(req.method)) {
                if (req.param("content", "").trim().isEmpty()) note = "<p>请填写内容</p>";
                else {
                    formEntries.add(State.obj("formid", id, "content", req.param("content").trim(), "contact", req.param("contact", ""),
                            "time", System.currentTimeMillis() / 1000));
                    return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><p>提交成功，感谢您的" + title
                            + "</p></body></html>";
                }
            }
            return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + note
                    + "<form method=\"post\" action=\"index.php?m=formguide&amp;c=index&amp;a=show&amp;formid=" + id + "\">"
                    + "<textarea name=\"content\"></textarea><input name=\"contact\"><button type=\"submit\">提交</button></form></body></html>";
        });
        StandInServer.route("/mobApi/mob.php", req -> {
            StandInServer.Route action = mobPhp.get(req.param("a", ""));
            return action == null ? State.fail(404, "unknown action") : action.handle(req);
        });
        // The app update package that the update check names (appStore/download/{file}); 404 for other files.
        StandInServer.route("/appStore/download/", req -> {
            if (!req.rest.endsWith(".apk")) return State.fail(404, "no such package");
            return "PK stand-in package " + req.rest;
        });
        // Weather and today's driving limits (plate end numbers by weekday, none at the weekend).
        StandInServer.route("/whNewsSys/api/tqXh", req -> {
            Map<String, Object> today = forecast(0);
            String[] t = String.valueOf(today.get("temperature")).split("~");
            Map<String, Object> tianqi = State.obj("weather", today.get("weather"), "aqi_pm25", weather.get("aqi_pm25"),
                    "aqi_level", weather.get("aqi_level"), "temp", t[t.length - 1], "tempn", t[0]);
            Calendar c = Calendar.getInstance();
            int weekday = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
            List<Object> num = (List<Object>) limits.get(String.valueOf(weekday));
            List<String> time = new ArrayList<>();
            if (num != null && !num.isEmpty()) time.add(limitTime);
            return State.ok(State.obj("tianqi", tianqi, "xianhao", State.obj("time", time, "num", num == null ? new ArrayList<>() : num)));
        });
        // The weather page: today and the next days from the seed's forecast, dated from today.
        StandInServer.route("/weather", req -> {
            Map<String, Object> future = new HashMap<>();
            List<Object> days = (List<Object>) weather.get("forecast");
            SimpleDateFormat key = new SimpleDateFormat("yyyyMMdd", Locale.US), date = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
            for (int i = 0; i < days.size(); i++) {
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DAY_OF_MONTH, i);
                Map<String, Object> d = forecast(i);
                future.put("day_" + key.format(c.getTime()), State.obj("temperature", d.get("temperature"), "weather", d.get("weather"),
                        "wind", d.get("wind"), "week", weeks[c.get(Calendar.DAY_OF_WEEK) - 1], "date", date.format(c.getTime()),
                        "weather_id", State.obj("fa", d.get("fa"), "fb", d.get("fa"))));
            }
            String[] t = String.valueOf(forecast(0).get("temperature")).split("~");
            return State.obj("resultcode", "200", "result", State.obj("sk", State.obj("temp", t[t.length - 1]),
                    "today", State.obj("city", weather.get("city"), "date_y", date.format(Calendar.getInstance().getTime())), "future", future));
        });
        // Search over every content's title, keywords and description; s_order "time" = newest first, "id" = highest id first.
        StandInServer.route("/mobApi/api/searchInit", req -> {
            String q = req.param("q", "").trim().toLowerCase(Locale.ROOT);
            if (q.isEmpty()) return State.fail(2, "请输入搜索内容");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> c : ContentHandler.contents) {
                String text = (str(c.get("title")) + " " + str(c.get("keywords")) + " " + str(c.get("description"))).toLowerCase(Locale.ROOT);
                if (text.contains(q)) found.add(c);
            }
            final String order = req.param("s_order", "");
            if ("time".equals(order) || "id".equals(order)) {
                Collections.sort(found, new Comparator<Map<String, Object>>() {
                    @Override
                    public int compare(Map<String, Object> a, Map<String, Object> b) {
                        if ("id".equals(order)) return Long.compare(parse(str(b.get("id")), 0), parse(str(a.get("id")), 0));
                        return str(b.get("updatetime")).compareTo(str(a.get("updatetime")));
                    }
                });
            }
            int page = req.intParam("page", 1), size = req.intParam("pagesize", 10);
            return State.ok(State.obj("lists", State.page(found, page, size), "pagebar", ContentHandler.pagebar(found.size(), page, size)));
        });
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> forecast(int day) {
        List<Object> days = (List<Object>) weather.get("forecast");
        return (Map<String, Object>) days.get(day % days.size());
    }

    /** The contents that [catid, id] pairs name (those the content part holds). */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> resolve(List<Object> refs) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (refs == null) return list;
        for (Object o : refs) {
            List<Object> ref = (List<Object>) o;
            Map<String, Object> c = ContentHandler.content(str(ref.get(0)), str(ref.get(1)));
            if (c != null) list.add(c);
        }
        return list;
    }

    static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    static int parse(String s, int def) {
        try {
            return Integer.parseInt(s.replace(".html", ""));
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
