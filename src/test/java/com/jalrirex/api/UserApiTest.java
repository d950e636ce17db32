package com.jalrirex.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.jalrirex.crypto.Crypto;
import com.jalrirex.model.BindError;
import com.jalrirex.model.ContentListResult;
import com.jalrirex.model.UserAddress;
import com.jalrirex.model.UserInfo;
import com.jalrirex.model.Vest;
import com.jalrirex.model.template.ListResult;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.user.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import backend.UserHandler;
import okhttp3.Call;
import testsupport.StandIn;

/** The user centre calls of UserApi and LoginApi against the stand-in. */
@RunWith(RobolectricTestRunner.class)

public class UserApiTest {
    static final String PHONE = "13900000009", PWD = "first-pass";

    @Before
    public void start() {
        StandIn.start();
    }

    /** Sends a call and waits for its answer on the main looper. */
    static <T> T await(Sender<T> sender) {
        final AtomicReference<T> got = new AtomicReference<>();
        final AtomicReference<Exception> err = new AtomicReference<>();
        sender.send(new JsonObjectCallback<T>() {
            @Override
            public void onResponse(T response) {
                got.set(response);
            }

            @Override
            public void onError(Call call, Exception e) {
                err.set(e);
            }
        });
        assertTrue("no answer", StandIn.waitFor(() -> got.get() != null || err.get() != null));
        if (err.get() != null) throw new AssertionError(err.get());
        return got.get();
    }

    interface Sender<T> {
        void send(JsonObjectCallback<T> cb);
    }

    static UserInfo login(String account, String pwd) {
        UserHandler.failures.remove(account);
        SingleResult<UserInfo> r = await(cb -> LoginApi.getInstance().login(account, pwd, "", null, null, cb));
        assertEquals(r.getMessage(), 0, r.getCode());
        UserSession.saveUser(r.getData());
        return r.getData();
    }

    @Test
    public void registerWithSmsCodeThenResetByMailAndChangePassword() {
        final UserApi api = UserApi.getInstance();
        SingleResult<Object> sent = await(cb -> api.sendMobileCode(PHONE, false, "reg", cb));
        assertEquals(0, sent.getCode());
        String code = UserHandler.sentCodes.get(PHONE);
        SingleResult<Object> wrong = await(cb -> api.registerMobile(
                com.jalrirex.security.Crypto.encode(new String[]{PHONE, PWD, PWD}), PHONE, "000000".equals(code) ? "111111" : "000000", false, null, cb));
        assertEquals("验证码错误", wrong.getMessage());
        SingleResult<Object> reg = await(cb -> api.registerMobile(
                com.jalrirex.security.Crypto.encode(new String[]{PHONE, PWD, PWD}), PHONE, code, false, null, cb));
        assertEquals(0, reg.getCode());
        SingleResult<Object> again = await(cb -> api.sendMobileCode(PHONE, false, "reg", cb));
        assertEquals(20303, again.getCode());
        login(PHONE, PWD);

        SingleResult<String> refused = await(cb -> api.setPassword(UserSession.getAuthToken(), "app",
                Crypto.encodeParams(new String[]{"not-it", "second", "second"}), cb));
        assertEquals("原密码错误", refused.getMessage());
        SingleResult<String> changed = await(cb -> api.setPassword(UserSession.getAuthToken(), "app",
                Crypto.encodeParams(new String[]{PWD, "second", "second"}), cb));
        assertEquals(0, changed.getCode());
        login(PHONE, "second");

        String mail = "reset@mail.example";
        SingleResult<String> mailed = await(cb -> api.sendResetCode(mail, "1", cb));
        assertEquals(0, mailed.getCode());
        SingleResult<String> reset = await(cb -> api.changePasswordWithCode(
                com.jalrirex.security.Crypto.encrypt(new String[]{mail, "by-mail", "by-mail"}), UserHandler.sentCodes.get(mail), "1", cb));
        assertEquals(0, reset.getCode());
        login("13800000003", "by-mail");
    }

    @Test
    public void profileNicknameAndAgreement() {
        final UserApi api = UserApi.getInstance();
        SingleResult<String> terms = await(cb -> api.getRegAgreement(cb));
        assertTrue(terms.getData().startsWith("用户注册协议"));
        login("13800000004", "pass4");
        SingleResult<String> g = await(cb -> api.updateUserField(UserSession.getAuthToken(), "gender", "女", cb));
        assertEquals(0, g.getCode());
        SingleResult<String> wrongPwd = await(cb -> api.modifyUsername("app", Crypto.encodeParams(new String[]{"新名字", "nope"}), cb));
        assertEquals("密码错误", wrongPwd.getMessage());
        SingleResult<String> named = await(cb -> api.modifyUsername("app", Crypto.encodeParams(new String[]{"新名字", "pass4"}), cb));
        assertEquals(0, named.getCode());
        SingleResult<UserInfo> me = await(cb -> api.getUserInfo("app", UserSession.getAuthToken(), "d", cb));
        assertEquals("新名字 女 0", me.getData().getUsername() + " " + me.getData().getGender() + " " + me.getData().getUsername_change_times());
        SingleResult<String> again = await(cb -> api.modifyUsername("app", Crypto.encodeParams(new String[]{"再改", "pass4"}), cb));
        assertEquals("用户名只能设置一次", again.getMessage());
    }

