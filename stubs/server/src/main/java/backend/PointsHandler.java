/*
 * The stand-in server's routes for points, prizes and games (see StandInServer): credits and their
 * history (userCenterHost /api/2/credit/*), daily check-in and its calendar (funHost /signin/*),
 * week-win rankings and rounds, new-user benefits, the points mall (awards with stock and point
 * prices; exchanges spend points and keep stock), exchange and claim records, and the shake for
 * prizes of a TV channel (a number of shakes a day; every winEvery-th shake wins the first prize
 * still in stock; a win is claimed by mail with name, mobile and address). Users and sessions are
 * UserHandler's: a request's "auth" names the user; calls that send no auth (the app's credit/my and
 * credit/lists) are answered for the user whose auth last came from the same device (tvsysid header),
 * else for the latest session.
 * A user's balance is the "point" field of UserHandler's user, so the profile shows the same number.
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PointsHandler {
    static final String UC = "/userCenter/api/2/";
    static final String FUN = "/fun/";
    static final int PAGE_SIZE = 15;
    /** Code and message the check-in answers with when the user already checked in today. */
    static final int ALREADY_CHECKED_IN = 10000;

    /** userid -> credit history, newest first ({action_name, number, points, createdat, icon}). */
    public static final Map<String, List<Map<String, Object>>> credits = new LinkedHashMap<>();
    /** userid -> check-in days "yyyy-MM-dd", oldest first. */
    public static final Map<String, List<String>> checkins = new LinkedHashMap<>();
    /** fa_id -> award of the mall (Commodity's fields). */
    public static final Map<String, Map<String, Object>> awards = new LinkedHashMap<>();
    /** Exchanges made: {fre_id, uid, fa_id, num, spent, mobile, uoid, code, time, got}. */
    public static final List<Map<String, Object>> exchanges = new ArrayList<>();
    /** userids that took the new-user benefit. */
    static final List<String> welfareTaken = new ArrayList<>();
    /** Share urls already credited today, "uid|day|url". */
    static final List<String> shared = new ArrayList<>();
    static final Map<String, String> devices = new LinkedHashMap<>();
    /** channel -> shake event ({interaction: {...}, prizes: [{fa_id, fa_title_short, fa_pic_small, stock, way, way_text}], winEvery, perDay}). */
    public static final Map<String, Map<String, Object>> shakeEvents = new LinkedHashMap<>();
    /** Prizes won by shaking, newest first (Cdtv5MyAwardStruct's fields plus uid). */
    public static final List<Map<String, Object>> shakeWins = new ArrayList<>();
    /** "uid|channel|day" -> shakes made. */
    static final Map<String, Integer> shakesToday = new LinkedHashMap<>();
    static int shakeCount;
    /** The TV game: channels (TvInfo's fields plus prizes), rooms (RoomInfo's fields plus password). */
    static List<Map<String, Object>> gameChannels, rooms;
    /** What the voice check recognises: a clip holding a print's bytes is that programme. */
    static List<Map<String, Object>> soundPrints;
    /** "uid|channel or room" -> game shakes made; voicekey -> uploaded voice clip. */
    static final Map<String, Integer> gameShakes = new LinkedHashMap<>();
    public static final Map<String, byte[]> voices = new LinkedHashMap<>();
    /** Announcements of game wins, newest first. */
    static final List<String> announcements = new ArrayList<>();
    /** The shake channel's home: its menus, content gathers and video categories (contents are ContentHandler's). */
    static Map<String, Object> cdtv5;
    static Map<String, Object> rules;
    static Map<String, Object> rankCard;
    /** Week win type -> the fa_ids of the prizes that last week's first, second, ... get. */
    static Map<String, Object> weekPrizes;

    @SuppressWarnings("unchecked")
    static void register() {
        gameShakes.clear(); voices.clear(); announcements.clear();
        shakeEvents.clear(); shakeWins.clear(); shakesToday.clear(); shakeCount = 0;
        credits.clear(); checkins.clear(); awards.clear(); exchanges.clear(); welfareTaken.clear(); shared.clear(); devices.clear();
        Map<String, Object> seed = State.seed("points");
        rules = (Map<String, Object>) seed.get("rules");
        rankCard = (Map<String, Object>) seed.get("rankCard");
        weekPrizes = (Map<String, Object>) seed.get("weekPrizes");
        long now = System.currentTimeMillis() / 1000;
        for (Map.Entry<String, Object> e : ((Map<String, Object>) seed.get("credits")).entrySet()) {
            for (Object o : (List<Object>) e.getValue()) {
                Map<String, Object> c = new LinkedHashMap<>((Map<String, Object>) o);
                // "weeksAgo": the middle of that week; else "daysAgo" from now.
                long t = c.containsKey("weeksAgo") ? week(-UserHandler.num(c.remove("weeksAgo")))[0] + 302400L
                        : now - UserHandler.num(c.remove("daysAgo")) * 86400L;
                history(e.getKey()).add(entry((String) c.get("action_name"), UserHandler.num(c.get("points")), t));
            }
        }
        for (Map.Entry<String, Object> e : ((Map<String, Object>) seed.get("checkins")).entrySet())
            for (Object d : (List<Object>) e.getValue()) days(e.getKey()).add(day(now - UserHandler.num(d) * 86400L));
        for (Object o : (List<Object>) seed.get("awards")) {
            Map<String, Object> a = new LinkedHashMap<>((Map<String, Object>) o);
            awards.put((String) a.get("fa_id"), a);
        }
        for (Object o : (List<Object>) seed.get("exchanges")) {
            Map<String, Object> x = new LinkedHashMap<>((Map<String, Object>) o);
            x.put("time", now - UserHandler.num(x.remove("daysAgo")) * 86400L);
            exchanges.add(x);
        }

        for (Object o : (List<Object>) seed.get("shakeEvents")) {
            Map<String, Object> ev = (Map<String, Object>) o;
            shakeEvents.put(String.valueOf(ev.get("channel")), ev);
        }
        registerShake();
        cdtv5 = (Map<String, Object>) seed.get("cdtv5");
        registerCdtv5();
        gameChannels = (List<Map<String, Object>>) (List<?>) seed.get("gameChannels");
        rooms = (List<Map<String, Object>>) (List<?>) seed.get("rooms");
        soundPrints = (List<Map<String, Object>>) (List<?>) seed.get("soundPrints");
        for (Object a : (List<Object>) seed.get("announcements")) announcements.add(String.valueOf(a));
        registerGames();

        uc("auth", req -> user(req) == null ? UserHandler.notLoggedIn(req) : State.ok(null));
        uc("credit/my", req -> {
            Map<String, Object> u = user(req);
            if (u == null) return UserHandler.notLoggedIn(req);
            return State.ok(totals(u));
        });
        uc("credit/lists/", req -> {
            Map<String, Object> u = user(req);
            if (u == null) return UserHandler.notLoggedIn(req);
            long from = parseLong(req.param("startTime"), 0), to = parseLong(req.param("endTime"), Long.MAX_VALUE);
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> c : history(id(u))) {
                long t = ((Number) c.get("createdat")).longValue();
                if (t >= from && t <= to) found.add(c);
            }
            int page = req.intParam("page", 1);
            Map<String, Object> m = State.ok(State.page(found, page, PAGE_SIZE));
            int pages = (found.size() + PAGE_SIZE - 1) / PAGE_SIZE;
            m.put("paging", State.obj("nowpage", page, "count", found.size(), "pagesize", PAGE_SIZE, "pages", pages,
                    "hasNextPage", page < pages));
            return m;
        });
        uc("credit/rank", req -> {
            int page = req.intParam("page", 1);
            List<Map<String, Object>> rows = ranking();
            Map<String, Object> m = State.ok(State.page(rows, page, PAGE_SIZE));
            m.put("paging", State.obj("nowpage", page, "count", rows.size(), "pagesize", PAGE_SIZE, "pages", (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE));
            return m;
        });
        uc("credit/personalRanking", req -> {
            Map<String, Object> card = new LinkedHashMap<>(rankCard);
            Map<String, Object> u = user(req);
            card.put("num", u == null ? -1 : weekPoints(id(u)));
            card.put("rank", u == null ? -1 : rankOf(id(u)));
            return State.ok(card);
        });
        uc("modulecallback/share", req -> {
            Map<String, Object> u = user(req);
            if (u == null) return UserHandler.notLoggedIn(req);
            String key = id(u) + "|" + day(System.currentTimeMillis() / 1000) + "|" + req.param("url", "");
            if (shared.contains(key)) return State.ok(null);
            shared.add(key);
            return credit(u, "分享", UserHandler.num(rules.get("share")));
        });
        uc("modulecallback/useCandoService", req -> {
            Map<String, Object> u = user(req);
            if (u == null) return UserHandler.notLoggedIn(req);
            return credit(u, "使用服务", UserHandler.num(rules.get("service")));
        });

        fun("signin/checkin", req -> {
            Map<String, Object> u = user(req);
            if (u == null) return UserHandler.notLoggedIn(req);
            List<String> d = days(id(u));
            String today = day(System.currentTimeMillis() / 1000);
            if (d.contains(today)) return State.fail(ALREADY_CHECKED_IN, "今天已经签到过了，明天再来吧");
            d.add(today);
            int run = streak(id(u));
            int points = UserHandler.num(rules.get("checkin")) + Math.min(run - 1, UserHandler.num(rules.get("streakMax"))) * UserHandler.num(rules.get("streakBonus"));
            Map<String, Object> c = addCredit(u, "签到", points);
            Map<String, Object> m = State.ok(new ArrayList<>(java.util.Collections.singletonList(c)));
            m.put("message", "#CREDIT#签到成功，已连续签到" + run + "天，获得" + points + "个橙子");
            return m;
        });
        fun("signin/status", req -> {
            Map<String, Object> u = user(req);
            if (u == null) return UserHandler.notLoggedIn(req);
            boolean done = days(id(u)).contains(day(System.currentTimeMillis() / 1000));
            return State.ok(State.obj("is_qiandao", done, "lianxu", String.valueOf(done ? streak(id(u)) : 0),
                    "message", done ? "今日已签到" : "今日未签到"));
        });
        fun("signin/calendar", req -> {
            Map<String, Object> u = user(req);
            if (u == null) return UserHandler.notLoggedIn(req);
            String month = req.param("month", day(System.currentTimeMillis() / 1000).substring(0, 7));
            List<Map<String, Object>> out = new ArrayList<>();
            int run = 0;
            String prev = null;
            for (String d : days(id(u))) {
                run = prev != null && d.equals(next(prev)) ? run + 1 : 1;
                prev = d;
                if (d.startsWith(month))
                    out.add(State.obj("fqr_id", id(u) + d, "fu_uid", id(u), "fqr_date", d, "fqr_lianxu", String.valueOf(run),
                            "fqr_iflianxu", run > 1 ? "1" : "0"));
            }
            return State.ok(out);
        });
        fun("award/zhouzhouyingTime", req -> {
            long[] w = week(0);
            return State.ok(State.obj("event_time", State.obj("start_time", w[0], "end_time", w[1])));
        });
        fun("award/zhouzhouying", req -> {
            int page = req.intParam("page", 1);
            List<Map<String, Object>> list = weekWinners(req.param("type", ""));
            int pages = (list.size() + PAGE_SIZE - 1) / PAGE_SIZE;
            return State.ok(State.obj("lists", State.page(list, page, PAGE_SIZE),
                    "pagebar", State.obj("nowpage", page, "count", list.size(), "pagesize", PAGE_SIZE, "pages", pages)));
        });
        fun("award/newWelfareStatus", req -> {
            Map<String, Object> u = user(req);
            if (u == null) return UserHandler.notLoggedIn(req);
            Map<String, Object> refused = welfareRefused(u);
            if (refused != null) return refused;
            Map<String, Object> m = State.ok(new ArrayList<>());
            m.put("state", true);
            return m;
        });
        fun("award/newWelfare", req -> {
            Map<String, Object> u = user(req);
            if (u == null) return UserHandler.notLoggedIn(req);
            Map<String, Object> refused = welfareRefused(u);
            if (refused != null) return refused;
            welfareTaken.add(id(u));
            int points = UserHandler.num(rules.get("welfare"));
            addCredit(u, "新手福利", points);
            Map<String, Object> m = State.ok(String.valueOf(points));
            m.put("message", "恭喜获得新手福利" + points + "个橙子");
            return m;
        });

        prog("api/awardLists", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> a : awards.values()) {
                if (!matches(a.get("channel"), req.param("channel")) || !matches(a.get("typeid"), req.param("typeid"))
                        || !matches(a.get("tag"), req.param("tag"))) continue;
                list.add(view(a));
            }
            return State.ok(State.page(list, req.intParam("page", 1), req.intParam("pagesize", PAGE_SIZE)));
        });
        prog("api/awardInfo", req -> {
            Map<String, Object> a = awards.get(req.param("fa_id", ""));
            if (a == null) return State.fail(21701, "奖品不存在");
            List<Map<String, Object>> one = new ArrayList<>();
            one.add(view(a));
            return State.ok(one);
        });
        prog("api/awardExchange", PointsHandler::exchange);
        prog("api/awardItemGet", req -> {
            Map<String, Object> u = user(req);
            if (u == null) return UserHandler.notLoggedIn(req);
            for (Map<String, Object> x : exchanges) {
                if (!id(u).equals(x.get("uid")) || !String.valueOf(x.get("fre_id")).equals(req.param("frig_id", ""))) continue;
                if (Boolean.TRUE.equals(x.get("got"))) return State.fail(21705, "该奖品已领取");
                x.put("got", true);
                x.put("mobile", req.param("mobile", String.valueOf(x.get("mobile"))));
                x.put("uoid", req.param("uoid", String.valueOf(x.get("uoid"))));
                Map<String, Object> m = State.ok(String.valueOf(x.get("code")));
                m.put("message", "领取成功");
                return m;
            }
            return State.fail(21706, "没有找到该兑换记录");
        });
        prog("api/awardExchangeRecord", req -> records(req, false));
        prog("api/awardItemGetRecord", req -> records(req, true));
        prog("api/awardRenewCode", req -> {
            Map<String, Object> u = user(req);
            if (u == null) return UserHandler.notLoggedIn(req);
            for (Map<String, Object> x : exchanges)
                if (id(u).equals(x.get("uid")) && String.valueOf(x.get("fre_id")).equals(req.param("fre_id", ""))) {
                    x.put("code", code());
                    return State.ok(record(x));
                }
            return State.fail(21706, "没有找到该兑换记录");
        });
    }

    /** The shake for prizes of a TV channel (funHost channel* routes, ShakeApi). */
    @SuppressWarnings("unchecked")
    static void registerShake() {
        fun("api/checkRights", req -> {
            Map<String, Object> ev = shakeEvents.get(req.param("channel", ""));
            if (ev == null) return State.fail(21801, "该频道暂无摇奖活动");
            Map<String, Object> u = user(req);
            Map<String, Object> r = State.obj("right", u == null ? -1 : canShake(ev) ? 1 : -2,
                    "interaction_info", ev.get("interaction"), "message", u == null ? "请先登录" : canShake(ev) ? "可以摇奖" : "摇奖尚未开始");
            return State.ok(r);
        });
        fun("api/channelShake", req -> {
            Map<String, Object> ev = shakeEvents.get(req.param("channel", ""));
            if (ev == null) return State.fail(21801, "该频道暂无摇奖活动");
            Map<String, Object> u = user(req);
            if (u == null) return State.ok(State.obj("right", -1, "message", "请先登录"));
            if (!canShake(ev)) return State.ok(State.obj("right", -2, "interaction_info", ev.get("interaction"), "message", "摇奖尚未开始"));
            String key = id(u) + "|" + ev.get("channel") + "|" + day(System.currentTimeMillis() / 1000);
            int made = shakesToday.getOrDefault(key, 0);
            if (made >= UserHandler.num(ev.get("perDay")))
                return State.ok(State.obj("right", -4, "message", "今天的摇奖次数已用完，明天再来吧"));
            shakesToday.put(key, made + 1);
            shakeCount++;
            Map<String, Object> prize = null;
            if (shakeCount % Math.max(1, UserHandler.num(ev.get("winEvery"))) == 0)
                for (Object o : (List<Object>) ev.get("prizes"))
                    if (UserHandler.num(((Map<String, Object>) o).get("stock")) > 0) { prize = (Map<String, Object>) o; break; }
            if (prize == null) return State.ok(State.obj("right", 0, "message", "很遗憾，没有摇中"));
            prize.put("stock", UserHandler.num(prize.get("stock")) - 1);
            Map<String, Object> interaction = (Map<String, Object>) ev.get("interaction");
            Map<String, Object> win = State.obj("uid", id(u), "record_id", String.valueOf(State.nextId()), "item_id", String.valueOf(prize.get("fa_id")),
                    "title", prize.get("fa_title_short"), "name", prize.get("fa_title_short"), "pic_small", prize.get("fa_pic_small"),
                    "channel_name", ev.get("channel_name"), "cms_title", interaction.get("title"), "program", ev.get("program"),
                    "way", prize.get("way"), "way_text", prize.get("way_text"), "status", "0", "end_info", "未领取",
                    "end_time", System.currentTimeMillis() / 1000 + UserHandler.num(ev.get("claimDays")) * 86400L,
                    "exchange_code", code(), "time", System.currentTimeMillis() / 1000, "from", "摇一摇",
                    "item_info", prize.get("info"), "pics", java.util.Collections.singletonList(prize.get("fa_pic_small")));
            shakeWins.add(0, win);
            return State.ok(State.obj("right", 1, "item_info", State.obj("fa_id", UserHandler.num(prize.get("fa_id")),
                    "fa_title_short", prize.get("fa_title_short"), "fa_pic_small", prize.get("fa_pic_small")), "message", "恭喜您摇中了"));
        });
        fun("api/channelInteractions", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> ev : shakeEvents.values()) {
                if (!matches(ev.get("channel"), req.param("channel"))) continue;
                Map<String, Object> it = new LinkedHashMap<>((Map<String, Object>) ev.get("interaction"));
                it.put("my_right", user(req) != null && canShake(ev) ? "1" : "0");
                list.add(it);
            }
            return State.ok(State.obj("lists", list, "message", list.isEmpty() ? "暂无互动" : ""));
        });
        fun("api/channelItemGetRecord", req -> {
            Map<String, Object> u = user(req);
            if (u == null) return UserHandler.notLoggedIn(req);
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> w : shakeWins) if (id(u).equals(w.get("uid"))) mine.add(endMarked(w));
            return State.ok(State.obj("lists", State.page(mine, req.intParam("page", 1), req.intParam("pagesize", PAGE_SIZE))));
        });
        fun("api/channelItemGetRecordInfo", req -> {
            Map<String, Object> w = win(req, "record_id", req.param("record_id", ""));
            return w == null ? State.fail(21802, "没有找到该中奖记录") : State.ok(w);
        });
        fun("api/channelAwardInfo", req -> {
            Map<String, Object> w = win(req, "item_id", req.param("item_id", ""));
            return w == null ? State.fail(21802, "没有找到该中奖记录") : State.ok(w);
        });
        fun("api/channelItemGet", req -> {
            Map<String, Object> w = win(req, "record_id", req.param("record_id", ""));
            if (w == null) return State.fail(21802, "没有找到该中奖记录");
            if (!"0".equals(w.get("status"))) return State.fail(21803, "该奖品已领取");
            if (req.param("realname", "").isEmpty() || req.param("address", "").isEmpty()) return State.fail(21804, "请填写完整的收货信息");
            if (!req.param("mobile", "").matches("1\\d{10}")) return State.fail(21805, "手机号码格式不正确");
            w.put("status", "1");
            w.put("end_info", "已领取");
            w.put("name", req.param("realname"));
            w.put("phone", req.param("mobile"));
            w.put("address", req.param("address"));
            w.put("got_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            Map<String, Object> m = State.ok(w);
            m.put("message", "领取成功，奖品将尽快寄出");
            return m;
        });
    }

    /**
     * The shake channel's home (mobApiHost cdtv5Index/{page}: menus, banner and gathers, each gather
     * the contents of its category, 2 gathers a page) and its video page (electVideo: the video
     * categories with their contents).
     */
    @SuppressWarnings("unchecked")
    static void registerCdtv5() {
        StandInServer.route("/mobApi/api/cdtv5Index/", req -> {
            int page = (int) parseLong(req.rest == null ? "" : req.rest.replace(".html", ""), 1);
            List<Map<String, Object>> gathers = new ArrayList<>();
            for (Object o : (List<Object>) cdtv5.get("gathers")) {
                Map<String, Object> g = new LinkedHashMap<>((Map<String, Object>) o);
                g.put("lists", contentsOf(String.valueOf(g.get("catid"))));
                gathers.add(g);
            }
            return State.ok(State.obj("link", cdtv5.get("link"), "topbanner", cdtv5.get("topbanner"),
                    "lists", State.page(gathers, page, 2), "pagebar", ContentHandler.pagebar(gathers.size(), page, 2)));
        });
        StandInServer.route("/mobApi/api/electVideo", req -> {
            List<Map<String, Object>> cats = new ArrayList<>();
            for (Object o : (List<Object>) cdtv5.get("videoCats")) {
                Map<String, Object> c = new LinkedHashMap<>((Map<String, Object>) o);
                c.put("lists", contentsOf(String.valueOf(c.get("catid"))));
                cats.add(c);
            }
            return State.ok(State.obj("category", cats));
        });
    }

    static List<Map<String, Object>> contentsOf(String catid) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : ContentHandler.contents)
            if (catid.equals(String.valueOf(c.get("catid")))) list.add(c);
        return list;
    }

    /**
     * The TV shake game (ProgramApi, answers with "result" 1 as its callers read): channels, the
     * shake on a channel or in a room (password-checked), the voice clip upload and its check, win
     * announcements, the points leaderboard; and the one-stop service's block detail.
     */
    @SuppressWarnings("unchecked")
    static void registerGames() {
        fun("api/systemChannel", req -> result(State.obj("tv", gameChannels, "radio", new ArrayList<>())));
        fun("api/systemSound", req -> result(State.obj("flag", 1, "msg", "", "soundEnterNowId", "", "soundEnterList", new ArrayList<>(),
                "soundResultList", new ArrayList<>())));
        fun("api/gameShake", req -> {
            Map<String, Object> u = user(req);
            if (u == null) return State.fail(20101, "请先登录");
            Map<String, Object> ch = byField(gameChannels, "fc_id", req.param("channel", ""));
            if (ch == null) return noResult("该频道暂无游戏");
            return result(gameShake(u, ch, (String) ch.get("fc_name")));
        });
        fun("api/singleRoomInfo", req -> {
            Map<String, Object> room = byField(rooms, "fc_id", req.param("roomid", ""));
            if (room == null) return noResult("房间不存在");
            Map<String, Object> v = new LinkedHashMap<>(room);
            v.remove("password");
            v.remove("prizes");
            return result(v);
        });
        fun("api/singleCheckPass", req -> {
            Map<String, Object> room = byField(rooms, "fc_id", req.param("roomid", ""));
            if (room == null) return noResult("房间不存在");
            if (!passwordOk(room, req.param("password", ""))) return noResult("房间密码错误");
            Map<String, Object> m = result("1");
            m.put("message", "验证通过");
            return m;
        });
        fun("api/singleGame", req -> {
            // The room screen sends the user's id where other calls send the session's auth.
            Map<String, Object> u = user(req) != null ? user(req) : UserHandler.users.get(req.param("auth", ""));
            if (u == null) return State.fail(20101, "请先登录");
            Map<String, Object> room = byField(rooms, "fc_id", req.param("roomid", ""));
            if (room == null) return noResult("房间不存在");
            if (!passwordOk(room, req.param("password", ""))) return noResult("房间密码错误");
            return result(gameShake(u, room, (String) room.get("fc_name")));
        });
        fun("api/voiceRecognize", req -> {
            byte[] clip = req.files.get("voice");
            if (clip == null || clip.length == 0) return noResult("没有收到音频");
            String key = String.valueOf(State.nextId());
            voices.put(key, clip);
            return result(State.obj("voicekey", key, "message", "上传成功"));
        });
        fun("api/voiceCheckResult", req -> {
            byte[] clip = voices.get(req.param("voicekey", ""));
            if (clip == null) return noResult("没有该音频");
            String heard = new String(clip, java.nio.charset.StandardCharsets.UTF_8);
            for (Map<String, Object> p : soundPrints)
                if (heard.contains(String.valueOf(p.get("print"))))
                    return result(State.obj("switch_type", p.get("switch_type"), "switch_value_android", p.get("switch_value_android")));
            return result(State.obj("switch_type", "fail"));
        });
        fun("api/awardAnnouncement", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String a : announcements) list.add(State.obj("fra_title", a));
            return State.ok(State.page(list, 1, 10));
        });
        fun("api/userCenterRank", req -> {
            Map<String, Object> me = user(req);
            List<Map<String, Object>> all = new ArrayList<>(UserHandler.users.values());
            all.removeIf(u -> UserHandler.num(u.get("point")) <= 0);
            all.sort((a, b) -> UserHandler.num(b.get("point")) - UserHandler.num(a.get("point")));
            List<Map<String, Object>> rows = new ArrayList<>();
            Map<String, Object> myrow = null;
            for (int i = 0; i < all.size(); i++) {
                Map<String, Object> u = all.get(i);
                boolean self = me != null && id(me).equals(id(u));
                Map<String, Object> r = State.obj("fu_uid", id(u), "rank", String.valueOf(i + 1), "fu_name", brief(u).get("username"),
                        "fum_gold_total", String.valueOf(u.get("point")), "fum_gold", String.valueOf(u.get("point")),
                        "channel", req.param("channel", ""), "isSelf", self ? "1" : "0", "fum_gold_this_week", String.valueOf(weekPoints(id(u))));
                if (self) myrow = r;
                if (i < 50) rows.add(r);
            }
            return result(State.obj("myrow", myrow, "listrow", rows));
        });
        StandInServer.route("/whNewsSys/api/blockDetail", req -> {
            String id = req.param("block_id", "");
            for (Object o : HomeHandler.blocks) {
                Map<String, Object> b = (Map<String, Object>) o;
                if (id.equals(String.valueOf(b.get("block_id")))) return State.ok(State.obj("name", b.get("name"), "menus", b.get("menus")));
                for (Object m : (List<Object>) b.getOrDefault("menus", new ArrayList<>())) {
                    Map<String, Object> menu = (Map<String, Object>) m;
                    if (id.equals(String.valueOf(menu.get("menu_id"))))
                        return State.ok(State.obj("name", menu.get("name"), "menus", menu.getOrDefault("children", new ArrayList<>())));
                }
            }
            return State.fail(21901, "栏目不存在");
        });
    }

    /**
     * One game shake of the user on a channel or in a room: every 5th shake there wins the first
     * prize in stock, every 2nd a few oranges (credited), else nothing.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> gameShake(Map<String, Object> u, Map<String, Object> place, String placeName) {
        String key = id(u) + "|" + place.get("fc_id");
        int n = gameShakes.getOrDefault(key, 0) + 1;
        gameShakes.put(key, n);
        if (n % 5 == 0)
            for (Object o : (List<Object>) place.getOrDefault("prizes", new ArrayList<>())) {
                Map<String, Object> p = (Map<String, Object>) o;
                if (UserHandler.num(p.get("stock")) <= 0) continue;
                p.put("stock", UserHandler.num(p.get("stock")) - 1);
                announcements.add(0, "恭喜" + brief(u).get("username") + "在" + placeName + "摇中" + p.get("name"));
                return State.obj("type", "item", "num", 1, "name", p.get("name"), "itemid", p.get("itemid"), "itemimg", p.get("itemimg"),
                        "message", p.get("name"), "soundid", "", "ispay", "0");
            }
        if (n % 2 == 0) {
            int gold = UserHandler.num(rules.get("gameGold"));
            addCredit(u, "摇一摇", gold);
            return State.obj("type", "gold", "num", gold, "name", "橙子", "message", "摇到" + gold + "个橙子", "soundid", "", "ispay", "0");
        }
        return State.obj("type", "none", "num", 0, "message", "什么也没摇到", "soundid", "", "ispay", "0");
    }

    static boolean passwordOk(Map<String, Object> room, String password) {
        return !"1".equals(String.valueOf(room.get("fc_ispassword"))) || String.valueOf(room.get("password")).equals(password);
    }

    static Map<String, Object> byField(List<Map<String, Object>> list, String field, String value) {
        for (Map<String, Object> m : list) if (value.equals(String.valueOf(m.get(field)))) return m;
        return null;
    }

    /** The older answer shape ProgramApi's callers read: result 1 and the data. */
    static Map<String, Object> result(Object data) {
        Map<String, Object> m = State.ok(data);
        m.put("result", 1);
        return m;
    }

    static Map<String, Object> noResult(String message) {
        Map<String, Object> m = State.fail(21900, message);
        m.put("result", 0);
        m.put("data", State.obj("message", message));
        return m;
    }

    /** The logged-in user's shake win whose field has the value. */
    static Map<String, Object> win(StandInServer.Req req, String field, String value) {
        Map<String, Object> u = user(req);
        if (u == null) return null;
        for (Map<String, Object> w : shakeWins)
            if (id(u).equals(w.get("uid")) && value.equals(w.get(field))) return endMarked(w);
        return null;
    }

    /** The win with its end_mark: "1" once its claim time (end_time) is over, else "0". */
    static Map<String, Object> endMarked(Map<String, Object> w) {
        w.put("end_mark", System.currentTimeMillis() / 1000 > ((Number) w.get("end_time")).longValue() ? "1" : "0");
        return w;
    }

    /** Whether the event runs now (its interaction's start and end, "yyyy-MM-dd HH:mm"). */
    @SuppressWarnings("unchecked")
    static boolean canShake(Map<String, Object> ev) {
        Map<String, Object> it = (Map<String, Object>) ev.get("interaction");
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        return now.compareTo(String.valueOf(it.get("start"))) >= 0 && now.compareTo(String.valueOf(it.get("end"))) <= 0;
    }

    /** Exchanges changenum of award itemid for the user: refused without enough points or stock; else both are spent. */
    static Object exchange(StandInServer.Req req) {
        Map<String, Object> u = user(req);
        if (u == null) return UserHandler.notLoggedIn(req);
        Map<String, Object> a = awards.get(req.param("itemid", ""));
        if (a == null) return State.fail(21701, "奖品不存在");
        int num = req.intParam("changenum", 1);
        if (num <= 0) return State.fail(21702, "兑换数量不正确");
        int store = UserHandler.num(a.get("fa_store"));
        if (store < num) return State.fail(21703, "库存不足，剩余" + store + "件");
        int cost = UserHandler.num(a.get("fa_gold")) * num;
        if (UserHandler.num(u.get("point")) < cost) return State.fail(21704, "橙子不足，兑换需要" + cost + "个橙子");
        a.put("fa_store", store - num);
        addCredit(u, "兑换" + a.get("fa_title"), -cost);
        Map<String, Object> x = State.obj("fre_id", String.valueOf(State.nextId()), "uid", id(u), "fa_id", a.get("fa_id"), "num", num,
                "spent", cost, "mobile", req.param("mobile", ""), "uoid", req.param("uoid", ""), "code", code(),
                "time", System.currentTimeMillis() / 1000, "got", false);
        exchanges.add(0, x);
        Map<String, Object> m = State.ok(String.valueOf(x.get("fre_id")));
        m.put("message", "兑换成功，消耗" + cost + "个橙子");
        return m;
    }

    /** The user's exchanges; with {@code toCollect} only those not yet collected. */
    static Map<String, Object> records(StandInServer.Req req, boolean toCollect) {
        Map<String, Object> u = user(req);
        if (u == null) return UserHandler.notLoggedIn(req);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> x : exchanges)
            if (id(u).equals(x.get("uid")) && (!toCollect || !Boolean.TRUE.equals(x.get("got")))) list.add(record(x));
        int page = req.intParam("page", 1), size = req.intParam("pagesize", PAGE_SIZE);
        int pages = (list.size() + size - 1) / size;
        return State.ok(State.obj("lists", State.page(list, page, size),
                "pagebar", State.obj("nowpage", page, "count", list.size(), "pagesize", size, "pages", pages)));
    }

    /** An exchange as AwardStruct reads it. */
    static Map<String, Object> record(Map<String, Object> x) {
        Map<String, Object> a = awards.get(String.valueOf(x.get("fa_id")));
        return State.obj("frig_id", x.get("fre_id"), "fre_id", x.get("fre_id"), "fa_id", x.get("fa_id"), "fa_title", a.get("fa_title"),
                "fa_pic_small", a.get("fa_pic_small"), "fa_way", a.get("fa_way"), "fu_uid", x.get("uid"),
                "frig_time", String.valueOf(x.get("time")), "fa_exchange_end_time", a.get("fa_end_time"),
                "fre_ifget", Boolean.TRUE.equals(x.get("got")) ? "1" : "0", "fre_return_code", x.get("code"),
                "frig_way_info", a.get("fa_way_text"), "num", x.get("num"),
                // "0" while it can still be collected (to its end day), as AwardStruct.isCanGet reads it.
                "frig_end_mark", day(System.currentTimeMillis() / 1000).compareTo(String.valueOf(a.get("fa_end_time"))) > 0 ? "1" : "0",
                "frig_end_info", "领取截止 " + a.get("fa_end_time"));
    }

    /** An award as Commodity reads it; fa_exchange_status as the gift screen reads it: 4 sold out, 5 past its end day, else 3 (exchange now). */
    static Map<String, Object> view(Map<String, Object> a) {
        Map<String, Object> v = new LinkedHashMap<>(a);
        // The app's fastjson would also match "fa_pics" to its fapics array: only the array is sent.
        v.put("fapics", java.util.Arrays.asList(String.valueOf(v.remove("fa_pics")).split(";;")));
        int status = UserHandler.num(a.get("fa_store")) <= 0 ? 4
                : day(System.currentTimeMillis() / 1000).compareTo(String.valueOf(a.get("fa_end_time"))) > 0 ? 5 : 3;
        v.put("fa_exchange_status", status);
        return v;
    }

    static boolean matches(Object have, String want) {
        return want == null || want.isEmpty() || "0".equals(want) || want.equals(String.valueOf(have));
    }

    static Map<String, Object> welfareRefused(Map<String, Object> u) {
        if (welfareTaken.contains(id(u))) return State.fail(21609, "新手福利已领取");
        long reg = ((Number) u.getOrDefault("regdate", 0L)).longValue();
        if (System.currentTimeMillis() / 1000 - reg > UserHandler.num(rules.get("newUserDays")) * 86400L)
            return State.fail(21608, "非新用户，无法领取");
        return null;
    }

    static Map<String, Object> credit(Map<String, Object> u, String action, int points) {
        Map<String, Object> m = State.ok(addCredit(u, action, points));
        m.put("message", "#CREDIT#" + action + "，获得" + points + "个橙子");
        return m;
    }

    /** Adds points (negative to spend) to the user's balance and history. */
    static synchronized Map<String, Object> addCredit(Map<String, Object> u, String action, int points) {
        u.put("point", UserHandler.num(u.get("point")) + points);
        Map<String, Object> c = entry(action, points, System.currentTimeMillis() / 1000);
        history(id(u)).add(0, c);
        return c;
    }

    static Map<String, Object> entry(String action, int points, long time) {
        return State.obj("action_name", action, "number", (points >= 0 ? "+" : "") + points, "points", points, "createdat", time,
                "icon", "");
    }

    static Map<String, Object> totals(Map<String, Object> u) {
        long now = System.currentTimeMillis() / 1000;
        Calendar c = Calendar.getInstance();
        long[] today = span(c, Calendar.DATE, 0), yesterday = span(c, Calendar.DATE, -1);
        long[] month = span(c, Calendar.MONTH, 0), lastMonth = span(c, Calendar.MONTH, -1), year = span(c, Calendar.YEAR, 0);
        long[] wk = week(0), lastWk = week(-1);
        String uid = id(u);
        return State.obj("total", UserHandler.num(u.get("point")), "today", earned(uid, today), "yesterday", earned(uid, yesterday),
                "week", earned(uid, wk), "last_week", earned(uid, lastWk), "month", earned(uid, month), "last_month", earned(uid, lastMonth),
                "year", earned(uid, year), "weekRanking", rankOf(uid), "now", now);
    }

    /** Points earned (spending not counted) within [from, to]. */
    static int earned(String uid, long[] span) {
        int sum = 0;
        for (Map<String, Object> c : history(uid)) {
            long t = ((Number) c.get("createdat")).longValue();
            int p = UserHandler.num(c.get("points"));
            if (p > 0 && t >= span[0] && t <= span[1]) sum += p;
        }
        return sum;
    }

    static int weekPoints(String uid) {
        return earned(uid, week(0));
    }

    /** This week's ranking by points earned, users with none left out. */
    static List<Map<String, Object>> ranking() {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> u : UserHandler.users.values()) {
            int p = weekPoints(id(u));
            if (p > 0) rows.add(State.obj("user", brief(u), "week_total", p, "unit", "橙子"));
        }
        rows.sort((a, b) -> UserHandler.num(b.get("week_total")) - UserHandler.num(a.get("week_total")));
        for (int i = 0; i < rows.size(); i++) rows.get(i).put("week_rank", i + 1);
        return rows;
    }

    /** Last week's winners of the type: its prizes go, one a place, to the users who earned the most points that week. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> weekWinners(String type) {
        List<Object> prizes = (List<Object>) weekPrizes.getOrDefault(type, new ArrayList<>());
        long[] last = week(-1);
        List<Map<String, Object>> users = new ArrayList<>(UserHandler.users.values());
        users.removeIf(u -> earned(id(u), last) <= 0);
        users.sort((a, b) -> earned(id(b), last) - earned(id(a), last));
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < Math.min(prizes.size(), users.size()); i++) {
            Map<String, Object> a = awards.get(String.valueOf(prizes.get(i))), u = users.get(i);
            list.add(State.obj("frig_id", last[0] + "-" + (i + 1), "fa_id", a.get("fa_id"), "fu_uid", id(u), "frig_time", last[1],
                    "fa_title", a.get("fa_title"), "fa_pic_small", a.get("fa_pic_small"), "fa_way", a.get("fa_way"), "status", "1",
                    "week_rank_number", String.valueOf(i + 1), "user", brief(u)));
        }
        return list;
    }

    static int rankOf(String uid) {
        for (Map<String, Object> r : ranking())
            if (uid.equals(((Map<?, ?>) r.get("user")).get("userid"))) return UserHandler.num(r.get("week_rank"));
        return 0;
    }

    static Map<String, Object> brief(Map<String, Object> u) {
        Object nick = u.get("nickname");
        return State.obj("userid", id(u), "username", nick != null && !"".equals(nick) ? nick : u.get("username"),
                "avatar", u.getOrDefault("avatar", ""));
    }

    /** Consecutive check-in days ending with the last one. */
    static int streak(String uid) {
        List<String> d = days(uid);
        int run = d.isEmpty() ? 0 : 1;
        for (int i = d.size() - 1; i > 0 && d.get(i).equals(next(d.get(i - 1))); i--) run++;
        return run;
    }

    /**
     * The user of the request's auth (remembered for its device). A call that sends no auth at all
     * (the app's credit/my and credit/lists, which the maker's server knew by the login's cookie) is
     * answered for the device's last user, else for the latest session.
     */
    static Map<String, Object> user(StandInServer.Req req) {
        Map<String, Object> u = UserHandler.user(req);
        String device = req.header("tvsysid");
        if (u != null) {
            if (device != null) devices.put(device, req.param("auth"));
            return u;
        }
        if (req.params.containsKey("auth")) return null;
        String auth = device == null ? null : devices.get(device);
        if (auth == null) for (String a : UserHandler.sessions.keySet()) auth = a;
        String id = auth == null ? null : UserHandler.sessions.get(auth);
        return id == null ? null : UserHandler.users.get(id);
    }

    static String id(Map<String, Object> u) {
        return String.valueOf(u.get("userid"));
    }

    static List<Map<String, Object>> history(String uid) {
        return credits.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    static List<String> days(String uid) {
        return checkins.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    static String day(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
    }

    static String next(String day) {
        try {
            return day(new SimpleDateFormat("yyyy-MM-dd").parse(day).getTime() / 1000 + 86400 + 3600);
        } catch (java.text.ParseException e) {
            return "";
        }
    }

    /** Start and end (seconds) of the week (Monday to Sunday) {@code offset} weeks from this one. */
    static long[] week(int offset) {
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        if (c.getTimeInMillis() > System.currentTimeMillis()) c.add(Calendar.DATE, -7);
        c.add(Calendar.DATE, 7 * offset);
        midnight(c);
        long start = c.getTimeInMillis() / 1000;
        return new long[]{start, start + 7 * 86400L - 1};
    }

    /** Start and end (seconds) of the day, month or year {@code offset} units from the present one. */
    static long[] span(Calendar now, int unit, int offset) {
        Calendar c = (Calendar) now.clone();
        c.add(unit, offset);
        if (unit != Calendar.DATE) c.set(Calendar.DATE, 1);
        if (unit == Calendar.YEAR) c.set(Calendar.MONTH, 0);
        midnight(c);
        long start = c.getTimeInMillis() / 1000;
        c.add(unit, 1);
        return new long[]{start, c.getTimeInMillis() / 1000 - 1};
    }

    static void midnight(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }

    static long parseLong(String s, long def) {
        try {
            return Long.parseLong(s);
        } catch (RuntimeException e) {
            return def;
        }
    }

    static String code() {
        return String.valueOf(100000 + (State.nextId() * 7919) % 900000);
    }

    static void uc(String path, StandInServer.Route r) {
        StandInServer.route(UC + path, r);
    }

    /** A ProgramApi route: its answers also carry "result", 1 when the code is 0, as its callers read. */
    @SuppressWarnings("unchecked")
    static void prog(String path, StandInServer.Route r) {
        fun(path, req -> {
            Object o = r.handle(req);
            if (o instanceof Map) ((Map<String, Object>) o).put("result", Integer.valueOf(0).equals(((Map<String, Object>) o).get("code")) ? 1 : 0);
            return o;
        });
    }

    static void fun(String path, StandInServer.Route r) {
        StandInServer.route(FUN + path, r);
    }
}
