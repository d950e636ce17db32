/*
 * Drives the filling-station screens end to end under Robolectric. Each test builds an activity
 * from an Intent, clicks or taps its views, and waits with until for asynchronous answers. It then
 * asserts on adapters, toasts, dialogs, popups and the next started activity. setUp and tearDown
 * reset the user and process state, and setUp plants one last-known GPS location for every test.
 * Screens reached through startActivity are built by hand from the captured Intent, because
 * Robolectric only records that Intent and does not launch the activity.
 */
package com.dralezo;

import static com.dralezo.CarLifeScreensTest.click;
import static com.dralezo.CarLifeScreensTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.dralezo.activity.filling.FillMapStationActivity;
import com.dralezo.activity.filling.FillingPicDetialActivity;
import com.dralezo.activity.filling.FillingStationActivity;
import com.dralezo.activity.filling.FillingStationDetialsActivity;
import com.dralezo.activity.filling.NotifyFillingActivity;
import com.dralezo.activity.login.LoginForCarLifeActivity;
import com.dralezo.activity.search.SearchFillingStationActivity;
import com.dralezo.model.LoginModel;
import com.google.gson.Gson;
import com.jalrirex.app.CustomApplication;
import android.app.Dialog;
import org.robolectric.shadows.ShadowDialog;
import com.dralezo.model.FillStationListModel;
import com.jalrirex.app.R;
import com.jalrirex.model.UserInfo;
import com.jalrirex.view.popupwindow.PopupWindowShare;
import com.jalrirex.util.user.UserSession;
import org.robolectric.shadows.ShadowToast;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testsupport.Screen;
import testsupport.StandIn;

/** Filling stations: the near/home/work tabs, the map, the detail, search and price alerts. */
@RunWith(RobolectricTestRunner.class)
public class CarLifeStationsTest {

    @Before
    public void setUp() {
        // Each test starts with StandIn started, no signed-in user and reset process state; any
        // test that needs a user signs in itself.
        StandIn.start();
        UserSession.clearUser();
        CarLifeScreensTest.resetProcessState();
        // A fixed fix is set as the GPS provider's last known location on the LocationManager
        // shadow, so a screen that asks that provider gets these coordinates without a live fix.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.579117);
        here.setLongitude(104.072399);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** The app's seeded user 10001, who has a car and a home and a work address in car life's seed. */
    static void signInAsSeedUser() {
        // The user is written straight into UserSession.currentUser with no login request; its id
        // matches the kanduId extra and the login check used by later tests.
        UserInfo user = new UserInfo();
        user.setUserid("10001");
        user.setUsername("13800000001");
        user.setAvatar("");
        UserSession.currentUser = user;
    }

    /** The next test's application starts with no user (it reads the user while it starts). */
    @After
    public void tearDown() {
        UserSession.clearUser();
        CarLifeScreensTest.resetProcessState();
    }

    /** Near, home and work tabs list the stations nearest to each; the near and the work maps show the station nearest to each; its panel opens the detail. */
    @Test
    public void tabsListStationsAndTheMapOpensTheDetail() {
        // The seed user is signed in before setup so that the home and work tabs have that user's
        // addresses to list stations near.
        signInAsSeedUser();
        ActivityController<FillingStationActivity> c = Robolectric.buildActivity(FillingStationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FillingStationActivity.class)).setup();
        final ViewPager pager = c.get().findViewById(R.id.vp_view);
        // The wait needs three adapter pages and three child views, so getChildAt can reach every
        // tab's list; the expected names are indexed by tab position: 0 near, 1 home, 2 work.
        assertTrue(until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3 && pager.getChildCount() == 3));
        String[] nearest = {"中石油天府大道站", "中海油科华北路站", "中石油金牛大道站"};
        for (int tab = 0; tab < 3; tab++) {
            final ListView rows = pager.getChildAt(tab).findViewById(R.id.filling_list_view);
            // The lists fill asynchronously, so the wait needs item 0 to be non-null as well as a
            // count above zero before its name is read.
            assertTrue(until(() -> rows.getAdapter().getCount() > 0 && rows.getAdapter().getItem(0) != null));
            assertEquals(nearest[tab], ((FillStationListModel.ContentsBean) rows.getAdapter().getItem(0)).getStationname());
            if (tab == 0) {
                // Only the first tab is laid out and checked for a visible row; the other tabs are
                // checked through their adapter data alone.
                Screen.layOut(rows);
                Screen.assertShown("the first tab's nearest station", rows.getChildAt(0).findViewById(R.id.tv));
            }
        }

