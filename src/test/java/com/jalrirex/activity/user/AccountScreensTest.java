package com.jalrirex.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrirex.activity.AddAddressActivity;
import com.jalrirex.activity.AddressListActivity;
import com.jalrirex.area.ActCityOne;
import com.jalrirex.area.ActCityThree;
import com.jalrirex.area.ActCityTwo;
import com.jalrirex.activity.NXFindPwdActivity;
import com.jalrirex.api.LoginApi;
import com.jalrirex.app.R;
import com.jalrirex.model.UserInfo;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.user.ShareHelper;
import com.jalrirex.util.user.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.UserHandler;
import cn.sharesdk.tencent.qq.QQ;
import okhttp3.Call;
import testsupport.StandIn;

/** The account screens, opened with the intents their callers build, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    @Before
    public void start() {
        StandIn.start();
        UserSession.clearUser();
    }

    /** Waits up to 5 s for the condition, letting the main looper's clock run (screens post delayed loads). */
    static boolean until(java.util.concurrent.Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                if (Boolean.TRUE.equals(condition.call())) return true;
                Thread.sleep(20);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            if (System.currentTimeMillis() > end) return false;
        }
    }

    /** The list's own rows, without the load-more footer or headers. */
    static int rows(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static void login(String account, String pwd) {
        UserHandler.failures.remove(account);
        LoginApi.getInstance().login(account, pwd, "", null, null, new JsonObjectCallback<SingleResult<UserInfo>>() {
            @Override
            public void onResponse(SingleResult<UserInfo> r) {
                UserSession.saveUser(r.getData());
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
        assertTrue(until(UserSession::isLoggedIn));
    }

    /** Opens the screen as its callers do and lets its delayed first load (a posted refresh) run. */
    static <T extends Activity> T open(Class<T> c) {
        T a = Robolectric.buildActivity(c, new Intent(RuntimeEnvironment.getApplication(), c)).setup().get();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        return a;
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void registerWithTheSmsCodeAfterReadingTheTerms() {
        UserRegProActivity terms = open(UserRegProActivity.class);
        assertTrue(until(() -> ((TextView) terms.findViewById(R.id.xiangqing_detail_text)).getText().toString().startsWith("用户注册协议")));

        RegActivity reg = open(RegActivity.class);
        String phone = "13600000001";
        type(reg, R.id.reg_mobile_et, phone);
        reg.findViewById(R.id.reg_submit_tv).performClick();
        assertEquals("请选择同意用户协议", ShadowToast.getTextOfLatestToast());
        reg.findViewById(R.id.getIdentifyingCode).performClick();
        assertTrue(until(() -> UserHandler.sentCodes.containsKey(phone)));
        type(reg, R.id.reg_yzm_et, UserHandler.sentCodes.get(phone));
        type(reg, R.id.reg_pwd_et, "reg-pass");
        type(reg, R.id.reg_repwd_et, "reg-pass");
        ((CheckBox) reg.findViewById(R.id.checkBox_agree)).setChecked(true);
        reg.findViewById(R.id.reg_submit_tv).performClick();
        assertTrue(until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Map<String, Object> u = null;
        for (Map<String, Object> x : UserHandler.users.values()) if (phone.equals(x.get("mobile"))) u = x;
        assertEquals("reg-pass", u.get("password"));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        NXFindPwdActivity s = open(NXFindPwdActivity.class);
        String phone = "13800000011";
        type(s, R.id.reg_mobile_et, phone);
        s.findViewById(R.id.getIdentifyingCode).performClick();
        assertTrue(until(() -> UserHandler.sentCodes.containsKey(phone)));
        type(s, R.id.reg_yzm_et, UserHandler.sentCodes.get(phone));
        type(s, R.id.reg_pwd_et, "new-6");
        type(s, R.id.reg_repwd_et, "other");
        s.findViewById(R.id.submit_tv).performClick();
        assertEquals("两次密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        type(s, R.id.reg_repwd_et, "new-6");
        s.findViewById(R.id.submit_tv).performClick();
        assertTrue(until(() -> UserSession.isLoggedIn() && "10011".equals(UserSession.getUserId())));
    }

    @Test
    public void profileListsShowTheUsersData() {
        login("13800000001", "pass1234");
        UserInfoActivity me = open(UserInfoActivity.class);
        assertTrue(until(() -> "13800000001".contentEquals(((TextView) me.findViewById(R.id.account_tv)).getText())));
        assertEquals("138****0001", ((TextView) me.findViewById(R.id.phone)).getText().toString());
        me.findViewById(R.id.sex_layout).performClick();
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue(until(() -> "女".contentEquals(((TextView) me.findViewById(R.id.sex_text)).getText())));
        assertEquals("女", UserHandler.users.get("10001").get("gender"));

        VestManageActivity vests = open(VestManageActivity.class);
        assertTrue(until(() -> ((ListView) vests.findViewById(R.id.list_view)).getAdapter() != null
                && ((ListView) vests.findViewById(R.id.list_view)).getAdapter().getCount() >= 2));

        UserFavActivity favs = open(UserFavActivity.class);
        assertTrue(until(() -> rows((ListView) favs.findViewById(R.id.con_listview)) >= 2));

        AddressListActivity addresses = open(AddressListActivity.class);
        assertTrue(until(() -> rows((ListView) addresses.findViewById(R.id.listview)) >= 1));
    }

    @Test
    public void aHeldMobileOffersItsDialogAndAFreeOneGoesOnToBinding() {
        login("13800000004", "pass4");
        PlatformCheckBind s = open(PlatformCheckBind.class);
        type(s, R.id.phone_edit, "12");
        s.findViewById(R.id.next_btn).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(s, R.id.phone_edit, "13800000001");
        s.findViewById(R.id.next_btn).performClick();
        assertTrue(until(() -> ShadowDialog.getLatestDialog() != null));
        type(s, R.id.phone_edit, "13500000004");
        s.findViewById(R.id.next_btn).performClick();
        assertTrue(until(() -> shadowOf(s).peekNextStartedActivity() != null));
        assertEquals(PlatformBind.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sharingIsCancelledByTheStandInsUser() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ShareHelper.showShareDialog(a, QQ.NAME, false, "http://127.0.0.1:18080/share", null, "标题", "描述", "page", "share", null);
        assertTrue(until(() -> "分享取消".equals(ShadowToast.getTextOfLatestToast())));
        assertNotNull(cn.sharesdk.onekeyshare.OnekeyShare.lastShown);
    }

    /** Clicks row i of the list and returns the intent the screen started. */
    static Intent pick(Activity a, int listId, int i) {
        ListView list = (ListView) a.findViewById(listId);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void aNewAddressTakesItsDistrictFromThePickers() {
        login("13800000004", "pass4");
        org.robolectric.android.controller.ActivityController<AddAddressActivity> c = Robolectric.buildActivity(AddAddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddAddressActivity.class)).setup();
        AddAddressActivity add = c.get();
        add.findViewById(R.id.submit_tv).performClick();
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.recipient_area).performClick();
        ActCityOne one = open(ActCityOne.class);
        Intent toTwo = pick(one, R.id.listview, 2);
        ActCityTwo two = Robolectric.buildActivity(ActCityTwo.class, toTwo).setup().get();
        Intent toThree = pick(two, R.id.listview, 0);
        ActCityThree three = Robolectric.buildActivity(ActCityThree.class, toThree).setup().get();
        pick(three, R.id.listview, 3);
        c.pause().resume();
        assertEquals("四川省 成都市 武侯区 ", ((TextView) add.findViewById(R.id.recipient_area)).getText().toString());
        type(add, R.id.recipient_name, "赵六");
        type(add, R.id.recipient_phone, "13800000004");
        type(add, R.id.recipient_address, "浆洗街4号");
        add.findViewById(R.id.submit_tv).performClick();
        assertTrue(until(() -> add.isFinishing()));
        Map<String, Object> u = UserHandler.users.get("10004");
        Map<String, Object> a = ((java.util.List<Map<String, Object>>) u.get("addresses")).get(0);
        assertEquals("赵六 240104 四川省成都市武侯区", a.get("name") + " " + a.get("area_id") + " " + a.get("address_base"));
    }

    @Test
    public void passwordAndNicknameChangesAreCheckedByThePassword() {
        login("13800000007", "pass7");
        com.jalrirex.util.prefs.UserPrefs.saveUsername("13800000007");
        UserModifyPwdActivity pwd = open(UserModifyPwdActivity.class);
        type(pwd, R.id.old_pwd_et, "not-it");
        type(pwd, R.id.new_pwd_et, "pass7b");
        type(pwd, R.id.new_repwd_et, "pass7b");
        pwd.findViewById(R.id.submit_tv).performClick();
        assertTrue(until(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast())));
        type(pwd, R.id.old_pwd_et, "pass7");
        pwd.findViewById(R.id.submit_tv).performClick();
        assertTrue(until(() -> pwd.isFinishing() && UserSession.isLoggedIn()));
        assertEquals("pass7b", UserHandler.users.get("10007").get("password"));

        UserModifyNickNameActivity nick = open(UserModifyNickNameActivity.class);
        type(nick, R.id.nickname, "12345");
        type(nick, R.id.pwd, "pass7b");
        nick.findViewById(R.id.headRight).performClick();
        assertEquals("您的用户名包含特殊字符或为纯数字", ShadowToast.getTextOfLatestToast());
        type(nick, R.id.nickname, "城西人");
        nick.findViewById(R.id.headRight).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        assertTrue(until(() -> "城西人".equals(UserHandler.users.get("10007").get("username"))));
    }

    @Test
    public void favouritesAreDeletedFromTheListAndBookmarksAndFollowsShow() {
        login("13800000009", "pass9");
        UserFavActivity favs = open(UserFavActivity.class);
        ListView list = (ListView) favs.findViewById(R.id.con_listview);
        assertTrue(until(() -> rows(list) == 2));
        favs.findViewById(R.id.headRight).performClick();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        favs.findViewById(R.id.right_radio_button).performClick();
        assertTrue(until(() -> rows(list) == 1));
        assertEquals(1, ((java.util.List<?>) UserHandler.users.get("10009").get("favorites")).size());

        UserBookMarkActivity marks = open(UserBookMarkActivity.class);
        assertTrue(until(() -> rows((ListView) marks.findViewById(R.id.con_listview)) == 1));
        MyAttentionActivity follows = open(MyAttentionActivity.class);
        assertTrue(until(() -> rows((ListView) follows.findViewById(R.id.con_listview)) == 2));
    }

    @Test
    public void anAliasAccountIsAddedUnderANameNotYetTaken() {
        login("13800000004", "pass4");
        AddVestActivity add = open(AddVestActivity.class);
        type(add, R.id.cando_account, "城南旧事");
        add.findViewById(R.id.ok_btn).performClick();
        assertTrue(until(() -> "该用户名已被使用".equals(ShadowToast.getTextOfLatestToast())));
        type(add, R.id.cando_account, "城北马甲");
        add.findViewById(R.id.ok_btn).performClick();
        assertTrue(until(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast())));
        VestManageActivity vests = open(VestManageActivity.class);
        assertTrue(until(() -> ((ListView) vests.findViewById(R.id.list_view)).getCount() == 2));
    }

    @Test
    public void aPhoneIsAuthenticatedWithTheAccountPasswordAndTheSmsCode() {
        login("城东", "pass10");
        com.jalrirex.activity.AuthenticationPhoneActivity s = open(com.jalrirex.activity.AuthenticationPhoneActivity.class);
        String phone = "13300000010";
        type(s, R.id.reg_mobile_et, phone);
        s.findViewById(R.id.getIdentifyingCode).performClick();
        assertTrue(until(() -> UserHandler.sentCodes.containsKey(phone)));
        type(s, R.id.reg_yzm_et, UserHandler.sentCodes.get(phone));
        s.findViewById(R.id.submit_tv).performClick();
        assertEquals("请输入登录密码", ShadowToast.getTextOfLatestToast());
        type(s, R.id.reg_password_et, "pass10");
        s.findViewById(R.id.submit_tv).performClick();
        assertTrue(until(() -> s.isFinishing()));
        assertTrue(UserSession.getCurrentUser().isMobile_checked());
        assertEquals(phone, UserHandler.users.get("10010").get("mobile"));
    }
}
