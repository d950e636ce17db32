/*
 * Drives the account screens under Robolectric, each built from the intent its caller starts or
 * reached by clicks: registration, password reset by SMS and by mail, profile edits, phone binding
 * and authentication, addresses with their area pickers, favourites, bookmarks, follows and alias
 * accounts. Each test starts StandIn, clears the session, and logs in through StandIn.login where
 * it needs a user. Then it checks both what the screen shows (toasts, dialogs, list rows) and the
 * records kept in UserHandler.users and UserHandler.sentCodes. Waits go through until, which
 * advances the main looper while polling. Views in popups are found among the window manager's
 * root views, and list rows are drawn afresh through the adapter.
 */
package com.jalrirex.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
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
import com.jalrirex.activity.NXFindPwdByMailActivity;
import com.jalrirex.app.R;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.MyVideoFollowView;
import com.jalrirex.view.wheelview.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import backend.UserHandler;
import testsupport.Screen;
import testsupport.StandIn;

/** The account screens, opened with the intents their callers build (or reached by clicks from them), against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    @Before
    public void start() {
        // Runs before each test, so every screen talks to a freshly started StandIn.
        StandIn.start();
        // UserSession is reached through static calls, so a login made by one test would otherwise
        // still hold in the next.
        UserSession.clearUser();
    }

    /** Waits up to 5 s for the condition, letting the main looper's clock run (screens post delayed loads). */
    static boolean until(java.util.concurrent.Callable<Boolean> condition) {
        // The 5 s deadline is measured on the wall clock, not on the looper's clock, which this
        // loop also moves.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            // Each round moves the looper clock 20 ms, so posted and delayed work runs. The 20 ms
            // sleep below gives work on other threads real time to finish.
            org.robolectric.shadows.ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                // Boolean.TRUE.equals treats a null answer as false, so the loop keeps polling.
                if (Boolean.TRUE.equals(condition.call())) return true;
                Thread.sleep(20);
            } catch (Exception e) {
                // Any exception from the condition, or an interrupt during the sleep, ends the
                // wait as an unchecked failure and is not retried.
                throw new IllegalStateException(e);
            }
            // The deadline is checked after the condition, so the condition is always checked at
            // least once. A condition that holds on the third round returns after about 60 ms of
            // looper time and 40 ms of sleep.
            if (System.currentTimeMillis() > end) return false;
        }
    }

    /** The list's own rows, without the load-more footer or headers. */
    static int rows(ListView list) {
        // For example, a count of 11 with no header and a one-row load-more footer gives 10 rows.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    public static void login(String account, String pwd) {
        StandIn.login(account, pwd);
    }

    /**
     * Opens the screen as its callers do and lets its first loads land, as a user waits for them:
     * some screens load on resume and again in a posted refresh, whose late answer would replace
     * the rows a test has already selected.
     */
    static <T extends Activity> T open(Class<T> c) {
        // setup() creates, starts and resumes the screen, and visible() attaches its window, so
        // layout, popups and the shown-on-screen checks can work.
        T a = Robolectric.buildActivity(c, new Intent(RuntimeEnvironment.getApplication(), c)).setup().visible().get();
        // One second of looper time lets delayed refreshes post their requests before waiting for
        // them.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // Fails the test if the screen's requests do not all finish.
        assertTrue(StandIn.waitForRequests());
        return a;
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The view with this id in the newest popup window the screen shows. */
    static View popup(Activity a, int id) {
        // Dialogs and popups are added to the window manager as root views. The list is searched
        // from its end, so the newest window holding the id wins.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            View v = views.get(i).findViewById(id);
            if (v != null) return v;
        }
        // The message names the resource entry, for example img_mail, so a missing popup shows
        // which view was sought.
        throw new AssertionError("no popup holds " + a.getResources().getResourceEntryName(id));
    }

    /** Fails unless the list shows its first row at 480x800 (a list drawn 0 px high has none). */
    static void assertRowShown(ListView list) {
        // Until it has been laid out, a ListView has no child views, so getChildAt would return
        // null.
        Screen.layOut(list);
        // Index getHeaderViewsCount() is the first data row, past any headers.
        Screen.assertShown("the first row", list.getChildAt(list.getHeaderViewsCount()));
    }

    /** Row i of the list as its adapter draws it, with the row's own click listeners. */
    static View row(ListView list, int i) {
        // With a null convertView, each call builds a new row from the adapter's current data. So
        // a call after an update shows the new state, and clicks reach the listeners the adapter
        // binds.
        return list.getAdapter().getView(i, null, list);
    }

    @Test
    public void registerFromTheLoginScreenWithTheSmsCodeAfterReadingTheTerms() {
        LoginActivity login = open(LoginActivity.class);
        login.findViewById(R.id.registration).performClick();
        // The register screen is built from the intent the login screen started, as the system
        // would deliver it.
        RegActivity reg = Robolectric.buildActivity(RegActivity.class, shadowOf(login).getNextStartedActivity()).setup().visible().get();
        Screen.assertShown("the register button", reg.findViewById(R.id.reg_submit_tv));
        reg.findViewById(R.id.reg_protocol_tv).performClick();
        UserRegProActivity terms = Robolectric.buildActivity(UserRegProActivity.class, shadowOf(reg).getNextStartedActivity()).setup().visible().get();
        // The terms text loads asynchronously, so the wait runs until it begins with its title.
        assertTrue(until(() -> ((TextView) terms.findViewById(R.id.xiangqing_detail_text)).getText().toString().startsWith("用户注册协议")));
        Screen.assertShown("the terms", terms.findViewById(R.id.xiangqing_detail_text));

        String phone = "13600000001";
        type(reg, R.id.reg_mobile_et, phone);
        reg.findViewById(R.id.reg_submit_tv).performClick();
        // Submitting without the agreement box checked is refused at once, with no request, so the
        // toast is read without waiting.
        assertEquals("请选择同意用户协议", ShadowToast.getTextOfLatestToast());
        reg.findViewById(R.id.getIdentifyingCode).performClick();
        // UserHandler.sentCodes records each code sent, keyed by phone or mail. The code is then
        // typed back as a user reads it.
        assertTrue(until(() -> UserHandler.sentCodes.containsKey(phone)));
        type(reg, R.id.reg_yzm_et, UserHandler.sentCodes.get(phone));
        type(reg, R.id.reg_pwd_et, "reg-pass");
        type(reg, R.id.reg_repwd_et, "reg-pass");
        ((CheckBox) reg.findViewById(R.id.checkBox_agree)).setChecked(true);
        reg.findViewById(R.id.reg_submit_tv).performClick();
        // The success dialog's message is a CharSequence, so contentEquals compares it to the
        // String.
        assertTrue(until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.message) != null
                && "注册成功".contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText())));
        Map<String, Object> u = null;
        // The new account's id is not known here, so the user is found by the mobile it
        // registered.
        for (Map<String, Object> x : UserHandler.users.values()) if (phone.equals(x.get("mobile"))) u = x;
        assertEquals("reg-pass", u.get("password"));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCodeAndTheLoginScreenCloses() {
        LoginActivity login = open(LoginActivity.class);
        login.findViewById(R.id.forget_pwd_tv).performClick();
        Intent toReset = shadowOf(login).getNextStartedActivity();
        NXFindPwdActivity s = Robolectric.buildActivity(NXFindPwdActivity.class, toReset).setup().visible().get();
        Screen.assertShown("the submit button", s.findViewById(R.id.submit_tv));
        String phone = "13800000011";
        type(s, R.id.reg_mobile_et, phone);
        s.findViewById(R.id.getIdentifyingCode).performClick();
        assertTrue(until(() -> UserHandler.sentCodes.containsKey(phone)));
        type(s, R.id.reg_yzm_et, UserHandler.sentCodes.get(phone));
        type(s, R.id.reg_pwd_et, "new-6");
        type(s, R.id.reg_repwd_et, "other");
        s.findViewById(R.id.submit_tv).performClick();
        // Mismatched passwords are caught on the screen before any request is made.
        assertEquals("两次密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        type(s, R.id.reg_repwd_et, "new-6");
        s.findViewById(R.id.submit_tv).performClick();
        // Resetting also logs in. The account with this phone is "10011".
        assertTrue(until(() -> s.isFinishing() && UserSession.isLoggedIn() && "10011".equals(UserSession.getUserId())));
        // Hands the reset screen's result to the login screen, as the system would when it
        // finishes. The login screen reacts by closing.
        shadowOf(login).receiveResult(toReset, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        assertTrue(login.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetWithTheMailedCode() {
        // This login screen's forgotten-password link shows a popup of ways to reset, with mail as
        // one of them.
        com.dralezo.activity.login.LoginForCarLifeActivity login = open(com.dralezo.activity.login.LoginForCarLifeActivity.class);
        login.findViewById(R.id.forget_pwd_tv).performClick();
        popup(login, R.id.img_mail).performClick();
        NXFindPwdByMailActivity s = Robolectric.buildActivity(NXFindPwdByMailActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        s.findViewById(R.id.getIdentifyingCode).performClick();
        // An empty account field is refused before a code is sent.
        assertEquals("请输入看度号/邮箱", ShadowToast.getTextOfLatestToast());
        String mail = "reset@mail.example";
        type(s, R.id.reg_mobile_et, mail);
        s.findViewById(R.id.getIdentifyingCode).performClick();
        assertTrue(until(() -> UserHandler.sentCodes.containsKey(mail)));
        type(s, R.id.reg_yzm_et, UserHandler.sentCodes.get(mail));
        type(s, R.id.reg_pwd_et, "by-mail");
        type(s, R.id.reg_repwd_et, "by-mail");
        s.findViewById(R.id.submit_tv).performClick();
        assertTrue(until(() -> s.isFinishing() && UserSession.isLoggedIn()));
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        // Both values go into one string, so one assertion checks the session's user and the
        // stored password: "10003 by-mail".
        assertEquals("10003 by-mail", UserSession.getUserId() + " " + UserHandler.users.get("10003").get("password"));
    }

    @Test
    public void profileEditsShowOnceTheServerTakesThem() {
        login("13800000001", "pass1234");
        UserInfoActivity me = open(UserInfoActivity.class);
        assertTrue(until(() -> "13800000001".contentEquals(((TextView) me.findViewById(R.id.account_tv)).getText())));
        // The shown number masks its middle four digits: "13800000001" becomes "138****0001".
        assertEquals("138****0001", ((TextView) me.findViewById(R.id.phone)).getText().toString());
        Screen.assertShown("the account name", me.findViewById(R.id.account_tv));
        Map<String, Object> u = UserHandler.users.get("10001");

        me.findViewById(R.id.sex_layout).performClick();
        // Item 1 is the dialog's second choice. The screen and the server record should then both
        // read "女".
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue(until(() -> "女".contentEquals(((TextView) me.findViewById(R.id.sex_text)).getText())));
        assertEquals("女", u.get("gender"));

        me.findViewById(R.id.birth_layout).performClick();
        WheelView year = (WheelView) popup(me, R.id.year);
        // The year wheel moves back one item. The check below expects the resulting birthday to
        // begin with 1989.
        year.setCurrentItem(year.getCurrentItem() - 1);
        popup(me, R.id.btn_ok).performClick();
        assertTrue(until(() -> ((TextView) me.findViewById(R.id.birth_text)).getText().toString().startsWith("1989")));
        // The server stores exactly the text the screen shows.
        assertEquals(((TextView) me.findViewById(R.id.birth_text)).getText().toString(), u.get("birthday"));

        // The current district must have loaded before its picker opens, or the picker would start
        // from another value.
        assertTrue(until(() -> "武侯区".contentEquals(((TextView) me.findViewById(R.id.danwei)).getText())));
        me.findViewById(R.id.danwei_layout).performClick();
        com.jalrirex.area.wheelview.WheelView district = (com.jalrirex.area.wheelview.WheelView) popup(me, R.id.wv_address_city);
        // Item 1 of the district wheel is expected to be "青羊区" in both the server record and the
        // screen.
        district.setCurrentItem(1);
        popup(me, R.id.btn_myinfo_sure).performClick();
        // The screen tells the server's answer in a toast; it must land before the next toast is read.
        assertTrue(until(() -> "青羊区".equals(u.get("address")) && "ok".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("青羊区", ((TextView) me.findViewById(R.id.danwei)).getText().toString());

        // Storage is reported mounted before the avatar change is started.
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        me.findViewById(R.id.xgtx_ll).performClick();
        popup(me, R.id.local_img_btn).performClick();
        Intent pickIntent = shadowOf(me).getNextStartedActivity();
        // The gallery's answer is a content URI. The screen then starts the crop action on it.
        shadowOf(me).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(me).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result carries a 180x180 bitmap in its "data" extra, and the screen uploads it.
        shadowOf(me).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", android.graphics.Bitmap.createBitmap(180, 180, android.graphics.Bitmap.Config.ARGB_8888)));
        assertTrue(until(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast())));
        // The session's avatar must match the one the server stored with the upload.
        assertEquals(u.get("avatar"), UserSession.getCurrentUser().getAvatar());

        android.widget.ToggleButton qq = (android.widget.ToggleButton) me.findViewById(R.id.qq_toggle);
        // This user starts with QQ bound, so the toggle starts checked.
        assertTrue(qq.isChecked());
        Screen.assertShown("the QQ binding", qq);
        qq.performClick();
        assertTrue(until(() -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()) && !qq.isChecked()));
        // Binding again asks for authorisation, which ends cancelled, so the toggle stays off.
        qq.performClick();
        assertTrue(until(() -> "授权取消".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(qq.isChecked());
    }

    @Test
    public void aHeldMobileOffersItsDialogAndAFreeOneIsBoundWithItsCode() {
        login("13800000006", "pass6");
        PlatformCheckBind s = open(PlatformCheckBind.class);
        Screen.assertShown("the phone field", s.findViewById(R.id.phone_edit));
        type(s, R.id.phone_edit, "12");
        s.findViewById(R.id.next_btn).performClick();
        // "12" is too short for a phone number and is refused on the screen, so the toast is read
        // at once.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // This number already belongs to another account, so a dialog is offered instead of the
        // bind screen.
        type(s, R.id.phone_edit, "13800000001");
        s.findViewById(R.id.next_btn).performClick();
        assertTrue(until(() -> ShadowDialog.getLatestDialog() != null));
        String free = "13700000006";
        type(s, R.id.phone_edit, free);
        s.findViewById(R.id.next_btn).performClick();
        // peekNextStartedActivity leaves the intent in the queue, so getNextStartedActivity below
        // still returns it.
        assertTrue(until(() -> shadowOf(s).peekNextStartedActivity() != null));
        PlatformBind bind = Robolectric.buildActivity(PlatformBind.class, shadowOf(s).getNextStartedActivity()).setup().visible().get();
        Screen.assertShown("the code field", bind.findViewById(R.id.edit_code));
        bind.findViewById(R.id.btn_submit).performClick();
        // Submitting without a code is refused before any request.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        bind.findViewById(R.id.btn_get_code).performClick();
        assertTrue(until(() -> UserHandler.sentCodes.containsKey(free)));
        type(bind, R.id.edit_code, UserHandler.sentCodes.get(free));
        type(bind, R.id.new_pwd, "pass6b");
        type(bind, R.id.new_pwd_again, "pass6b");
        bind.findViewById(R.id.btn_submit).performClick();
        assertTrue(until(() -> bind.isFinishing() && "绑定成功".equals(ShadowToast.getTextOfLatestToast())));
        // One string checks the account's new mobile and its new password together.
        assertEquals(free + " pass6b", UserHandler.users.get("10006").get("mobile") + " " + UserHandler.users.get("10006").get("password"));
    }

    @Test
    public void sharingAnExchangedGiftIsCancelledByTheStandInsUser() {
        // The extras are the ones the gift screen reads, keyed exactly as shown, including
        // "sorce".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.jalrirex.activity.NXLQCGActivity.class);
        intent.putExtra("name", "电影票");
        intent.putExtra("sorce", "到店领取");
        intent.putExtra("phoneNum", "13800000001");
        intent.putExtra("id", "88");
        intent.putExtra("imageUrl", "");
        Activity gift = Robolectric.buildActivity(com.jalrirex.activity.NXLQCGActivity.class, intent).setup().get();
        gift.findViewById(R.id.headRight).performClick();
        android.widget.GridView platforms = (android.widget.GridView) popup(gift, R.id.grid_view_1);
        // Taps the first platform the share grid offers.
        platforms.getAdapter().getView(0, null, platforms).performClick();
        assertTrue(until(() -> "分享取消".equals(ShadowToast.getTextOfLatestToast())));
        // A shown share dialog leaves OnekeyShare.lastShown set.
        assertNotNull(cn.sharesdk.onekeyshare.OnekeyShare.lastShown);
    }

    /** Clicks row i of the list and returns the intent the screen started. */
    static Intent pick(Activity a, int listId, int i) {
        ListView list = (ListView) a.findViewById(listId);
        // The click passes a freshly drawn row, with i as both position and id. The return value
        // is null when the screen finishes instead of starting another one.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void aNewAddressTakesItsDistrictFromThePickers() {
        login("13800000004", "pass4");
        // The controller is kept so the screen can be paused and resumed after the pickers close.
        org.robolectric.android.controller.ActivityController<AddAddressActivity> c = Robolectric.buildActivity(AddAddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddAddressActivity.class)).setup().visible();
        AddAddressActivity add = c.get();
        add.findViewById(R.id.submit_tv).performClick();
        // An empty form fails its first check, on the recipient name.
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.recipient_area).performClick();
        // The province list is opened directly, not from the intent the area field started.
        ActCityOne one = open(ActCityOne.class);
        assertRowShown((ListView) one.findViewById(R.id.listview));
        // Rows 2, 0 and 3 of the three pickers choose province, city and district.
        Intent toTwo = pick(one, R.id.listview, 2);
        ActCityTwo two = Robolectric.buildActivity(ActCityTwo.class, toTwo).setup().get();
        Intent toThree = pick(two, R.id.listview, 0);
        ActCityThree three = Robolectric.buildActivity(ActCityThree.class, toThree).setup().get();
        pick(three, R.id.listview, 3);
        // The chosen area appears on the screen after it resumes, as happens when the pickers
        // close over it.
        c.pause().resume();
        // The area text ends with a space after the district.
        assertEquals("四川省 成都市 武侯区 ", ((TextView) add.findViewById(R.id.recipient_area)).getText().toString());
        Screen.assertShown("the area", add.findViewById(R.id.recipient_area));
        type(add, R.id.recipient_name, "赵六");
        type(add, R.id.recipient_phone, "13800000004");
        type(add, R.id.recipient_address, "浆洗街4号");
        add.findViewById(R.id.submit_tv).performClick();
        assertTrue(until(() -> add.isFinishing()));
        Map<String, Object> u = UserHandler.users.get("10004");
        Map<String, Object> a = ((java.util.List<Map<String, Object>>) u.get("addresses")).get(0);
        // A single string checks the stored name, the district's area id and the joined base
        // address.
        assertEquals("赵六 240104 四川省成都市武侯区", a.get("name") + " " + a.get("area_id") + " " + a.get("address_base"));
    }

    /** A city with no districts completes the address: the province and city pickers both close. */
    @Test
    public void aCityWithoutDistrictsClosesThePickers() {
        // The city is added to the list the repository returns. The pickers see it only if they
        // read that same list, and the finally block removes it so later tests do not.
        java.util.List<com.jalrirex.area.AreaBean> all = com.jalrirex.area.AreaRepository.getInstance().loadAreas(RuntimeEnvironment.getApplication());
        com.jalrirex.area.AreaBean city = new com.jalrirex.area.AreaBean();
        city.setId("1909");
        // Parent id "19" places the city under the province picked at row 1 below.
        city.setParent_id("19");
        city.setArea_name("东莞市");
        all.add(city);
        try {
            ActCityOne one = open(ActCityOne.class);
            ActCityTwo two = Robolectric.buildActivity(ActCityTwo.class, pick(one, R.id.listview, 1)).setup().get();
            // The last row is the city added above, which has no districts, so picking it ends the
            // choice.
            pick(two, R.id.listview, ((ListView) two.findViewById(R.id.listview)).getCount() - 1);
            assertTrue(two.isFinishing() && one.isFinishing());
            // Index 1 of AddAddressActivity.areaList holds the chosen city, after the province at
            // index 0.
            assertEquals("东莞市", AddAddressActivity.areaList.get(1).getArea_name());
        } finally {
            all.remove(city);
        }
    }

    @Test
    public void passwordAndNicknameChangesAreCheckedByThePassword() {
        login("13800000007", "pass7");
        // The screen reads the account name from UserPrefs, so it is stored to match the login.
        com.jalrirex.util.prefs.UserPrefs.saveUsername("13800000007");
        UserModifyPwdActivity pwd = open(UserModifyPwdActivity.class);
        Screen.assertShown("the submit button", pwd.findViewById(R.id.submit_tv));
        type(pwd, R.id.old_pwd_et, "not-it");
        type(pwd, R.id.new_pwd_et, "pass7b");
        type(pwd, R.id.new_repwd_et, "pass7b");
        pwd.findViewById(R.id.submit_tv).performClick();
        // A wrong old password is refused by the server, which is why the wait is needed.
        assertTrue(until(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast())));
        type(pwd, R.id.old_pwd_et, "pass7");
        pwd.findViewById(R.id.submit_tv).performClick();
        assertTrue(until(() -> pwd.isFinishing() && UserSession.isLoggedIn()));
        assertEquals("pass7b", UserHandler.users.get("10007").get("password"));

        UserModifyNickNameActivity nick = open(UserModifyNickNameActivity.class);
        Screen.assertShown("the name field", nick.findViewById(R.id.nickname));
        // A name made only of digits is refused on the screen before the dialog.
        type(nick, R.id.nickname, "12345");
        type(nick, R.id.pwd, "pass7b");
        nick.findViewById(R.id.headRight).performClick();
        assertEquals("您的用户名包含特殊字符或为纯数字", ShadowToast.getTextOfLatestToast());
        type(nick, R.id.nickname, "城西人");
        nick.findViewById(R.id.headRight).performClick();
        // A confirmation dialog appears before the name is sent.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        assertTrue(until(() -> "城西人".equals(UserHandler.users.get("10007").get("username"))));
        // Logging in again under the new name makes the profile load it.
        login("城西人", "pass7b");
        UserInfoActivity me = open(UserInfoActivity.class);
        assertTrue(until(() -> "城西人".contentEquals(((TextView) me.findViewById(R.id.account_tv)).getText())));
        me.findViewById(R.id.user_name_ll).performClick();
        // Once a name has been set, the profile refuses a second change.
        assertEquals("用户名只能设置一次", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouritesAndBookmarksAreDeletedFromTheirListsAndFollowsShow() {
        login("13800000009", "pass9");
        UserFavActivity favs = open(UserFavActivity.class);
        ListView list = (ListView) favs.findViewById(R.id.con_listview);
        assertTrue(until(() -> rows(list) == 2));
        assertRowShown(list);
        // The header button puts the list in selection mode. An item click selects a row, and the
        // radio button, once confirmed, deletes the selection.
        favs.findViewById(R.id.headRight).performClick();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        favs.findViewById(R.id.right_radio_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        assertTrue(until(() -> rows(list) == 1));
        // The server record must lose the favourite too, not just the list.
        assertEquals(1, ((java.util.List<?>) UserHandler.users.get("10009").get("favorites")).size());

        UserBookMarkActivity marks = open(UserBookMarkActivity.class);
        ListView marked = (ListView) marks.findViewById(R.id.con_listview);
        assertTrue(until(() -> rows(marked) == 1));
        marks.findViewById(R.id.headRight).performClick();
        marked.performItemClick(row(marked, 0), 0, 0);
        marks.findViewById(R.id.right_radio_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        // An emptied list shows its no-data view.
        assertTrue(until(() -> rows(marked) == 0 && marks.findViewById(R.id.no_data_view).getVisibility() == View.VISIBLE));
        assertTrue(((java.util.List<?>) UserHandler.users.get("10009").get("bookmarks")).isEmpty());
        MyAttentionActivity follows = open(MyAttentionActivity.class);
        assertTrue(until(() -> rows((ListView) follows.findViewById(R.id.con_listview)) == 2));
        assertRowShown((ListView) follows.findViewById(R.id.con_listview));
    }

    /** A favourite added on an article is listed under its title, at the time it was added. */
    @Test
    public void aFavouriteAddedOnAnArticleIsListedUnderItsTitle() {
        login("13800000004", "pass4");
        // A bare Activity serves as the screen from which JumpRouter starts the article.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        com.jalrirex.model.ContentStruct row = new com.jalrirex.model.ContentStruct();
        row.setCatid("10");
        row.setId("101");
        // JumpRouter picks the article screen from this content type; the started intent is built
        // below.
        row.setContenttype("2");
        com.jalrirex.util.jump.JumpRouter.onContentClick(list, row, "test", "news");
        Activity article = Robolectric.buildActivity(com.jalrirex.activity.TxtImgRefreshCopyActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertTrue(until(() -> "New metro line opens".contentEquals(((TextView) article.findViewById(R.id.title_tv)).getText())));
        article.findViewById(R.id.img_like).performClick();
        assertTrue(until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));

        UserFavActivity favs = open(UserFavActivity.class);
        ListView favList = (ListView) favs.findViewById(R.id.con_listview);
        assertTrue(until(() -> rows(favList) == 1));
        testsupport.Screen.layOut(favList);
        View first = favList.getChildAt(favList.getHeaderViewsCount());
        testsupport.Screen.assertShown("the favourite", first);
        assertEquals("New metro line opens", ((TextView) first.findViewById(R.id.title_tv)).getText().toString());
        // The time must match the pattern yyyy-MM-dd HH:mm, for example 2024-05-01 09:30.
        assertTrue(((TextView) first.findViewById(R.id.time_tv)).getText().toString().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
    }

    @Test
    public void anAliasAccountIsAddedSwitchedToAndDeleted() {
        login("13800000004", "pass4");
        AddVestActivity add = open(AddVestActivity.class);
        type(add, R.id.cando_account, "城南旧事");
        add.findViewById(R.id.ok_btn).performClick();
        // An alias name already taken is refused by the server.
        assertTrue(until(() -> "该用户名已被使用".equals(ShadowToast.getTextOfLatestToast())));
        type(add, R.id.cando_account, "城北马甲");
        add.findViewById(R.id.ok_btn).performClick();
        assertTrue(until(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast())));
        VestManageActivity vests = open(VestManageActivity.class);
        ListView list = (ListView) vests.findViewById(R.id.list_view);
        // The list holds two rows, the main account and the new alias.
        assertTrue(until(() -> list.getCount() == 2));
        assertRowShown(list);
        // Tapping a row switches the session to that account.
        row(list, 1).performClick();
        assertTrue(until(() -> "城北马甲".equals(UserSession.getCurrentUser().getUsername())));
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.usered).getVisibility());
        row(list, 1).findViewById(R.id.delete).performClick();
        // The alias in use cannot be deleted, so the session switches back at row 0 before
        // deleting again.
        assertTrue(until(() -> "不能删除正在使用的马甲".equals(ShadowToast.getTextOfLatestToast())));
        row(list, 0).performClick();
        assertTrue(until(() -> "13800000004".equals(UserSession.getCurrentUser().getUsername())));
        row(list, 1).findViewById(R.id.delete).performClick();
        assertTrue(until(() -> list.getCount() == 1 && "删除成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void addressesAreMadeDefaultEditedAndDeletedFromTheList() {
        login("13800000005", "pass5");
        // The controller is kept so that pause and resume can reload the list after the edit.
        org.robolectric.android.controller.ActivityController<AddressListActivity> c = Robolectric.buildActivity(AddressListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddressListActivity.class)).setup();
        AddressListActivity s = c.visible().get();
        ListView list = (ListView) s.findViewById(R.id.listview);
        assertTrue(until(() -> rows(list) == 2));
        assertRowShown(list);
        // Row 1 becomes the default, and row 0 then loses its selected icon.
        row(list, 1).findViewById(R.id.default_layout).performClick();
        assertTrue(until(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()) && row(list, 1).findViewById(R.id.default_icon).isSelected()));
        assertFalse(row(list, 0).findViewById(R.id.default_icon).isSelected());

        row(list, 0).findViewById(R.id.edit_layout).performClick();
        // The edit screen is built from the row's intent and arrives filled with that address.
        AddAddressActivity edit = Robolectric.buildActivity(AddAddressActivity.class, shadowOf(s).getNextStartedActivity()).setup().get();
        assertEquals("春熙路3号", ((TextView) edit.findViewById(R.id.recipient_address)).getText().toString());
        type(edit, R.id.recipient_address, "春熙路5号");
        edit.findViewById(R.id.submit_tv).performClick();
        assertTrue(until(() -> edit.isFinishing()));
        // Resuming the list reloads it, so the edited address shows.
        c.pause().resume();
        assertTrue(until(() -> ((TextView) row(list, 0).findViewById(R.id.user_address)).getText().toString().endsWith("春熙路5号")));

        // Deleting the default row leaves one address, which the server then marks as default.
        row(list, 1).findViewById(R.id.delete_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        assertTrue(until(() -> rows(list) == 1 && "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(((java.util.List<Map<String, Object>>) UserHandler.users.get("10005").get("addresses")).get(0).get("is_default").equals(true));
    }

    /** The list's delete dialog, shown again for a second address, deletes that address. */
    @Test
    public void twoAddressesAreDeletedOneAfterTheOther() {
        login("13800000005", "pass5");
        AddressListActivity s = Robolectric.buildActivity(AddressListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddressListActivity.class)).setup().visible().get();
        ListView list = (ListView) s.findViewById(R.id.listview);
        assertTrue(until(() -> rows(list) == 2));
        // The second deletion checks that the dialog shown again acts on the new row, not on the
        // one already gone.
        row(list, 0).findViewById(R.id.delete_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        assertTrue(until(() -> rows(list) == 1));
        row(list, 0).findViewById(R.id.delete_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        assertTrue(until(() -> ((java.util.List<?>) UserHandler.users.get("10005").get("addresses")).isEmpty()));
    }

    @Test
    public void aFollowedChannelIsDroppedFromMyFollows() {
        login("13800000005", "pass5");
        MyFollowActivity s = open(MyFollowActivity.class);
        // The follow list sits inside a page of the view pager, which is found by its view class.
        ListView list = (ListView) pageOf(s.findViewById(R.id.view_pager), MyVideoFollowView.class).findViewById(R.id.con_listview);
        assertTrue(until(() -> rows(list) == 2));
        assertRowShown(list);
        s.findViewById(R.id.headRight).performClick();
        list.performItemClick(row(list, 0), 0, 0);
        // Selection mode and the item click work as on the favourites list, but the delete button
        // belongs to the page.
        pageOf(s.findViewById(R.id.view_pager), MyVideoFollowView.class).findViewById(R.id.right_radio_button).performClick();
        assertTrue(until(() -> rows(list) == 1 && "已取消关注".equals(ShadowToast.getTextOfLatestToast())));
        // Only follow 302 remains.
        assertEquals("[302]", UserHandler.users.get("10005").get("follows").toString());
    }

    static View pageOf(View parent, Class<?> type) {
        // Depth-first search that checks the view itself before its children. It returns the first
        // match found, or null if no view in the tree is of the type.
        if (type.isInstance(parent)) return parent;
        if (parent instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) parent).getChildCount(); i++) {
                View v = pageOf(((android.view.ViewGroup) parent).getChildAt(i), type);
                if (v != null) return v;
            }
        return null;
    }

    @Test
    public void aPhoneIsAuthenticatedWithTheAccountPasswordAndTheSmsCode() {
        // The login uses an account name, not a phone, and the account is "10010".
        login("城东", "pass10");
        com.jalrirex.activity.AuthenticationPhoneActivity s = open(com.jalrirex.activity.AuthenticationPhoneActivity.class);
        Screen.assertShown("the submit button", s.findViewById(R.id.submit_tv));
        String phone = "13300000010";
        type(s, R.id.reg_mobile_et, phone);
        s.findViewById(R.id.getIdentifyingCode).performClick();
        assertTrue(until(() -> UserHandler.sentCodes.containsKey(phone)));
        type(s, R.id.reg_yzm_et, UserHandler.sentCodes.get(phone));
        s.findViewById(R.id.submit_tv).performClick();
        // The login password is checked on the screen after the code, before any request.
        assertEquals("请输入登录密码", ShadowToast.getTextOfLatestToast());
        type(s, R.id.reg_password_et, "pass10");
        s.findViewById(R.id.submit_tv).performClick();
        assertTrue(until(() -> s.isFinishing()));
        // Authentication marks the session's user as having a checked mobile and stores the phone
        // on the server record.
        assertTrue(UserSession.getCurrentUser().isMobile_checked());
        assertEquals(phone, UserHandler.users.get("10010").get("mobile"));
    }
}
