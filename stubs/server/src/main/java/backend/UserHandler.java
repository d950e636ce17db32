/*
 * The stand-in server's routes for user and account (see StandInServer): the user centre
 * (userCenterHost: login with captcha, third-party login, registration and password reset by SMS or
 * mail codes, profile, avatar, area, bindings, phone authentication, alias accounts, addresses) and
 * the user's favourites, bookmarks and follows (mobApiHost). Credentials arrive packed by the app's
 * com.jalrirex.crypto.Crypto and are unpacked here with the same scheme (decode). Codes the server
 * "sends" are kept in sentCodes (mobile or mail address -> code), captchas in captchas (account ->
 * code), so that tests read them from state.
 */
package backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class UserHandler {
    static final String UC = "/userCenter/api/";
    static final String MOB = "/mobApi/api/";
    /** Wrong passwords an account may give before the login asks for a captcha. */
    static final int CAPTCHA_AFTER = 2;

    public static final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    public static final Map<String, String> sessions = new LinkedHashMap<>();
    public static final Map<String, String> sentCodes = new LinkedHashMap<>();
    public static final Map<String, String> captchas = new LinkedHashMap<>();
    public static final Map<String, Integer> failures = new LinkedHashMap<>();
    public static final Map<String, byte[]> avatars = new LinkedHashMap<>();
    static final Map<String, Map<String, Object>> categories = new LinkedHashMap<>();
    static final List<Map<String, Object>> areas = new ArrayList<>();
    static String agreement;
    private static final SecureRandom random = new SecureRandom();

    @SuppressWarnings("unchecked")
    static void register() {
        users.clear(); sessions.clear(); sentCodes.clear(); captchas.clear(); failures.clear(); avatars.clear();
        categories.clear(); areas.clear();
        Map<String, Object> seed = State.seed("user");
        agreement = (String) seed.get("agreement");
        for (Object o : (List<Object>) seed.get("categories")) {
            Map<String, Object> c = (Map<String, Object>) o;
            categories.put((String) c.get("catid"), c);
        }
        for (Object o : (List<Object>) seed.get("areas")) areas.add((Map<String, Object>) o);
        for (Object o : (List<Object>) seed.get("users")) {
            Map<String, Object> u = (Map<String, Object>) o;
            List<Object> vests = (List<Object>) u.remove("vests");
            addUser(u);
            if (vests != null) for (Object v : vests) {
                Map<String, Object> alias = new LinkedHashMap<>((Map<String, Object>) v);
                alias.put("main", u.get("userid"));
                addUser(alias);
            }
        }

        uc("login", UserHandler::login);
        uc("loginGetCode", req -> {
            List<String> f = decode(req.param("auth"));
            return State.ok(State.obj("status", "1", "imageCode", newCaptcha(f.get(0))));
        });
        uc("thirdpartLogin", req -> {
            Map<String, Object> u = byThirdpart(req.param("platform"), req.param("openid"));
            if (u == null) {
                u = addUser(State.obj("userid", String.valueOf(State.nextId()), "username", req.param("platform") + "_" + req.param("openid"),
                        "nickname", "", "mobile", "", "password", "", "username_change_times", 1, "editable", true, "via", req.param("platform")));
                thirdparts(u).add(State.obj("platform", req.param("platform"), "openid", req.param("openid")));
            }
            return ok(view(u, newSession(u)), "登录成功");
        });
        uc("registerGetCode", UserHandler::sendMobileCode);
        uc("register", UserHandler::registerMobile);
        uc("registerLicense", req -> State.ok(agreement));
        uc("forgetPasswordGetCode", req -> {
            String name = req.param("username", "");
            Map<String, Object> u = "1".equals(req.param("type")) ? byField("email", name) : byField("mobile", name);
            if (u == null) return State.fail(20401, "1".equals(req.param("type")) ? "该邮箱未绑定账号" : "该手机号未注册");
            return ok(null, "验证码已发送至" + name + "，" + send(name));
        });
        uc("forgetPassword", req -> {
            List<String> f = decode(req.param("change"));
            String account = f.get(0);
            if (!checkCode(account, req.param("code"))) return State.fail(20402, "验证码错误");
            Map<String, Object> u = "1".equals(req.param("type")) ? byField("email", account) : byField("mobile", account);
            if (u == null) return State.fail(20401, "用户不存在");
            if (!f.get(1).equals(f.get(2))) return State.fail(20403, "两次密码不一致");
            u.put("password", f.get(1));
            failures.remove(account);
            return ok(null, "密码重置成功");
        });
        uc("changePassword", req -> {
            Map<String, Object> u = user(req);
            if (u == null) return notLoggedIn(req);
            List<String> f = decode(req.param("password"));
            if (!f.get(0).equals(u.get("password"))) return State.fail(20501, "原密码错误");
            if (!f.get(1).equals(f.get(2))) return State.fail(20403, "两次密码不一致");
            u.put("password", f.get(1));
            sessions.values().removeIf(id -> id.equals(u.get("userid")));
            return ok(null, "密码修改成功，请重新登录");
        });
        uc("changeUsername", req -> {
            Map<String, Object> u = user(req);
            if (u == null) return notLoggedIn(req);
            List<String> f = decode(req.param("p_u_str"));
            if (!f.get(1).equals(u.get("password"))) return State.fail(20501, "密码错误");
            if (num(u.get("username_change_times")) <= 0) return State.fail(20502, "用户名只能设置一次");
            if (byField("username", f.get(0)) != null) return State.fail(20503, "该用户名已被使用");
            u.put("username", f.get(0));
            u.put("username_change_times", num(u.get("username_change_times")) - 1);
            return ok(null, "用户名修改成功");
        });
        uc("profileIndex", req -> {
            Map<String, Object> u = user(req);
            return u == null ? notLoggedIn(req) : State.ok(view(u, req.param("auth")));
        });
        uc("profileChange", req -> {
            Map<String, Object> u = user(req);
            if (u == null) return notLoggedIn(req);
            String field = req.param("field", "");
            if (!field.equals("gender") && !field.equals("birthday") && !field.equals("nickname")) return State.fail(20601, "不能修改该项");
            u.put(field, req.param("value", ""));
            return ok(req.param("value", ""), "修改成功");
        });
        uc("avatarUpload", req -> {
            Map<String, Object> u = user(req);
            if (u == null) return notLoggedIn(req);
            byte[] img = req.files.get("avatar");
            if (img == null || img.length == 0) return State.fail(20602, "请选择头像");
            String path = "/userCenter/avatar/" + u.get("userid") + "_" + State.nextId() + ".jpg";
            avatars.put(path, img);
            String url = "http://" + req.header("Host") + path;
            u.put("avatar", url);
            return ok(Json.write(State.obj("avatar_url", url)), "头像上传成功");
        });
        // The uploaded avatars, at the URLs the uploads answered.
        StandInServer.route("/userCenter/avatar/", req -> avatars.containsKey(req.path) ? avatars.get(req.path) : State.fail(404, "no such avatar"));
        uc("fakeAvatar", req -> {
            if (user(req) == null) return notLoggedIn(req);
            byte[] img = req.files.get("avatar");
            if (img == null || img.length == 0) return State.fail(20602, "请选择头像");
            String path = "/userCenter/avatar/vest_" + State.nextId() + ".jpg";
            avatars.put(path, img);
            return State.ok(State.obj("path", path, "url", "http://" + req.header("Host") + path));
        });
        uc("areaUpdate", req -> {
            Map<String, Object> u = user(req);
            Map<String, Object> area = null;
            if (req.param("area_id") != null) area = areaById(req.param("area_id"));
            if (area == null) area = areaById(req.param("position"));
            if (area == null) area = areaByName(req.param("address", req.param("position", "")));
            if (area == null) return State.fail(20701, "未找到该地区");
            Map<String, Object> city = areaById((String) area.get("parent_id"));
            Map<String, Object> a = State.obj("city_name", city == null ? area.get("area_name") : city.get("area_name"),
                    "address", area.get("area_name"), "area_id", area.get("id"), "city_id", city == null ? area.get("id") : city.get("id"));
            if (u != null) {
                u.put("city_name", a.get("city_name")); u.put("address", a.get("address"));
                u.put("area_id", a.get("area_id")); u.put("city_id", a.get("city_id"));
            }
            return State.ok(a);
        });
        uc("areaGet", req -> {
            Map<String, Object> u = user(req);
            if (u == null || u.get("area_id") == null) return State.fail(20702, "未设置地区");
            return State.ok(State.obj("city_name", u.get("city_name"), "address", u.get("address"),
                    "area_id", u.get("area_id"), "city_id", u.get("city_id")));
        });
        uc("checkBind", req -> {
            Map<String, Object> u = user(req);
            if (u == null) return notLoggedIn(req);
            Map<String, Object> holder = holderOf(req.param("field", ""), req.param("value", ""));
            if (holder == null || holder == u) return ok(null, "可以绑定");
            boolean pre = Boolean.TRUE.equals(holder.get("pre"));
            Map<String, Object> m = State.fail(20801, "已被其他账号绑定");
            m.put("data", pre
                    ? State.obj("act", "unbind", "title", "提示", "msg", "该账号已绑定其他用户，是否解除原绑定并绑定到当前账号？")
                    : State.obj("act", "forget", "title", "提示", "msg", "该账号已绑定其他用户，是否找回原账号密码？"));
            return m;
        });
        uc("bindMobile", req -> {
            Map<String, Object> u = user(req);
            if (u == null) return notLoggedIn(req);
            String mobile = req.param("mobile", "");
            if (!checkCode(mobile, req.param("code"))) return State.fail(20402, "验证码错误");
            Map<String, Object> holder = byField("mobile", mobile);
            if (holder != null && holder != u) {
                if (!"true".equals(req.param("unbind"))) return State.fail(20801, "该手机号已被其他账号绑定");
                holder.put("mobile", "");
            }
            u.put("mobile", mobile);
            u.put("mobile_checked", true);
            if (!req.param("password", "").isEmpty()) u.put("password", req.param("password"));
            return ok(null, "绑定成功");
        });
        uc("thirdpartBind", req -> {
            Map<String, Object> u = user(req);
            if (u == null) return notLoggedIn(req);
            Map<String, Object> holder = byThirdpart(req.param("platform"), req.param("openid"));
            if (holder != null && holder != u) {
                if (!"true".equals(req.param("unbind"))) return State.fail(20801, "该账号已被其他用户绑定");
                thirdparts(holder).removeIf(t -> req.param("openid").equals(t.get("openid")));
            }
            if (holder != u) thirdparts(u).add(State.obj("platform", req.param("platform"), "openid", req.param("openid")));
            return ok(view(u, req.param("auth")), "绑定成功");
        });
        uc("thirdpartUnbind", req -> {
            Map<String, Object> u = user(req);
            if (u == null) return notLoggedIn(req);
            boolean removed = thirdparts(u).removeIf(t -> String.valueOf(req.param("platform")).equals(t.get("platform")));
            return removed ? ok(null, "解绑成功") : State.fail(20802, "未绑定该账号");
        });
        uc("certifyMobile", req -> {
            Map<String, Object> u = user(req);
            if (u == null) return notLoggedIn(req);
            List<String> f = decode(req.param("certify"));
            if (!checkCode(f.get(0), req.param("code"))) return State.fail(20402, "验证码错误");
            if (!"change".equals(req.param("typeState")) && !f.get(1).equals(u.get("password")) && !"".equals(u.get("password")))
                return State.fail(20501, "密码错误");
            Map<String, Object> holder = byField("mobile", f.get(0));
            if (holder != null && holder != u) {
                if (!"true".equals(req.param("isContinue"))) return State.fail(20304, "该手机号已绑定其他账号，是否继续认证？");
                holder.put("mobile", "");
            }
            u.put("mobile", f.get(0));
            u.put("mobile_checked", true);
            if ("".equals(u.get("password"))) u.put("password", f.get(1));
            return ok(null, "手机认证成功");
        });
        uc("fakeMy", req -> {
            Map<String, Object> u = user(req);
            if (u == null) return notLoggedIn(req);
            Map<String, Object> main = mainOf(u);
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> v : family(main))
                list.add(State.obj("userid", v.get("userid"), "username", v.get("username"), "avatar", absolute(req, (String) v.get("avatar")),
                        "is_main", v == main ? "1" : "0", "is_using", v == u ? "1" : "0", "auth", ""));
            return State.ok(list);
        });
        uc("fakeAdd", req -> {
            Map<String, Object> u = user(req);
            if (u == null) return notLoggedIn(req);
            String name = req.param("username", "");
            if (name.isEmpty()) return State.fail(20901, "请输入马甲名称");
            if (byField("username", name) != null) return State.fail(20503, "该用户名已被使用");
            addUser(State.obj("userid", String.valueOf(State.nextId()), "username", name, "avatar", req.param("avatar", ""),
                    "main", mainOf(u).get("userid")));
            return ok(null, "添加成功");
        });
        uc("fakeChange", req -> {
            Map<String, Object> u = user(req);
            if (u == null) return notLoggedIn(req);
            Map<String, Object> target = byField("username", req.param("username", ""));
            if (target == null || mainOf(target) != mainOf(u)) return State.fail(20902, "马甲不存在");
            sessions.remove(req.param("auth"));
            return ok(Json.write(State.obj("auth", newSession(target))), "切换成功");
        });
        uc("fakeDel", req -> {
            Map<String, Object> u = user(req);
            if (u == null) return notLoggedIn(req);
            Map<String, Object> target = byField("username", req.param("username", ""));
            if (target == null || mainOf(target) != mainOf(u) || target.get("main") == null) return State.fail(20902, "马甲不存在");
            if (target == u) return State.fail(20903, "不能删除正在使用的马甲");
            users.remove(target.get("userid"));
            return ok(null, "删除成功");
        });
        uc("addressList", req -> {
            Map<String, Object> u = user(req);
            return u == null ? notLoggedIn(req) : State.ok(addresses(u));
        });
        uc("addressAdd", req -> {
            Map<String, Object> u = user(req);
            if (u == null) return notLoggedIn(req);
            Map<String, Object> a = State.obj("id", String.valueOf(State.nextId()), "userid", u.get("userid"));
            fillAddress(a, req);
            List<Map<String, Object>> list = addresses(u);
            if ("1".equals(req.param("is_default")) || "true".equals(req.param("is_default")) || list.isEmpty()) setDefault(list, a);
            list.add(a);
            return ok(a, "添加成功");
        });
        uc("addressEdit", req -> {
            Map<String, Object> u = user(req);
            if (u == null) return notLoggedIn(req);
            Map<String, Object> a = address(u, req.param("id"));
            if (a == null) return State.fail(21001, "地址不存在");
            fillAddress(a, req);
            return ok(a, "修改成功");
        });
        uc("addressSetDefault", req -> {
            Map<String, Object> u = user(req);
            if (u == null) return notLoggedIn(req);
            Map<String, Object> a = address(u, req.param("id"));
            if (a == null) return State.fail(21001, "地址不存在");
            setDefault(addresses(u), a);
            return ok(a, "设置成功");
        });
        uc("addressDelete", req -> {
            Map<String, Object> u = user(req);
            if (u == null) return notLoggedIn(req);
            Map<String, Object> a = address(u, req.param("id"));
            if (a == null) return State.fail(21001, "地址不存在");
            List<Map<String, Object>> list = addresses(u);
            list.remove(a);
            if (Boolean.TRUE.equals(a.get("is_default")) && !list.isEmpty()) setDefault(list, list.get(0));
            return ok(a, "删除成功");
        });

        mob("favorite", req -> contentPage(req, "favorites"));
        mob("bookmark", req -> contentPage(req, "bookmarks"));
        mob("favoriteList", req -> deleteContents(req, "favorites"));
        mob("bookmarkList", req -> deleteContents(req, "bookmarks"));
        mob("addFavorite", req -> {
            Map<String, Object> u = user(req);
            if (u == null) return notLoggedIn(req);
            List<Map<String, Object>> list = contents(u, "favorites");
            for (Map<String, Object> c : list)
                if (String.valueOf(req.param("id")).equals(c.get("contentid")))
                    return ok(State.obj("ifinfavorite", c.get("id"), "type", "exist", "message", "已收藏"), "已收藏");
            // ifinfavorite: the new favourite's id, which the screens keep to cancel it (favoriteList).
            String favId = String.valueOf(State.nextId());
            Map<String, Object> c = ContentHandler.content(req.param("catid"), req.param("id"));
            if (c == null) return State.fail(404, "content not found");
            list.add(0, State.obj("id", favId, "contentid", req.param("id"), "catid", req.param("catid"), "title", c.get("title"),
                    "thumb", c.getOrDefault("thumb", ""), "inputtime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date())));
            return ok(State.obj("ifinfavorite", favId, "type", "add", "message", "收藏成功"), "收藏成功");
        });
        mob("addBookmark", req -> {
            Map<String, Object> u = user(req);
            if (u == null) return notLoggedIn(req);
            List<Map<String, Object>> list = contents(u, "bookmarks");
            list.removeIf(c -> String.valueOf(req.param("id")).equals(c.get("contentid")));
            list.add(0, State.obj("id", String.valueOf(State.nextId()), "contentid", req.param("id"), "catid", req.param("catid"),
                    "title", "内容" + req.param("id"), "thumb", "", "inputtime", req.param("nowtime", "")));
            return ok(null, "已记录");
        });
        mob("myFollow", req -> {
            Map<String, Object> u = user(req);
            if (u == null) return notLoggedIn(req);
            List<Object> list = new ArrayList<>();
            for (String id : follows(u)) if (categories.containsKey(id)) list.add(categories.get(id));
                else if (ContentHandler.category(id) != null) list.add(ContentHandler.category(id)); // a content column (a programme)
            int page = req.intParam("page", 1), size = req.intParam("pagesize", 15);
            return State.ok(State.obj("lists", State.page(list, page, size), "pagebar", pagebar(list.size(), page, size)));
        });
        mob("follow", req -> {
            Map<String, Object> u = user(req);
            if (u == null) return notLoggedIn(req);
            List<String> f = follows(u);
            boolean unfollow = "unfollow".equals(req.param("act"));
            int n = 0;
            for (String id : req.param("catid", "").split(",")) {
                if (id.isEmpty() || !categories.containsKey(id) && ContentHandler.category(id) == null) continue;
                n++;
                if (unfollow) f.remove(id);
                else if (!f.contains(id)) f.add(id);
            }
            if (n == 0) return State.fail(21101, "栏目不存在");
            return ok(State.obj("is_follow", !unfollow, "message", unfollow ? "已取消关注" : "关注成功"), unfollow ? "已取消关注" : "关注成功");
        });
        mob("isFollow", req -> {
            Map<String, Object> u = user(req);
            boolean in = u != null && follows(u).contains(req.param("catid"));
            return State.ok(State.obj("is_follow", in, "message", in ? "已关注" : "未关注"));
        });
    }

    // ---- routes -------------------------------------------------------------------------------

    static Object login(StandInServer.Req req) throws Exception {
        List<String> f = decode(req.param("auth"));
        String account = f.get(0), pwd = f.size() > 1 ? f.get(1) : "";
        if (failures.getOrDefault(account, 0) >= CAPTCHA_AFTER) {
            String want = captchas.remove(account);
            if (want == null || !want.equalsIgnoreCase(req.param("code", ""))) {
                Map<String, Object> m = State.fail(20207, want == null ? "请输入验证码" : "验证码错误");
                m.put("data", State.obj("imageCode", newCaptcha(account)));
                return m;
            }
        }
        Map<String, Object> u = byAccount(account);
        if (u == null || "".equals(u.get("password")) || !pwd.equals(u.get("password"))) {
            int n = failures.getOrDefault(account, 0) + 1;
            failures.put(account, n);
            if (n >= CAPTCHA_AFTER) {
                Map<String, Object> m = State.fail(20207, "用户名或密码错误");
                m.put("data", State.obj("imageCode", newCaptcha(account)));
                return m;
            }
            return State.fail(20201, "用户名或密码错误");
        }
        failures.remove(account);
        if (req.param("openid") != null && req.param("from") != null && byThirdpart(req.param("from"), req.param("openid")) == null)
            thirdparts(u).add(State.obj("platform", req.param("from"), "openid", req.param("openid")));
        return ok(view(u, newSession(u)), "登录成功");
    }

    static Object sendMobileCode(StandInServer.Req req) {
        String mobile = req.param("mobile", "");
        if (!mobile.matches("1\\d{10}")) return State.fail(20301, "请输入正确的手机号");
        String type = req.param("typeState", "reg");
        Map<String, Object> holder = byField("mobile", mobile);
        if ("reg".equals(type) && holder != null) {
            if (!Boolean.TRUE.equals(holder.get("pre"))) return State.fail(20303, "该手机号已注册，可直接登录");
            if (!"true".equals(req.param("isContinue"))) return State.fail(20304, "该手机号已预注册，是否继续注册？");
        } else if (!"reg".equals(type) && holder != null && holder != user(req) && !"true".equals(req.param("isContinue"))) {
            return State.fail(20304, "该手机号已绑定其他账号，是否继续？");
        }
        return ok(null, "验证码已发送，" + send(mobile));
    }

    static Object registerMobile(StandInServer.Req req) throws Exception {
        List<String> f = decode(req.param("auth"));
        String mobile = req.param("mobile", "");
        if (!mobile.equals(f.get(0))) return State.fail(20305, "手机号与验证码不匹配");
        if (!checkCode(mobile, req.param("code"))) return State.fail(20402, "验证码错误");
        if (!f.get(1).equals(f.get(2))) return State.fail(20403, "两次密码不一致");
        Map<String, Object> u = byField("mobile", mobile);
        if (u != null && !Boolean.TRUE.equals(u.get("pre"))) return State.fail(20303, "该手机号已注册，可直接登录");
        if (u != null && !"true".equals(req.param("isContinue"))) return State.fail(20304, "该手机号已预注册，是否继续注册？");
        if (u == null) u = addUser(State.obj("userid", String.valueOf(State.nextId()), "username", mobile, "nickname", "",
                "mobile", mobile, "username_change_times", 1, "editable", true, "mobile_checked", true));
        u.remove("pre");
        u.put("password", f.get(1));
        if (req.param("referrerMobile") != null) u.put("referrer", req.param("referrerMobile"));
        return ok(null, "注册成功");
    }

    static Object contentPage(StandInServer.Req req, String kind) {
        Map<String, Object> u = user(req);
        if (u == null) return notLoggedIn(req);
        List<Map<String, Object>> list = contents(u, kind);
        int page = req.intParam("page", 1), size = req.intParam("pagesize", 15);
        return State.ok(State.obj("lists", State.page(list, page, size), "pagebar", pagebar(list.size(), page, size)));
    }

    static Object deleteContents(StandInServer.Req req, String kind) {
        Map<String, Object> u = user(req);
        if (u == null) return notLoggedIn(req);
        List<String> ids = java.util.Arrays.asList(req.param("id", "").split(","));
        boolean removed = contents(u, kind).removeIf(c -> ids.contains(c.get("id")) || ids.contains(c.get("contentid")));
        return removed ? ok(null, "删除成功") : State.fail(21201, "没有要删除的内容");
    }

    // ---- credential decoding (the app's com.jalrirex.crypto.Crypto, read back) ------------------

    static final String KEY = "jalrirex-account";

    /** The fields packed by Crypto.encrypt: Base64(IV + AES/CBC(field64 '.' field64 ...)). */
    public static List<String> decode(String packed) throws Exception {
        byte[] all = Base64.getDecoder().decode(packed.trim());
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(all, 0, 16));
        String plain = new String(c.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
        List<String> out = new ArrayList<>();
        for (String part : plain.split("\\.", -1))
            out.add(new String(Base64.getUrlDecoder().decode(part), StandardCharsets.UTF_8));
        return out;
    }

    // ---- state helpers ------------------------------------------------------------------------

    static void uc(String name, StandInServer.Route r) {
        StandInServer.route("/userCenter/api/" + name, r);
    }

    static void mob(String name, StandInServer.Route r) {
        StandInServer.route("/mobApi/api/" + name, r);
    }

    static Map<String, Object> ok(Object data, String message) {
        Map<String, Object> m = State.ok(data);
        m.put("message", message);
        return m;
    }

    static Map<String, Object> notLoggedIn() {
        return State.fail(20101, "请先登录");
    }

    /** No auth: not logged in; an auth the server no longer knows: 20004, the app's re-login code. */
    static Map<String, Object> notLoggedIn(StandInServer.Req req) {
        return req.param("auth", "").isEmpty() ? notLoggedIn() : State.fail(20004, "登录已失效，请重新登录");
    }

    static Map<String, Object> addUser(Map<String, Object> u) {
        if (!u.containsKey("regdate")) u.put("regdate", System.currentTimeMillis() / 1000);
        users.put(String.valueOf(u.get("userid")), u);
        return u;
    }

    static Map<String, Object> user(StandInServer.Req req) {
        String id = sessions.get(req.param("auth", ""));
        return id == null ? null : users.get(id);
    }

    static String newSession(Map<String, Object> u) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(token, String.valueOf(u.get("userid")));
        return token;
    }

    static Map<String, Object> byField(String field, String value) {
        if (value == null || value.isEmpty()) return null;
        for (Map<String, Object> u : users.values()) if (value.equals(u.get(field))) return u;
        return null;
    }

    static Map<String, Object> byAccount(String account) {
        Map<String, Object> u = byField("mobile", account);
        if (u == null) u = byField("username", account);
        if (u == null) u = byField("email", account);
        return u;
    }

    static Map<String, Object> byThirdpart(String platform, String openid) {
        for (Map<String, Object> u : users.values())
            for (Map<String, Object> t : thirdparts(u))
                if (String.valueOf(openid).equals(t.get("openid")) && String.valueOf(platform).equals(t.get("platform"))) return u;
        return null;
    }

    /** The account holding a value for checkBind: field "mobile", or "thirdpart" with value "platform||openid". */
    static Map<String, Object> holderOf(String field, String value) {
        if ("thirdpart".equals(field)) {
            int sep = value.indexOf("||");
            return sep < 0 ? null : byThirdpart(value.substring(0, sep), value.substring(sep + 2));
        }
        return byField(field, value);
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> thirdparts(Map<String, Object> u) {
        return (List<Map<String, Object>>) u.computeIfAbsent("thirdpart", k -> new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> contents(Map<String, Object> u, String kind) {
        List<Map<String, Object>> list = (List<Map<String, Object>>) mainOf(u).computeIfAbsent(kind, k -> new ArrayList<>());
        for (Map<String, Object> c : list) if (!c.containsKey("id")) c.put("id", String.valueOf(State.nextId()));
        return list;
    }

    @SuppressWarnings("unchecked")
    static List<String> follows(Map<String, Object> u) {
        return (List<String>) mainOf(u).computeIfAbsent("follows", k -> new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> addresses(Map<String, Object> u) {
        Map<String, Object> main = mainOf(u);
        List<Map<String, Object>> list = (List<Map<String, Object>>) main.computeIfAbsent("addresses", k -> new ArrayList<>());
        for (Map<String, Object> a : list) {
            if (!a.containsKey("id")) a.put("id", String.valueOf(State.nextId()));
            a.put("userid", main.get("userid"));
            a.put("address_base", areaPath((String) a.get("area_id")));
        }
        return list;
    }

    static Map<String, Object> address(Map<String, Object> u, String id) {
        for (Map<String, Object> a : addresses(u)) if (String.valueOf(id).equals(a.get("id"))) return a;
        return null;
    }

    static void fillAddress(Map<String, Object> a, StandInServer.Req req) {
        Map<String, Object> district = areaById(req.param("districtid"));
        Map<String, Object> city = district == null ? null : areaById((String) district.get("parent_id"));
        Map<String, Object> province = city == null ? null : areaById((String) city.get("parent_id"));
        a.put("name", req.param("name", ""));
        a.put("mobile", req.param("mobile", ""));
        a.put("address", req.param("address", ""));
        a.put("postcode", req.param("postcode", ""));
        a.put("area_id", district == null ? req.param("districtid", "") : district.get("id"));
        a.put("city_id", city == null ? "" : city.get("id"));
        a.put("province_id", province == null ? "" : province.get("id"));
        a.put("address_base", areaPath((String) a.get("area_id")));
        a.put("modified_at", String.valueOf(System.currentTimeMillis() / 1000));
        if (!a.containsKey("created_at")) a.put("created_at", a.get("modified_at"));
    }

    static void setDefault(List<Map<String, Object>> list, Map<String, Object> a) {
        for (Map<String, Object> o : list) o.put("is_default", false);
        a.put("is_default", true);
    }

    static Map<String, Object> mainOf(Map<String, Object> u) {
        Object main = u.get("main");
        return main == null ? u : users.getOrDefault(String.valueOf(main), u);
    }

    static List<Map<String, Object>> family(Map<String, Object> main) {
        List<Map<String, Object>> out = new ArrayList<>();
        out.add(main);
        for (Map<String, Object> u : users.values()) if (String.valueOf(main.get("userid")).equals(u.get("main"))) out.add(u);
        return out;
    }

    static Map<String, Object> areaById(String id) {
        for (Map<String, Object> a : areas) if (a.get("id").equals(id)) return a;
        return null;
    }

    static Map<String, Object> areaByName(String text) {
        Map<String, Object> best = null;
        for (Map<String, Object> a : areas)
            if (text.contains((String) a.get("area_name")) && !"0".equals(a.get("parent_id"))) best = a;
        return best;
    }

    static String areaPath(String id) {
        StringBuilder sb = new StringBuilder();
        for (Map<String, Object> a = areaById(id); a != null; a = areaById((String) a.get("parent_id")))
            sb.insert(0, a.get("area_name"));
        return sb.toString();
    }

    static Map<String, Object> pagebar(int count, int page, int size) {
        return State.obj("count", count, "nowpage", page, "pages", Math.max(1, (count + size - 1) / size), "pagesize", size);
    }

    /** An uploaded file's path as a URL on this server; other values as they are. */
    static String absolute(StandInServer.Req req, String path) {
        return path != null && path.startsWith("/") ? "http://" + req.header("Host") + path : path;
    }

    static int num(Object o) {
        return o instanceof Number ? ((Number) o).intValue() : 0;
    }

    /** The user as UserInfo reads it, with the session's auth; never the password. */
    static Map<String, Object> view(Map<String, Object> u, String auth) {
        Map<String, Object> v = new LinkedHashMap<>();
        for (String k : new String[]{"userid", "username", "nickname", "mobile", "email", "gender", "birthday", "avatar",
                "point", "regdate"})
            v.put(k, u.getOrDefault(k, k.equals("point") ? 0 : ""));
        if (u.get("area_id") != null)
            v.put("area", State.obj("city_name", u.get("city_name"), "address", u.get("address"), "area_id", u.get("area_id"), "city_id", u.get("city_id")));
        v.put("username_change_times", num(u.get("username_change_times")));
        v.put("mobile_checked", Boolean.TRUE.equals(u.get("mobile_checked")));
        v.put("email_checked", u.get("email") != null && !"".equals(u.get("email")));
        v.put("editable", u.get("main") == null && !Boolean.FALSE.equals(u.get("editable")));
        v.put("is_fake", u.get("main") == null ? "0" : "1");
        v.put("thirdpart", thirdparts(u));
        v.put("is_thirdpart", u.get("via") != null);
        v.put("auth", auth);
        // The points account of site "0" (TvMoney), which the mine tab and the games read.
        Map<String, Object> t = PointsHandler.totals(u);
        v.put("mymoney", java.util.Collections.singletonList(State.obj("fum_id", u.get("userid"), "fu_uid", u.get("userid"), "fc_id", "0",
                "fum_gold", t.get("total"), "fum_gold_total", t.get("total"), "fum_gold_this_week", String.valueOf(t.get("week")),
                "fum_gold_last_week", String.valueOf(t.get("last_week")), "fum_gold_this_month", String.valueOf(t.get("month")),
                "fum_gold_last_month", String.valueOf(t.get("last_month")))));
        return v;
    }

    /** Sends a 6-digit code to a mobile or mail address: kept in sentCodes. */
    static String send(String to) {
        String code = String.format("%06d", random.nextInt(1000000));
        sentCodes.put(to, code);
        return "请注意查收";
    }

    static boolean checkCode(String to, String code) {
        String want = sentCodes.get(to);
        if (want == null || !want.equals(code)) return false;
        sentCodes.remove(to);
        return true;
    }

    /** A new 4-digit captcha for the account, as a Base64 PNG of the digits. */
    static String newCaptcha(String account) throws Exception {
        String code = String.format("%04d", random.nextInt(10000));
        captchas.put(account, code);
        return Base64.getEncoder().encodeToString(captchaPng(code));
    }

    private static final String[] DIGITS = {
            "111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
            "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};

    static byte[] captchaPng(String code) throws Exception {
        int scale = 6, w = (code.length() * 4 + 1) * scale, h = 7 * scale;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < w; x++) for (int y = 0; y < h; y++) img.setRGB(x, y, 0xFFF4E0);
        for (int i = 0; i < code.length(); i++) {
            String g = DIGITS[code.charAt(i) - '0'];
            for (int r = 0; r < 5; r++) for (int c = 0; c < 3; c++) {
                if (g.charAt(r * 3 + c) != '1') continue;
                for (int dx = 0; dx < scale; dx++) for (int dy = 0; dy < scale; dy++)
                    img.setRGB((1 + i * 4 + c) * scale + dx, (1 + r) * scale + dy, 0x1E3A8A);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