        // The first tab's map switch must send fromType 1000 and the third tab's must send 1002,
        // as asserted below.
        click(pager.getChildAt(0).findViewById(R.id.moshi));
        Intent map = shadowOf(c.get()).getNextStartedActivity();
        assertEquals("1000", map.getStringExtra("fromType"));
        // The map is built from the captured Intent; its panel shows the nearest station, and
        // clicking the panel starts the detail for that station's id s1.
        FillMapStationActivity m = Robolectric.buildActivity(FillMapStationActivity.class, map).setup().get();
        assertEquals("中石油天府大道站", ((TextView) m.findViewById(R.id.tv)).getText().toString());
        click(m.findViewById(R.id.contentlay));
        Intent detail = shadowOf(m).getNextStartedActivity();
        assertNotNull(detail);
        assertEquals("s1", detail.getStringExtra("stationId"));

        // getNextStartedActivity takes the next queued Intent, so the work map's Intent is not
        // mixed up with the earlier ones already read.
        click(pager.getChildAt(2).findViewById(R.id.moshi));
        Intent workMap = shadowOf(c.get()).getNextStartedActivity();
        assertEquals("1002", workMap.getStringExtra("fromType"));
        FillMapStationActivity w = Robolectric.buildActivity(FillMapStationActivity.class, workMap).setup().get();
        assertEquals("中石油金牛大道站", ((TextView) w.findViewById(R.id.tv)).getText().toString());
    }

    /**
     * Sends a down event and then an up event 50 ms later at (0,0) through dispatchTouchEvent
     * instead of performClick, so the view's touch handling sees a full press and release.
     */
    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /**
     * A station opened as a pushed link opens it shows its name and prices; a like counts once
     * (a second one gets the code's own "already liked"), navigation ends at the station, sharing
     * takes the stand-in's link, a comment sent from the bottom bar is listed, and the panorama
     * screen takes the station's place.
     */
    @Test
    public void detailLikesNavigatesSharesAndComments() {
        // The login goes through AccountScreensTest.login with the seed account's phone and
        // password, unlike signInAsSeedUser, so the like and comment requests below run after a
        // real login.
        com.jalrirex.activity.user.AccountScreensTest.login("13800000001", "pass1234");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), FillingStationDetialsActivity.class);
        i.putExtra("stationId", "s2");
        i.putExtra("fromType", "1000");
        FillingStationDetialsActivity d = Robolectric.buildActivity(FillingStationDetialsActivity.class, i).setup().get();
        // The detail is filled after an asynchronous load, so the wait needs the name view to
        // exist and to show the name expected for s2.
        assertTrue(until(() -> d.findViewById(R.id.fillingname) != null
                && "中石化人民南路站".contentEquals(((TextView) d.findViewById(R.id.fillingname)).getText())));
        Screen.assertShown("the station's name", d.findViewById(R.id.fillingname));
        Screen.assertShown("its 95# price", d.findViewById(R.id.tv_yj_jw));
        // The price text includes the currency sign, so the check compares the exact formatted
        // string.
        assertEquals("￥7.44", ((TextView) d.findViewById(R.id.tv_yj_jw)).getText().toString());

        final TextView likes = d.findViewById(R.id.like_txt);
        // The first tap raises the count to 1; the second tap must leave the count alone and
        // produce a toast instead.
        tap(d.findViewById(R.id.like_layout));
        assertTrue(until(() -> "1".contentEquals(likes.getText())));
        tap(d.findViewById(R.id.like_layout));
        assertEquals("已赞", ShadowToast.getTextOfLatestToast());

        // The toast says navigation could not open, yet BaiduMapNavigation.lastOption still holds
        // the requested end point, whose latitude must be 30.63.
        click(d.findViewById(R.id.daohang));
        assertEquals("无法打开百度导航", ShadowToast.getTextOfLatestToast());
        assertEquals(30.63, BaiduMapNavigation.lastOption.endPoint.latitude, 1e-6);

        // The share popup is the latest PopupWindow known to the application shadow, and it must
        // be a showing PopupWindowShare.
        click(d.findViewById(R.id.img_share));
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share instanceof PopupWindowShare && share.isShowing());

        // Send is first clicked with an empty box and must only toast. The list count is read
        // after that click, so the later growth comes from the typed comment alone.
        click(d.findViewById(R.id.rl_comment));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(popup.getContentView().findViewById(R.id.send));
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        final ListView list = d.findViewById(R.id.list_view);
        final int before = list.getAdapter().getCount();
        ((EditText) popup.getContentView().findViewById(R.id.v_b_edittext)).setText("这里的95号便宜");
        click(popup.getContentView().findViewById(R.id.send));
        assertTrue(until(() -> list.getAdapter().getCount() > before));

        // The panorama screen is built directly, with the coordinates passed as string extras; the
        // longitude 104.07 must reach the PanoramaView's lon field.
        Intent pano = new Intent(d, FillingPicDetialActivity.class).putExtra("elat", "30.63").putExtra("elon", "104.07");
        FillingPicDetialActivity p = Robolectric.buildActivity(FillingPicDetialActivity.class, pano).setup().get();
        assertEquals(104.07, ((PanoramaView) p.findViewById(R.id.panorama)).lon, 1e-6);
    }

    /** The repeat-login action sent by another installed app shows no logout dialog. */
    @Test
    public void anotherAppsRepeatLoginBroadcastShowsNoDialog() throws Exception {
        // A second package is installed so createPackageContext can give a Context for it, and the
        // broadcast is sent from that context instead of from the app.
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.content.pm.PackageInfo other = new android.content.pm.PackageInfo();
        other.packageName = "com.example.other";
        shadowOf(app.getPackageManager()).installPackage(other);
        // A screen is set up first so one is alive when the action arrives; idling the main looper
        // then delivers the broadcast before the check that no dialog appeared.
        Robolectric.buildActivity(FillingPicDetialActivity.class, new Intent(app, FillingPicDetialActivity.class)
                .putExtra("elat", "30.63").putExtra("elon", "104.07")).setup();
        app.createPackageContext("com.example.other", 0).sendBroadcast(new Intent("com.jalrirex.app_com.userinfo.repeat.login"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    /** Search opened from the station list finds a brand's stations and the 98# sellers. */
    @Test
    public void searchFromTheListFindsByBrandAndFuel() {
        SearchFillingStationActivity s = openSearchFromTheList();
        final ListView lv = s.findViewById(R.id.filling_list_view);
        // One brand filter must put the expected station first, and the map switch must be visible
        // on the search screen.
        click(s.findViewById(R.id.tv_zsh));
        assertTrue(until(() -> lv.getAdapter().getCount() > 0 && lv.getAdapter().getItem(0) != null));
        assertEquals("中石化人民南路站", ((FillStationListModel.ContentsBean) lv.getAdapter().getItem(0)).getStationname());
        assertEquals(View.VISIBLE, s.findViewById(R.id.moshi).getVisibility());
        // The fuel filter sets the box to 98# and lists again. The wait needs both that text and
        // s1 first, so it cannot pass on the brand list that is still showing.
        click(s.findViewById(R.id.tv_jb));
        assertTrue(until(() -> "98#".contentEquals(((TextView) s.findViewById(R.id.searchaddress)).getText())
                && lv.getAdapter().getItem(0) != null && "s1".equals(((FillStationListModel.ContentsBean) lv.getAdapter().getItem(0)).getStationId())));
        assertEquals("壳牌二环路站", ((FillStationListModel.ContentsBean) lv.getAdapter().getItem(1)).getStationname());
    }

    /** The search screen, opened from the first tab of the station list. */
    static SearchFillingStationActivity openSearchFromTheList() {
        // No user is signed in here. The list's first-tab search button is clicked, and the search
        // screen is built from the Intent that click queued.
        FillingStationActivity c = Robolectric.buildActivity(FillingStationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FillingStationActivity.class)).setup().get();
        final ViewPager pager = c.findViewById(R.id.vp_view);
        // A count above zero is enough here, because only the first tab is used.
        assertTrue(until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0 && pager.getChildCount() > 0));
        click(pager.getChildAt(0).findViewById(R.id.search));
        SearchFillingStationActivity s = Robolectric.buildActivity(SearchFillingStationActivity.class,
                shadowOf(c).getNextStartedActivity()).setup().get();
        return s;
    }

    /** Types the text in the search box and lets Enter go (the screens search on its release). */
    static void typeAndEnter(EditText box, String text) {
        // The Activity shadow makes the box the current focus. Only a key-up Enter is dispatched,
        // with no key-down before it.
        box.setText(text);
        shadowOf((android.app.Activity) box.getContext()).setCurrentFocus(box);
        box.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
    }

    /** A typed place is looked up in the city (the seeded places), its pick lists the stations nearest to it. */
    @Test
    public void searchByATypedPlaceListsTheStationsNearIt() {
        SearchFillingStationActivity s = openSearchFromTheList();
        // The typed place must give two matches, the first named as typed; clicking that match
        // lists the stations nearest to it.
        typeAndEnter(s.findViewById(R.id.searchaddress), "春熙路");
        final ListView places = s.findViewById(R.id.lvs);
        assertTrue(until(() -> places.getAdapter().getCount() == 2));
        assertEquals("春熙路", ((com.baidu.mapapi.search.core.PoiInfo) places.getAdapter().getItem(0)).name);
        shadowOf(places).performItemClick(0);
        final ListView lv = s.findViewById(R.id.filling_list_view);
        assertTrue(until(() -> lv.getAdapter().getCount() > 0 && lv.getAdapter().getItem(0) != null));
        assertEquals("民营东门加油站", ((FillStationListModel.ContentsBean) lv.getAdapter().getItem(0)).getStationname());
    }

    /**
     * A tapped price-change push (the JPush client's broadcast, MyReceiver) opens the alerts,
     * which list the stations whose price moved; a row opens the detail near the user.
     */
    @Test
    public void priceAlertsListTheStationsWhosePriceMoved() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The Intent carries JPush's notification-opened action, with the app's package as
        // category and a JSON extra whose pushType picks the price-change alert. Idling the looper
        // delivers it to the receiver.
        Intent tapped = new Intent(cn.jpush.android.api.JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName());
        app.sendBroadcast(tapped.putExtra(cn.jpush.android.api.JPushInterface.EXTRA_EXTRA, "{\"pushType\":\"StationPriceChange\"}"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The whole queue of started activities is drained, and the last Intent aimed at
        // NotifyFillingActivity is kept.
        Intent push = null;
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; )
            if (NotifyFillingActivity.class.getName().equals(i.getComponent().getClassName())) push = i;
        assertNotNull(push);
        NotifyFillingActivity n = Robolectric.buildActivity(NotifyFillingActivity.class, push).setup().get();
        final ListView lv = n.findViewById(R.id.m_list_view);
        assertTrue(until(() -> lv.getAdapter().getCount() > 0 && lv.getAdapter().getItem(0) != null));
        // Null items are skipped, so the expected four are the adapter's non-null entries.
        int rows = 0;
        for (int i = 0; i < lv.getAdapter().getCount(); i++) if (lv.getAdapter().getItem(i) != null) rows++;
        assertEquals(4, rows);
        Screen.layOut(lv);
        Screen.assertShown("the first alert", lv.getChildAt(0).findViewById(R.id.tv));
        // The first alert must start the detail for s1 with fromType 1000, the same value the near
        // tab's map used.
        shadowOf(lv).performItemClick(0);
        Intent detail = shadowOf(n).getNextStartedActivity();
        assertEquals("s1", detail.getStringExtra("stationId"));
        assertEquals("1000", detail.getStringExtra("fromType"));
    }

    /** The price alerts screen opened with a session the stand-in no longer knows, once its re-login dialog shows. */
    private NotifyFillingActivity openWithAStaleSession() {
        // Gson's fromJson(String) parses leniently, so the unquoted keys and single quotes still
        // give a LoginModel with user u-gone and token old. An empty KDUserModel and the kanduId
        // extra 10001 complete the session.
        signInAsSeedUser();
        CustomApplication.getInstance().setKdUser(new com.dralezo.model.KDUserModel());
        CustomApplication.getInstance().setLoginModel(new Gson().fromJson(
                "{resultcode:'1000',contents:{userId:'u-gone',tokencode:'old',kanduId:''}}", LoginModel.class));
        NotifyFillingActivity n = Robolectric.buildActivity(NotifyFillingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NotifyFillingActivity.class).putExtra("kanduId", "10001")).setup().get();
        // The helper returns only once a dialog is showing, so callers can fetch it through
        // ShadowDialog.getLatestDialog.
        assertTrue(until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        return n;
    }

    /** A session the stand-in no longer knows answers 1008; the screen asks to log in again and opens car-life login. */
    @Test
    public void aStaleSessionAsksToLogInAgain() {
        NotifyFillingActivity n = openWithAStaleSession();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("账号在其他设备上登录!请重新登录", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // In this dialog it is the cancel button that must start car-life login, with type 2 in
        // the Intent.
        click(dialog.findViewById(R.id.cancel_btn));
        Intent again = shadowOf(n).getNextStartedActivity();
        assertEquals(LoginForCarLifeActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(2, again.getIntExtra("type", 0));
    }

    /** Logging out from that dialog before any location is known ends with a failure message, and the wait dialog closes. */
    @Test
    public void aStaleSessionLogsOutBeforeAnyLocationIsKnown() {
        openWithAStaleSession();
        // The coordinates are cleared after the dialog opens and before confirming, so the logout
        // runs with no known location; the dialog must close and the failure toast must follow.
        CustomApplication.getInstance().setLatitude("");
        CustomApplication.getInstance().setLongitude("");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        assertEquals("退出失败", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Login from the hub: empty fields get the code's own message; the app's account then
     * signs in to car life and the hub shows the user.
     */
    @Test
    public void loginFromTheHubSignsInToCarLife() {
        // The hub is built without an Intent, and the test waits until CustomApplication holds a
        // LoginModel before the login button is used.
        com.dralezo.activity.mainmenu.MainMenuActivity hub = Robolectric.buildActivity(
                com.dralezo.activity.mainmenu.MainMenuActivity.class).setup().get();
        assertTrue(until(() -> CustomApplication.getInstance().getLoginModel() != null));
        click(hub.findViewById(R.id.login));
        Intent open = shadowOf(hub).getNextStartedActivity();
        LoginForCarLifeActivity login = Robolectric.buildActivity(LoginForCarLifeActivity.class, open).setup().get();
        // Submitting with both fields empty must give the empty-field toast.
        click(login.findViewById(R.id.login_submit_tv));
        assertEquals("用户名或密码不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.login_account_et)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText("pass1234");
        click(login.findViewById(R.id.login_submit_tv));
        // isFinishing shows that the login screen closed itself; the LoginModel's kanduId must
        // then be the seed user's 10001.
        assertTrue(until(login::isFinishing));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("10001", CustomApplication.getInstance().getLoginModel().getContents().getKanduId());

        // Robolectric does not deliver results by itself, so the login's result code and Intent
        // are handed to the hub with receiveResult. The hub's name view must then show the account
        // phone.
        shadowOf(hub).receiveResult(open, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        final TextView name = hub.findViewById(R.id.username);
        assertTrue(until(() -> "13800000001".contentEquals(name.getText())));
    }

    /** A wrong password closes the progress dialog and says the login failed; the screen stays for another try. */
    @Test
    public void aWrongPasswordEndsTheLoginWithAFailure() {
        LoginForCarLifeActivity login = Robolectric.buildActivity(LoginForCarLifeActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_account_et)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText("wrong1234");
        click(login.findViewById(R.id.login_submit_tv));
        // The progress dialog is captured right after submit, and the wait ends once it is
        // dismissed. Then come the failure toast and a check that the screen is not finishing.
        final Dialog progress = ShadowDialog.getLatestDialog();
        assertNotNull(progress);
        assertTrue(until(() -> !progress.isShowing()));
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertTrue(!login.isFinishing());
    }
}
