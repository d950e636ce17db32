/*
 * The stand-in server's routes for car life (com.dralezo), under ApiConfig.carlifeHost ("/carlife").
 * Every request is a JSON body signed the way ChangeFormatUtils signs it: secretcode is the MD5 of
 * "key=value&..." over the other keys in Chinese collation order with "tokencode=..." last. Login
 * checks tokencode = MD5(devicecode + currentTime) and hands out a session token; every other
 * request must carry the user's current session token (else 1008, log in again). Answers use the
 * car-life shape {resultcode, resultmsg, contents}, "1000" is success. State (stations, parkings,
 * brands, cars, addresses, likes, shares, traffic rules) is seeded from backend/seed/carlife.json.
 */
package backend;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.Collator;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class CarLifeHandler {
    static final String OK = "1000", RELOGIN = "1008", REFUSED = "1002", BAD_SIGN = "1003", NOT_FOUND = "1004";
    static final String[] FUELS = {"92#", "95#", "0#", "98#"};
    static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    static int pagesize;
    static List<Map<String, Object>> stations, parkings, brands, cars, addresses;
    static Map<String, Object> traffic;
    /** Car-life users by userId: kanduId, devicecode, session token, current location. */
    static Map<String, Map<String, Object>> users;
    static Set<String> likes;
    /** "http://host:port" of the request being answered, for the links the answers carry. */
    static String base;
    static Map<String, Integer> shares;

    @SuppressWarnings("unchecked")
    static void register() {
        Map<String, Object> seed = State.seed("carlife");
        pagesize = ((Number) seed.get("pagesize")).intValue();
        stations = (List<Map<String, Object>>) seed.get("stations");
        parkings = (List<Map<String, Object>>) seed.get("parkings");
        brands = (List<Map<String, Object>>) seed.get("brands");
        cars = (List<Map<String, Object>>) seed.get("cars");
        for (Map<String, Object> c : cars) c.put("vehicleId", "v" + State.nextId());
        addresses = (List<Map<String, Object>>) seed.get("addresses");
        for (Map<String, Object> a : addresses) a.put("addressId", "a" + State.nextId());
        traffic = (Map<String, Object>) seed.get("traffic");
        users = new LinkedHashMap<>();
        likes = new HashSet<>();
        shares = new LinkedHashMap<>();
        String c = "/carlife/client";
        StandInServer.route(c + "/user/login/default.json", CarLifeHandler::login);
        StandInServer.route(c + "/resource/station/dataList.json", r -> session(r, u -> stationList(r, u)));
        StandInServer.route(c + "/resource/station/search.json", r -> session(r, u -> search(r, u, stations, "stationname")));
        StandInServer.route(c + "/resource/station/pushList.json", r -> session(r, u -> pushList(u)));
        StandInServer.route(c + "/resource/station/detail.json", r -> session(r, u -> stationDetail(r, u)));
        StandInServer.route(c + "/resource/station/dianzan.json", r -> session(r, u -> like(r, u, "stationId", stations)));
        StandInServer.route(c + "/resource/station/share.json", r -> session(r, u -> share(r, "stationId", stations)));
        StandInServer.route(c + "/resource/parking/dataList.json", r -> session(r, u -> parkingList(r, u)));
        StandInServer.route(c + "/resource/parking/search.json", r -> session(r, u -> search(r, u, parkings, "parkname")));
        StandInServer.route(c + "/resource/parking/detail.json", r -> session(r, u -> parkingDetail(r, u)));
        StandInServer.route(c + "/resource/parking/dianzan.json", r -> session(r, u -> like(r, u, "parkId", parkings)));
        StandInServer.route(c + "/resource/parking/share.json", r -> session(r, u -> share(r, "parkId", parkings)));
        StandInServer.route(c + "/resource/traffic/controls/first.json", r -> session(r, u -> answer(OK, "ok", trafficDay(u, 0))));
        StandInServer.route(c + "/resource/traffic/controls/dataList.json", r -> session(r, u -> trafficList(u)));
        StandInServer.route(c + "/user/vehicle/vehicleList.json", r -> session(r, u -> answer(OK, "ok", carsOf(u))));
        StandInServer.route(c + "/user/vehicle/editor.json", r -> session(r, u -> editCar(r, u)));
        StandInServer.route(c + "/user/vehicle/remove.json", r -> session(r, u -> remove(cars, "vehicleId", r.param("vehicleId"), u)));
        StandInServer.route(c + "/user/brand/brandList.json", r -> session(r, u -> answer(OK, "ok", brands)));
        StandInServer.route(c + "/user/address/addressList.json", r -> session(r, u -> answer(OK, "ok", addressesOf(u))));
        StandInServer.route(c + "/user/address/editor.json", r -> session(r, u -> editAddress(r, u)));
        StandInServer.route(c + "/user/address/remove.json", r -> session(r, u -> remove(addresses, "addressId", r.param("addressId"), u)));
    }

    interface UserRoute {
        Object handle(Map<String, Object> user) throws Exception;
    }

    static Map<String, Object> answer(String code, String msg, Object contents) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("resultcode", code);
        m.put("resultmsg", msg);
        m.put("contents", contents);
        return m;
    }

    static String md5(String s) throws Exception {
        StringBuilder b = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
        return b.toString();
    }

    /** The signature ChangeFormatUtils.getFormatToMD5 computes over the request's fields. */
    static String sign(StandInServer.Req r) throws Exception {
        List<String> keys = new ArrayList<>();
        for (String k : r.params.keySet()) if (!k.equals("tokencode") && !k.equals("secretcode")) keys.add(k);
        Collator collator = Collator.getInstance(Locale.CHINA);
        keys.sort(collator::compare);
        StringBuilder b = new StringBuilder();
        for (String k : keys) b.append(k).append('=').append(r.param(k)).append('&');
        b.append("tokencode=").append(r.param("tokencode"));
        return md5(b.toString());
    }

    static Object login(StandInServer.Req r) throws Exception {
        String device = r.param("devicecode", ""), time = r.param("currentTime", "");
        if (device.isEmpty() || time.isEmpty() || !md5(device + time).equals(r.param("tokencode")))
            return answer(REFUSED, "登录验证失败", null);
        if (!sign(r).equals(r.param("secretcode"))) return answer(BAD_SIGN, "签名错误", null);
        String kanduId = r.param("kanduId", "");
        Map<String, Object> user = null;
        for (Map<String, Object> u : users.values())
            if (kanduId.isEmpty() ? u.get("kanduId").equals("") && u.get("devicecode").equals(device) : u.get("kanduId").equals(kanduId)) user = u;
        if (user == null) {
            user = new LinkedHashMap<>();
            user.put("userId", "u" + State.nextId());
            user.put("kanduId", kanduId);
            user.put("devicecode", device);
            users.put((String) user.get("userId"), user);
        }
        user.put("token", md5(user.get("userId") + ":" + device + ":" + State.nextId()));
        user.put("lat", Double.parseDouble(r.param("latitude", "0")));
        user.put("lng", Double.parseDouble(r.param("longitude", "0")));
        user.put("nickname", r.param("nickname", ""));
        return answer(OK, "登录成功", State.obj("userId", user.get("userId"), "kanduId", kanduId, "tokencode", user.get("token"),
                "checkTime", time, "familyLocation", location(user, "1001"), "companyLocation", location(user, "1002"),
                "currentLocation", user.get("lng") + "," + user.get("lat"), "vehicleFlag", carsOf(user).isEmpty() ? "0" : "1"));
    }

    /** Runs a route for the request's user once its session token and signature check out. */
    static Object session(StandInServer.Req r, UserRoute route) throws Exception {
        base = "http://" + r.header("Host");
        Map<String, Object> user = users.get(r.param("userId", ""));
        if (user == null || !user.get("token").equals(r.param("tokencode"))) return answer(RELOGIN, "登录已失效，请重新登录", null);
        if (!sign(r).equals(r.param("secretcode"))) return answer(BAD_SIGN, "签名错误", null);
        return route.handle(user);
    }

    /** Rows owned by the user: by kanduId when signed in to the app, else by car-life userId. */
    static boolean owns(Map<String, Object> row, Map<String, Object> user) {
        String kanduId = (String) user.get("kanduId");
        return kanduId.isEmpty() ? user.get("userId").equals(row.get("userId")) : kanduId.equals(row.get("kanduId"));
    }

    static void own(Map<String, Object> row, Map<String, Object> user) {
        row.put("kanduId", user.get("kanduId"));
        row.put("userId", user.get("userId"));
    }

    static Map<String, Object> addressOf(Map<String, Object> user, String typecode) {
        for (Map<String, Object> a : addresses) if (owns(a, user) && typecode.equals(a.get("typecode"))) return a;
        return null;
    }

    static String location(Map<String, Object> user, String typecode) {
        Map<String, Object> a = addressOf(user, typecode);
        return a == null ? "" : a.get("lng") + "," + a.get("lat");
    }

    /** The centre for a fromType: 1001 home, 1002 work, else the location sent at login. */
    static double[] centre(Map<String, Object> user, String fromType) {
        Map<String, Object> a = "1001".equals(fromType) || "1002".equals(fromType) ? addressOf(user, fromType) : null;
        if (a != null) return new double[]{num(a.get("lat")), num(a.get("lng"))};
        return new double[]{num(user.get("lat")), num(user.get("lng"))};
    }

    static double num(Object o) {
        return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(String.valueOf(o));
    }

    static long distance(double[] c, Map<String, Object> row) {
        double la1 = Math.toRadians(c[0]), la2 = Math.toRadians(num(row.get("lat")));
        double dla = la2 - la1, dlo = Math.toRadians(num(row.get("lng")) - c[1]);
        double h = Math.sin(dla / 2) * Math.sin(dla / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
        return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }

    static List<Map<String, Object>> byDistance(List<Map<String, Object>> rows, double[] c) {
        List<Map<String, Object>> out = new ArrayList<>(rows);
        out.sort(Comparator.comparingLong(row -> distance(c, row)));
        return out;
    }

    static Map<String, Object> page(List<Map<String, Object>> rows, int pageno, double[] c) {
        Map<String, Object> m = answer(OK, "ok", State.page(rows, pageno + 1, pagesize));
        m.put("pagesize", String.valueOf(pagesize));
        m.put("centerPoint", c[1] + "," + c[0]);
        return m;
    }

    /** A station as the list and detail models read it; fuelTypeN = [name, price, unit, date, trend (1 up, 0 same, -1 down), previous price]. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> station(Map<String, Object> s, double[] c, String fromType) {
        Map<String, Object> m = State.obj("stationId", s.get("stationId"), "stationname", s.get("stationname"), "typecode", s.get("typecode"),
                "address", s.get("address"), "fromType", fromType, "distance", String.valueOf(distance(c, s)), "fuel98", s.get("fuel98"),
                "cashYouhui", s.get("cashYouhui"), "latitudeBaidu", String.valueOf(s.get("lat")), "longitudeBaidu", String.valueOf(s.get("lng")));
        Map<String, List<String>> prices = (Map<String, List<String>>) s.get("prices");
        for (int i = 0; i < FUELS.length; i++) {
            List<String> p = prices.get(FUELS[i]);
            if (p != null) m.put("fuelType" + (i + 1), Arrays.asList(FUELS[i], p.get(0), "元/升", LocalDate.now().toString(),
                    String.valueOf(Integer.signum(new java.math.BigDecimal(p.get(0)).compareTo(new java.math.BigDecimal(p.get(1))))), p.get(1)));
        }
        return m;
    }

    static Object stationList(StandInServer.Req r, Map<String, Object> user) {
        String fromType = r.param("fromType", "1000");
        List<Map<String, Object>> out = new ArrayList<>();
        if ("1009".equals(fromType)) {
            // the hub: the nearest station to where the user is, to home and to work
            for (String t : new String[]{"1000", "1001", "1002"}) {
                if (!t.equals("1000") && addressOf(user, t) == null) continue;
                double[] c = centre(user, t);
                out.add(station(byDistance(stations, c).get(0), c, t));
            }
            return page(out, 0, centre(user, "1000"));
        }
        double[] c = centre(user, fromType);
        for (Map<String, Object> s : byDistance(stations, c)) out.add(station(s, c, fromType));
        return page(out, r.intParam("pageno", 0), c);
    }

    /** Stations whose price changed since the last price, nearest first. */
    @SuppressWarnings("unchecked")
    static Object pushList(Map<String, Object> user) {
        double[] c = centre(user, "1000");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> s : byDistance(stations, c)) {
            boolean changed = false;
            for (List<String> p : ((Map<String, List<String>>) s.get("prices")).values()) changed |= !p.get(0).equals(p.get(1));
            if (changed) out.add(station(s, c, "1000"));
        }
        return page(out, 0, c);
    }

    /** Near the picked place (latitudeBaidu/longitudeBaidu), or near the user when none is picked. */
    static Object search(StandInServer.Req r, Map<String, Object> user, List<Map<String, Object>> rows, String nameKey) throws Exception {
        String keyword = URLDecoder.decode(r.param("keyword", ""), "UTF-8").trim();
        double[] c = r.param("latitudeBaidu", "").isEmpty() ? centre(user, "1000")
                : new double[]{Double.parseDouble(r.param("latitudeBaidu")), Double.parseDouble(r.param("longitudeBaidu"))};
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : byDistance(rows, c)) {
            if (!matches(row, nameKey, keyword)) continue;
            out.add(rows == stations ? station(row, c, "1000") : parking(row, c));
        }
        return page(out, r.intParam("pageno", 0), c);
    }

    /** A keyword matches the name, the address, the brand or type, the price type or a fuel the station sells. */
    @SuppressWarnings("unchecked")
    static boolean matches(Map<String, Object> row, String nameKey, String keyword) {
        for (String k : new String[]{nameKey, "address", "typecode", "priceType"})
            if (row.get(k) != null && String.valueOf(row.get(k)).contains(keyword)) return true;
        return row.get("prices") != null && ((Map<String, Object>) row.get("prices")).containsKey(keyword);
    }

    static Map<String, Object> find(List<Map<String, Object>> rows, String key, String id) {
        for (Map<String, Object> row : rows) if (String.valueOf(row.get(key)).equals(id)) return row;
        return null;
    }

    static String likeKey(Map<String, Object> user, String id) {
        String kanduId = (String) user.get("kanduId");
        return (kanduId.isEmpty() ? user.get("userId") : kanduId) + "/" + id;
    }

    static int likeCount(String id) {
        int n = 0;
        for (String k : likes) if (k.endsWith("/" + id)) n++;
        return n;
    }

    static Map<String, Object> shareBean(Map<String, Object> row, String id, String name) {
        return State.obj("entityId", id, "headline", name, "imagePath", "", "digest", row.get("address"),
                "shareLink", base + "/carlife/share/" + id);
    }

    static Object detail(Map<String, Object> contents, Map<String, Object> row, Map<String, Object> user, String id, String name) {
        contents.put("zanFlag", likes.contains(likeKey(user, id)) ? "1" : "0");
        contents.put("zanTotal", String.valueOf(likeCount(id)));
        contents.put("allow_audio_comment", "1");
        contents.put("allow_video_comment", "1");
        Map<String, Object> m = answer(OK, "ok", contents);
        m.put("share", shareBean(row, id, name));
        return m;
    }

    static Object stationDetail(StandInServer.Req r, Map<String, Object> user) {
        Map<String, Object> s = find(stations, "stationId", r.param("stationId", ""));
        if (s == null) return answer(NOT_FOUND, "加油站不存在", null);
        String fromType = r.param("fromType", "1000");
        return detail(station(s, centre(user, fromType), fromType), s, user, (String) s.get("stationId"), (String) s.get("stationname"));
    }

    static Map<String, Object> parking(Map<String, Object> p, double[] c) {
        int total = ((Number) p.get("totalNum")).intValue(), empty = ((Number) p.get("emptyNum")).intValue();
        // green while more than a fifth is free, yellow while any is, red when full
        String status = empty * 5 > total ? "1" : empty > 0 ? "2" : "3";
        return State.obj("parkId", p.get("parkId"), "parkname", p.get("parkname"), "address", p.get("address"), "typecode", p.get("typecode"),
                "priceType", p.get("priceType"), "totalNum", String.valueOf(total), "emptyNum", String.valueOf(empty), "statuscode", status,
                "dayPrice", p.get("dayPrice"), "nightPrice", p.get("nightPrice"), "distance", String.valueOf(distance(c, p)),
                "latitudeBaidu", String.valueOf(p.get("lat")), "longitudeBaidu", String.valueOf(p.get("lng")));
    }

    static Object parkingList(StandInServer.Req r, Map<String, Object> user) {
        double[] c = centre(user, "1000");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : byDistance(parkings, c)) out.add(parking(p, c));
        return page(out, r.intParam("pageno", 0), c);
    }

    static Object parkingDetail(StandInServer.Req r, Map<String, Object> user) {
        Map<String, Object> p = find(parkings, "parkId", r.param("parkId", ""));
        if (p == null) return answer(NOT_FOUND, "停车场不存在", null);
        return detail(parking(p, centre(user, "1000")), p, user, (String) p.get("parkId"), (String) p.get("parkname"));
    }

    /** actioncode "1" praises (once per user), "0" takes the praise back. */
    static Object like(StandInServer.Req r, Map<String, Object> user, String key, List<Map<String, Object>> rows) {
        String id = r.param(key, "");
        if (find(rows, key, id) == null) return answer(NOT_FOUND, "不存在", null);
        String k = likeKey(user, id);
        if ("1".equals(r.param("actioncode"))) {
            if (!likes.add(k)) return answer(REFUSED, "已经赞过了", null);
        } else {
            likes.remove(k);
        }
        return answer(OK, "ok", null);
    }

    static Object share(StandInServer.Req r, String key, List<Map<String, Object>> rows) {
        String id = r.param(key, "");
        Map<String, Object> row = find(rows, key, id);
        if (row == null) return answer(NOT_FOUND, "不存在", null);
        shares.merge(id, 1, Integer::sum);
        return answer(OK, "ok", State.obj("shareLink", shareBean(row, id, "").get("shareLink"), "shareTotal", String.valueOf(shares.get(id))));
    }

    static List<Map<String, Object>> carsOf(Map<String, Object> user) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> car : cars) {
            if (!owns(car, user)) continue;
            Map<String, Object> brand = find(brands, "brandId", String.valueOf(car.get("brandId")));
            out.add(State.obj("vehicleId", car.get("vehicleId"), "brandId", car.get("brandId"), "brandname", brand == null ? "" : brand.get("brandname"),
                    "fuelType", car.get("fuelType"), "plateNum", car.get("plateNum")));
        }
        return out;
    }

    static Object editCar(StandInServer.Req r, Map<String, Object> user) throws Exception {
        String plate = URLDecoder.decode(r.param("plateNum", ""), "UTF-8").trim();
        if (!plate.matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}")) return answer(REFUSED, "车牌号格式不正确", null);
        if (find(brands, "brandId", r.param("brandId", "")) == null) return answer(REFUSED, "请选择品牌", null);
        String id = r.param("vehicleId", "");
        for (Map<String, Object> car : cars)
            if (plate.equals(car.get("plateNum")) && owns(car, user) && !id.equals(car.get("vehicleId"))) return answer(REFUSED, "该车辆已添加", null);
        Map<String, Object> car = id.isEmpty() ? null : find(cars, "vehicleId", id);
        if (car == null) {
            if (!id.isEmpty()) return answer(NOT_FOUND, "车辆不存在", null);
            car = new LinkedHashMap<>();
            car.put("vehicleId", "v" + State.nextId());
            own(car, user);
            cars.add(car);
        } else if (!owns(car, user)) {
            return answer(NOT_FOUND, "车辆不存在", null);
        }
        car.put("brandId", r.param("brandId"));
        car.put("fuelType", URLDecoder.decode(r.param("fuelType", ""), "UTF-8"));
        car.put("plateNum", plate);
        car.put("plateType", r.param("plateType", "02"));
        return answer(OK, "保存成功", null);
    }

    static Object remove(List<Map<String, Object>> rows, String key, String id, Map<String, Object> user) {
        Map<String, Object> row = find(rows, key, id);
        if (row == null || !owns(row, user)) return answer(NOT_FOUND, "不存在", null);
        rows.remove(row);
        return answer(OK, "删除成功", null);
    }

    static List<Map<String, Object>> addressesOf(Map<String, Object> user) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : addresses) {
            if (!owns(a, user)) continue;
            String complete = a.get("provinceName") + "" + a.get("cityName") + a.get("countyName") + a.get("detailed");
            out.add(State.obj("addressId", a.get("addressId"), "typecode", a.get("typecode"), "complete", complete, "detailed", a.get("detailed"),
                    "countyId", a.get("countyId"), "provinceName", a.get("provinceName"), "cityName", a.get("cityName"), "countyName", a.get("countyName"),
                    "latitudeBaidu", String.valueOf(a.get("lat")), "longitudeBaidu", String.valueOf(a.get("lng"))));
        }
        return out;
    }

    /** Sets the user's home (typecode 1001) or work (1002) address; the region names come with it. */
    static Object editAddress(StandInServer.Req r, Map<String, Object> user) throws Exception {
        String typecode = r.param("typecode", "");
        if (!typecode.equals("1001") && !typecode.equals("1002")) return answer(REFUSED, "地址类型不正确", null);
        String detailed = URLDecoder.decode(r.param("detailed", ""), "UTF-8").trim();
        if (detailed.isEmpty()) return answer(REFUSED, "请输入详细地址", null);
        Map<String, Object> a = addressOf(user, typecode);
        if (a == null) {
            a = new LinkedHashMap<>();
            a.put("addressId", "a" + State.nextId());
            a.put("typecode", typecode);
            own(a, user);
            addresses.add(a);
        }
        a.put("countyId", r.param("countyId", ""));
        a.put("provinceName", URLDecoder.decode(r.param("provinceName", ""), "UTF-8"));
        a.put("cityName", URLDecoder.decode(r.param("cityName", ""), "UTF-8"));
        a.put("countyName", URLDecoder.decode(r.param("countyName", ""), "UTF-8"));
        a.put("detailed", detailed);
        a.put("lat", Double.parseDouble(r.param("latitudeBaidu", "0")));
        a.put("lng", Double.parseDouble(r.param("longitudeBaidu", "0")));
        return answer(OK, "保存成功", null);
    }

    /**
     * The rule of the day {@code offset} days from today: on weekdays the plate tails in
     * traffic.weekdays are kept off the road inside the area (typecode 1002 with a drawn area),
     * weekends have no limit (1000); vehicleList holds the user's plates that the rule stops.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> trafficDay(Map<String, Object> user, int offset) {
        LocalDate day = LocalDate.now().plusDays(offset);
        int dow = day.getDayOfWeek().getValue();
        String tails = (String) ((Map<String, Object>) traffic.get("weekdays")).get(String.valueOf(dow));
        List<String> stopped = new ArrayList<>();
        if (tails != null) {
            for (Map<String, Object> car : carsOf(user)) {
                String plate = (String) car.get("plateNum");
                char last = plate.charAt(plate.length() - 1);
                String tail = Character.isDigit(last) ? String.valueOf(last) : "0";
                if (Arrays.asList(tails.split(",")).contains(tail)) stopped.add(plate);
            }
        }
        Map<String, Object> m = State.obj("weekDay", (offset == 0 ? "今天 " : "") + WEEK[dow - 1] + " " + day.getMonthValue() + "月" + day.getDayOfMonth() + "日",
                "areaname", tails == null ? "今日不限行" : traffic.get("areaname"), "typecode", tails == null ? "1000" : "1002",
                "plateno", tails == null ? "不限行" : tails, "specialFlag", "0", "vehicleList", stopped);
        if (tails != null) {
            for (String k : new String[]{"hourFrame", "dateFrame", "somearea", "comments", "pointCenter", "pointset"}) m.put(k, traffic.get(k));
            m.put("imagePath", Arrays.asList(base + traffic.get("image")));
        } else {
            m.put("comments", new ArrayList<String>());
            m.put("pointCenter", "");
        }
        return m;
    }

    static Object trafficList(Map<String, Object> user) {
        List<Map<String, Object>> days = new ArrayList<>();
        for (int i = 0; i < 3; i++) days.add(trafficDay(user, i));
        return answer(OK, "ok", days);
    }
}