    @Test
    public void aBoundMobileOffersForgetAndAFreeOneBindsWithItsCode() {
        final UserApi api = UserApi.getInstance();
        login("13800000006", "pass6");
        SingleResult<BindError> held = await(cb -> api.bindField(UserSession.getAuthToken(), "mobile", "13800000001", cb));
        assertEquals("forget", held.getData().getAct());
        String free = "13700000006";
        SingleResult<BindError> ok = await(cb -> api.bindField(UserSession.getAuthToken(), "mobile", free, cb));
        assertEquals(0, ok.getCode());
        SingleResult<Object> sent = await(cb -> api.sendMobileCode(free, true, "check", cb));
        assertEquals(0, sent.getCode());
        SingleResult<String> bound = await(cb -> api.bindMobile(UserSession.getAuthToken(), free, "pass6", UserHandler.sentCodes.get(free), false, cb));
        assertEquals(0, bound.getCode());
        login(free, "pass6");
    }

    @Test
    public void aliasAccountsAreListedAddedSwitchedAndDeleted() {
        final UserApi api = UserApi.getInstance();
        login("13800000001", "pass1234");
        SingleResult<String> added = await(cb -> api.updateProfile(UserSession.getAuthToken(), "新马甲", "", cb));
        assertEquals(0, added.getCode());
        ListResult<Vest> list = await(cb -> api.getVestList(UserSession.getAuthToken(), cb));
        StringBuilder names = new StringBuilder();
        for (Vest v : list.getData()) names.append(v.getUsername()).append(v.getIs_using()).append(' ');
        assertEquals("138000000011 城南旧事0 新马甲0 ", names.toString());
        SingleResult<String> switched = await(cb -> api.updateUsername(UserSession.getAuthToken(), "城南旧事", cb));
        String auth = com.alibaba.fastjson.JSON.parseObject(switched.getData()).getString("auth");
        SingleResult<UserInfo> alias = await(cb -> api.getUserInfo("app", auth, "d", cb));
        assertEquals("城南旧事", alias.getData().getUsername());
        SingleResult<String> gone = await(cb -> api.checkUsername(auth, "新马甲", cb));
        assertEquals(0, gone.getCode());
        SingleResult<String> inUse = await(cb -> api.checkUsername(auth, "城南旧事", cb));
        assertEquals("不能删除正在使用的马甲", inUse.getMessage());
    }

    @Test
    public void favouritesFollowsAndAddressesKeepWhatTheUserChanges() {
        final UserApi api = UserApi.getInstance();
        login("13800000005", "pass5");
        String auth = UserSession.getAuthToken();
        SingleResult<ContentListResult> favs = await(cb -> api.getHistoryList(auth, 1, 15, cb));
        assertEquals(2, favs.getData().getLists().size());
        String firstId = favs.getData().getLists().get(0).getId();
        SingleResult<String> del = await(cb -> api.deleteItems(auth, firstId, cb));
        assertEquals(0, del.getCode());
        SingleResult<ContentListResult> left = await(cb -> api.getHistoryList(auth, 1, 15, cb));
        assertEquals("周末去哪儿：公园新开的花海", left.getData().getLists().get(0).getTitle());

        SingleResult<com.jalrirex.model.MyAttention> follows = await(cb -> api.getMyAttention(auth, 1, 15, cb));
        assertEquals(2, follows.getData().getLists().size());
        SingleResult<String> unf = await(cb -> api.unfollowCategory(auth, "301", cb));
        assertEquals(0, unf.getCode());
        SingleResult<com.jalrirex.model.MyAttention> after = await(cb -> api.getMyAttention(auth, 1, 15, cb));
        assertEquals("美食地图", after.getData().getLists().get(0).getCatname());

        SingleResult<UserAddress> a = await(cb -> api.addAddress("app", auth, "李四", "240201", "临园路2号", "621000", "0", "13800000005", cb));
        assertEquals(0, a.getCode());
        SingleResult<UserAddress> def = await(cb -> api.getAddress("app", auth, a.getData().getId(), cb));
        assertEquals(0, def.getCode());
        ListResult<UserAddress> list = await(cb -> api.getAddressList("app", auth, cb));
        assertEquals(2, list.getData().size());
        for (UserAddress x : list.getData()) assertEquals(x.getId().equals(a.getData().getId()), x.isIs_default());
        SingleResult<UserAddress> gone = await(cb -> api.deleteAddress("app", auth, a.getData().getId(), cb));
        assertEquals(0, gone.getCode());
        ListResult<UserAddress> one = await(cb -> api.getAddressList("app", auth, cb));
        assertTrue(one.getData().get(0).isIs_default());
    }
}
