package com.jalrirex.activity;

import static com.jalrirex.activity.Screens.settle;
import static com.jalrirex.activity.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrirex.activity.home.MainActivity;
import com.jalrirex.activity.user.LoginActivity;
import com.jalrirex.activity.SettingActivity;
import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;
import com.jalrirex.fragment.home.ActivityPageFragment;
import com.jalrirex.fragment.home.HomePageFragment;
import com.jalrirex.fragment.home.LivePageFragment;
import com.jalrirex.fragment.home.MinePageFragment;
import com.jalrirex.fragment.home.ServicePageFragment;
import com.jalrirex.model.ChannelEntity;
import com.jalrirex.model.ChannelManage;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.util.prefs.HomeTopGalleryCache;
import com.jalrirex.view.ChannelOtherViewNew;
import com.jalrirex.view.dialog.PointNoticeBigDialog;
import com.jalrirex.view.publicaccount.PublicAccountListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.StandInServer;
import testsupport.Screen;
import testsupport.StandIn;

/** MainActivity's tabs (home feed and channels, live, service, activity, mine) on the stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @Before
    public void start() {
        StandIn.start();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ChannelManage.channelManage = null; // the channel table of this run's database
        CustomApplication.lastLocation = "0.0"; // no location fix yet, as at a fresh start
    }

    private void open() {
        // Started as the splash starts it.
        Intent intent = new Intent(app, MainActivity.class).putExtra("mWapUrl", (String) null);
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
        assertTrue(settle(() -> tab(MinePageFragment.class) != null));
    }

    private Fragment tab(Class<? extends Fragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f) && f.getView() != null) return f;
        return null;
    }

    private boolean shows(Class<? extends Fragment> type, String... wanted) {
        List<String> shown = texts(tab(type).getView());
        for (String w : wanted) if (!shown.contains(w)) return false;
        return true;
    }

    @Test
    public void homeShowsItsChannelTabsAndFeedAndAnAddedChannelIsKept() {
        open();
        assertTrue(settle(() -> shows(HomePageFragment.class, "要闻", "图片", "New metro line opens", "Library opens at night")));
        Screens.assertShows(main.getWindow().getDecorView(), "New metro line opens");

        tab(HomePageFragment.class).getView().findViewById(R.id.add_channel).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ChannelOtherViewNew others = (ChannelOtherViewNew) ((LinearLayout) popup.getContentView().findViewById(R.id.otherChannel)).getChildAt(0);
        GridView grid = others.otherGridView;
        int row = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) if ("视频".equals(((ChannelEntity) grid.getAdapter().getItem(i)).getName())) row = i;
        assertTrue(row >= 0);
        Screen.layOut(grid); // the popup at 480x800: a grid given no room has no cell to tap
        View cell = grid.getChildAt(row - grid.getFirstVisiblePosition());
        assertTrue("the channel's cell is laid out", cell != null && cell.getHeight() > 0);
        grid.performItemClick(cell, row, row);
        List<String> kept = new ArrayList<>();
        for (ChannelEntity c : ChannelManage.getManage(((CustomApplication) app).getSqlHelper()).getUserChannel().getLists()) kept.add(c.getName());
        assertEquals(java.util.Arrays.asList("要闻", "图片", "视频"), kept);
    }

    /** A location fix in 青羊区 (510105) adds that area's channel after 要闻; its page lists the area's contents. */
    @Test
    public void locationAddsTheAreaChannelAndItsPageListsTheAreaContents() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(104.03);
        fix.setLatitude(30.69);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        ((CustomApplication) app).locationClient.start();
        open();
        assertTrue(settle(() -> shows(HomePageFragment.class, "要闻", "青羊政务服务", "图片")));
        Screens.tap(tab(HomePageFragment.class).getView(), "青羊政务服务");
        ViewPager pager = tab(HomePageFragment.class).getView().findViewById(R.id.vpViewPager);
        assertEquals(1, pager.getCurrentItem());
        View page = ((HomePageFragment) tab(HomePageFragment.class)).getCurrentPageView();
        assertTrue(page instanceof PublicAccountListView);
        // the position's newest contents (column 10) on top, the area's list (mobileRelation 510105) below
        assertTrue(settle(() -> texts(page).contains("Library opens at night")));
        RecyclerView list = page.findViewById(R.id.RecyclerView);
        // the area's list may still be on its way: scroll to the end as it grows
        assertTrue(settle(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return texts(page).contains("Bridges, then and now");
        }));
        // an area channel is shown, never stored
        List<String> kept = new ArrayList<>();
        for (ChannelEntity c : ChannelManage.getManage(((CustomApplication) app).getSqlHelper()).getUserChannel().getLists()) kept.add(c.getName());
        assertEquals(java.util.Arrays.asList("要闻", "图片"), kept);
        CustomApplication.lastLocation = "0.0";
    }

    /** Logged out, the first start of the day shows the login float (积分提示大弹窗); its button opens login; not again that day. */
    @Test
    public void loggedOutStartShowsTheLoginFloatOnceADay() {
        open();
        Dialog float3 = ShadowDialog.getLatestDialog();
        assertTrue(float3 instanceof PointNoticeBigDialog && float3.isShowing());
        Screen.assertShown("the float's login button", float3.findViewById(R.id.login_btn_txt));
        float3.findViewById(R.id.login_btn_txt).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(float3.isShowing());
        ShadowDialog.reset();
        open();
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** With no config kept yet, a pause before it arrives (the permission prompt) still leaves it to build the pages. */
    @Test
    public void aConfigArrivingAfterAPauseStillBuildsThePages() {
        StandIn.waitForRequests(); // the application's own fetch at its start
        new java.io.File(com.jalrirex.common.AppConstants.DATA_PATH + "sys").delete();
        synchronized (backend.State.class) { // the stand-in answers once the screen has paused and resumed
            main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().pause().resume().get();
        }
        assertTrue(settle(() -> tab(MinePageFragment.class) != null));
    }

    @Test
    public void liveServiceAndActivityTabsShowTheirLists() {
        open();
        View screen = main.getWindow().getDecorView();
        assertTrue(settle(() -> shows(ServicePageFragment.class, "Life", "Car life", "Sunny")));
        Screens.tap(main.findViewById(R.id.table), "服务");
        Screens.assertShows(screen, "Car life"); // a service block's menu
        Screens.assertShows(screen, "Sunny"); // the weather header
        assertTrue(settle(() -> shows(ActivityPageFragment.class, "进行中", "已结束", "Lantern night, live")));
        Screens.tap(main.findViewById(R.id.table), "活动");
        Screens.assertShows(screen, "Lantern night, live");
        assertTrue(texts(tab(LivePageFragment.class).getView()).toString(), settle(() -> shows(LivePageFragment.class, "City TV 1")));
        Screens.tap(main.findViewById(R.id.table), "看度直播");
        Screens.assertShows(screen, "City TV 1");
    }

    @Test
    public void mineTabLoggedOutOffersLoginAndAsksForItBeforeFavourites() {
        open();
        View mine = tab(MinePageFragment.class).getView();
        Screens.tap(main.findViewById(R.id.table), "我的");
        Screen.assertShown("the mine tab's login row", mine.findViewById(R.id.unlogin_layout));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.unlogin_layout).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.logined_layout).getVisibility());
        mine.findViewById(R.id.my_favorite).performClick();
        assertEquals(app.getString(R.string.first_login), ShadowToast.getTextOfLatestToast());
        mine.findViewById(R.id.unlogin_layout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        mine.findViewById(R.id.setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The names of the user's channels kept in the channel table. */
    private List<String> keptChannels() {
        List<String> kept = new ArrayList<>();
        for (ChannelEntity c : ChannelManage.getManage(((CustomApplication) app).getSqlHelper()).getUserChannel().getLists()) kept.add(c.getName());
        return kept;
    }

    /** The home top gallery's cache gives back an item whose title and description hold "@" and ";;", its fields in place. */
    @Test
    public void aCachedTopGalleryItemWithSeparatorsInItsTextLoadsWhole() {
        ContentStruct item = new ContentStruct();
        item.setId("101");
        item.setCatid("10");
        item.setTitle("Metro @ night;; opens");
        item.setDescription("a@b;;c");
        item.setThumb("http://127.0.0.1:18080/p.png");
        HomeTopGalleryCache.saveList(Collections.singletonList(item));
        List<ContentStruct> back = HomeTopGalleryCache.loadList();
        assertEquals(1, back.size());
        assertEquals("Metro \uFF20 night\uFF1B\uFF1B opens", back.get(0).getTitle());
        assertEquals("http://127.0.0.1:18080/p.png", back.get(0).getThumb());
    }

    /** In the channel popup's edit mode (a long press) a tapped channel goes back to the others and is no longer kept. */
    @Test
    public void aChannelRemovedInThePopupIsNoLongerKept() {
        open();
        assertTrue(settle(() -> shows(HomePageFragment.class, "要闻", "图片")));
        tab(HomePageFragment.class).getView().findViewById(R.id.add_channel).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        GridView mine = popup.getContentView().findViewById(R.id.userGridView);
        testsupport.Screen.layOut(mine);
        int row = -1;
        for (int i = 0; i < mine.getAdapter().getCount(); i++) if ("图片".equals(((ChannelEntity) mine.getAdapter().getItem(i)).getName())) row = i;
        mine.getOnItemLongClickListener().onItemLongClick(mine, mine.getChildAt(row), row, row);
        mine.performItemClick(mine.getChildAt(row), row, row);
        testsupport.Screen.layOut(mine);
        int before = mine.getAdapter().getCount();
        assertTrue(settle(() -> mine.getAdapter().getCount() == before - 1));
        popup.dismiss();
        assertEquals(java.util.Arrays.asList("要闻"), keptChannels());
    }

    /**
     * The recommended page's icon of a web page (its value "login;;url") opens the page. The page is
     * built as HomePageFragment expects its "推荐" page to be (the fragment builds none itself).
     */
    @Test
    public void aHomeIconOfAWebPageOpensIt() {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.jalrirex.view.homepage.HomeAggregationView page = new com.jalrirex.view.homepage.HomeAggregationView(host);
        host.setContentView(page);
        page.loadData("推荐");
        page.refresh();
        assertTrue(settle(() -> texts(page).contains("Web page")));
        Screens.tap(page, "Web page");
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(com.jalrirex.activity.WebInnerOpenActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/page/about.html", web.getStringExtra("webUrl"));
    }

    /** A location in 青羊区 (510105) with a home feed that answers no groups: the area's group is the page's only group. */
    @Test
    public void theAreaGroupShowsWhenTheHomeFeedHasNoGroups() {
        StandInServer.route("/mobApi/api/feed/", req -> "{\"code\":1,\"message\":\"busy\"}");
        CustomApplication.lastLocation = "104.03:30.69";
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.jalrirex.view.homepage.HomeAggregationView page = new com.jalrirex.view.homepage.HomeAggregationView(host);
        host.setContentView(page);
        page.loadData("推荐");
        page.refresh();
        assertTrue(settle(() -> texts(page).contains("青羊政务服务")));
        assertEquals(1, page.getAdapter().getGroupCount());
        CustomApplication.lastLocation = "0.0";
    }

    /** Each TV channel of the live tab shows the programme of its schedule that runs now. */
    @Test
    public void liveTabShowsWhatEachTvChannelIsShowingNow() {
        open();
        Screens.tap(main.getWindow().getDecorView(), "看度直播");
        View live = tab(LivePageFragment.class).getView();
        List<String> now = new ArrayList<>();
        assertTrue(settle(() -> {
            now.clear();
            for (String t : texts(live)) if (t.startsWith("正在播放:")) now.add(t);
            return now.size() >= 2;
        }));
        testsupport.Screen.assertShown("what City TV 1 shows", Screens.find(live, now.get(0)));
    }

    /** Logged in, the mine tab shows the user's name and points (the user info's points account). */
    @Test
    public void mineTabLoggedInShowsTheUsersNameAndPoints() {
        StandIn.login("13800000001", "pass1234");
        try {
            open();
            Screens.tap(main.getWindow().getDecorView(), "我的");
            View mine = tab(MinePageFragment.class).getView();
            TextView name = mine.findViewById(R.id.userName), points = mine.findViewById(R.id.bounds);
            assertTrue(settle(() -> "13800000001".contentEquals(name.getText()) && "120".contentEquals(points.getText())));
            testsupport.Screen.assertShown("the user's name", name);
            testsupport.Screen.assertShown("the user's points", points);
        } finally {
            com.jalrirex.util.user.UserSession.clearUser();
        }
    }

    /** Feedback opens the stand-in's form page in the web screen; the form sent back is stored and thanked for. */
    @Test
    public void feedbackOpensAFormPageThatTakesWhatIsSent() throws Exception {
        open();
        tab(MinePageFragment.class).getView().findViewById(R.id.feedback).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        String url = web.getStringExtra("webUrl");
        assertTrue(url, url.startsWith("http://127.0.0.1:18080/mobApi/index.php?m=formguide&"));
        Robolectric.buildActivity(com.jalrirex.activity.WebInnerOpenActivity.class, web).setup();
        // What the web view loads, and the form it shows sent back as a browser sends it.
        okhttp3.OkHttpClient http = new okhttp3.OkHttpClient();
        String form = http.newCall(new okhttp3.Request.Builder().url(url).build()).execute().body().string();
        java.util.regex.Matcher action = java.util.regex.Pattern.compile("<form method=\"post\" action=\"([^\"]*)\"").matcher(form);
        assertTrue(form, action.find() && form.contains("name=\"content\""));
        okhttp3.HttpUrl to = okhttp3.HttpUrl.get(url).resolve(action.group(1).replace("&amp;", "&"));
        String sent = http.newCall(new okhttp3.Request.Builder().url(to)
                .post(new okhttp3.FormBody.Builder().add("content", "字太小了").add("contact", "13800000001").build()).build()).execute().body().string();
        assertTrue(sent, sent.contains("提交成功"));
    }

    /** The service tab's banner (column 1671) shows after the first block; a tap on it opens its content. */
    @Test
    public void serviceTabShowsItsBannerAndItsTapOpensTheContent() {
        open();
        Screens.tap(main.findViewById(R.id.table), "服务");
        LinearLayout blocks = tab(ServicePageFragment.class).getView().findViewById(R.id.view);
        assertTrue(settle(() -> blocks.getChildCount() > 1 && blocks.getChildAt(1).findViewById(R.id.banner) != null));
        com.youth.banner.Banner banner = blocks.getChildAt(1).findViewById(R.id.banner);
        testsupport.Screen.assertShown("service banner", banner);
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        for (int i = 0; i < pages.getChildCount(); i++) { // the page on screen: the column's newest content
            if (pages.getChildAt(i).getLeft() == pages.getScrollX()) pages.getChildAt(i).performClick();
        }
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(TxtImgRefreshCopyActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("167101", opened.getStringExtra("conID"));
    }

    /** On a day whose driving limit names a single plate end number, the service tab shows it with the weather. */
    @Test
    public void serviceTabShowsADrivingLimitOfOneNumber() {
        StandInServer.route("/whNewsSys/api/tqXh", req -> "{\"code\":0,\"data\":{\"tianqi\":{\"weather\":\"Sunny\",\"temp\":\"20\",\"tempn\":\"12\"},"
                + "\"xianhao\":{\"num\":[\"7\"],\"time\":[\"7:30\",\"20:00\"]}}}");
        open();
        assertTrue(settle(() -> shows(ServicePageFragment.class, "Sunny", "限行尾号", "7")));
    }

    /** Mine tab: the 地址修改 row opens the area picker at the user's area; 确定 saves the area with the stand-in. */
    @Test
    public void mineTabAreaRowOpensTheAreaPickerAndSavesTheArea() {
        StandIn.login("13800000001", "pass1234");
        open();
        Screens.tap(main.findViewById(R.id.table), "我的");
        View row = tab(MinePageFragment.class).getView().findViewById(R.id.rl_area);
        testsupport.Screen.layOut(row);
        tab(MinePageFragment.class).getView().findViewById(R.id.main_scroll_view).scrollTo(0, row.getTop()); // the user scrolls down to it
        testsupport.Screen.assertShown("地址修改 row", row);
        Screens.tap(row, "地址修改");
        PopupWindow picker = shadowOf(app).getLatestPopupWindow();
        assertTrue(picker instanceof com.jalrirex.area.AddressPickerPopup && picker.isShowing());
        picker.getContentView().findViewById(R.id.btn_myinfo_sure).performClick();
        assertFalse(picker.isShowing());
        assertTrue(settle(() -> "ok".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** The screen turned while the service tab loads: the old tab's answers are dropped, the new tab shows its blocks. */
    @Test
    public void aTurnWhileTheServiceTabLoadsShowsItOnTheNewScreen() {
        org.robolectric.android.controller.ActivityController<MainActivity> screen =
                Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("mWapUrl", (String) null)).setup().visible();
        main = screen.get();
        assertTrue(settle(() -> tab(ServicePageFragment.class) != null));
        // The service tab's banner content is held until the screen has turned, so it lands on the old tab.
        final java.util.concurrent.CountDownLatch turned = new java.util.concurrent.CountDownLatch(1);
        final StandInServer.Route pages = ((java.util.Map<String, StandInServer.Route>) org.robolectric.util.ReflectionHelpers.getStaticField(StandInServer.class, "routes")).get("/mobApi/api/categoryPage/");
        StandInServer.route("/mobApi/api/categoryPage/1671/", req -> {
            turned.await(5, java.util.concurrent.TimeUnit.SECONDS);
            req.rest = "1671/" + req.rest;
            return pages.handle(req);
        });
        org.robolectric.shadows.ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS); // its refresh starts
        main = screen.recreate().get();
        turned.countDown();
        assertTrue(StandIn.waitForRequests());
        assertTrue(settle(() -> tab(ServicePageFragment.class) != null && shows(ServicePageFragment.class, "Life", "Car life", "Sunny")));
    }
}
