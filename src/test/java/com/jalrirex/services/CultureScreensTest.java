/*
 * Drives the culture screens under Robolectric. Each test builds an activity from an Intent made
 * by Screens.routed, from a route name and an argument. It then waits with waitShows for the
 * expected texts and checks with Screens.laidOut that they are placed on screen. Menu taps go
 * through tapMenu, which waits out the double-click guard and returns the Intent the home
 * recorded; the test builds the next screen from that Intent. The map tests read the markers from
 * BaiduMap's overlays and call its marker listener directly. The filter test reaches
 * DrawerLayout's private listeners by reflection. Every test relies on StandIn.start from the
 * @Before method.
 */
package com.jalrirex.services;

import static com.jalrirex.services.Screens.routed;
import static com.jalrirex.services.Screens.waitShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.culture.CultureActionDetailsActivity;
import com.jalrirex.culture.CultureCalendarActvity;
import com.jalrirex.culture.CultureHomeActivity;
import com.jalrirex.culture.CultureInfoActivity;
import com.jalrirex.culture.CultureMapActivity;
import com.jalrirex.culture.model.OraganizationBeanLight;
import com.jalrirex.culture.view.CultureOraganizationListView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.jalrirex.culture.CultureOraganizationDetailsActivity;
import com.jalrirex.culture.CultureUnitActivity;
import com.jalrirex.model.Block;
import com.jalrirex.view.MonthDateView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.StandInServer;
import testsupport.Screen;
import testsupport.StandIn;

/** Culture: the home with its menus, an info column, the units' tabs, an organisation's and an activity's detail. */
@RunWith(RobolectricTestRunner.class)
public class CultureScreensTest {

    @Before
    public void start() {
        StandIn.start();
    }

    /** Taps a menu as a user does, after ClickUtil's double-click time (800 ms) since any earlier tap. */
    static Intent tapMenu(android.app.Activity a, GridView grid, String name) throws InterruptedException {
        // Sleeping 850 ms clears the 800 ms window with 50 ms to spare, so a tap soon after the
        // previous one is not dropped.
        Thread.sleep(850);
        // The menu is found by name among the adapter's items. When no item matches, the loop ends
        // and an AssertionError names the missing menu.
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if (name.equals(((Block.MenusEntity) grid.getAdapter().getItem(i)).getName())) {
                // getChildAt(i) takes child i to be the item at adapter position i. That holds
                // while the grid shows from its first item.
                grid.performItemClick(grid.getChildAt(i), i, i);
                // Robolectric records the started Intent instead of launching it, and the caller
                // builds the screen from it.
                return shadowOf(a).getNextStartedActivity();
            }
        throw new AssertionError(name + " not among the menus");
    }

    @Test
    public void homeShowsItsMenusAndNewsAndOpensTheInfoAndUnitScreens() throws Exception {
        CultureHomeActivity home = Robolectric.buildActivity(CultureHomeActivity.class, routed("culture_cloud", "114")).setup().get();
        waitShows(home, "文化天府周末导览", "文化资讯", "文化单位", "文化地图", "文化日历");
        // the news of the culture column, below the banner and the menus
        ListView news = (ListView) home.findViewById(R.id.con_listview);
        // On every poll the list is scrolled past its headers so that the first news rows get
        // created. Both headlines must then be among the screen's texts.
        boolean shown = StandIn.waitFor(() -> {
            news.setSelection(news.getHeaderViewsCount());
            return Screens.texts(home).contains("非遗周末市集开幕") && Screens.texts(home).contains("城市书房新增三处");
        });
        // If the wait times out, the failure message carries the row count and every text found.
        assertTrue(news.getCount() + Screens.texts(home), shown);
        Screens.laidOut(home, "文化资讯", "非遗周末市集开幕");
        GridView menus = (GridView) home.findViewById(R.id.grid_view);

        Intent info = tapMenu(home, menus, "文化资讯");
        assertEquals(CultureInfoActivity.class.getName(), info.getComponent().getClassName());
        CultureInfoActivity infoScreen = Robolectric.buildActivity(CultureInfoActivity.class, info).setup().get();
        // Runs the main looper 300 ms forward, so work posted with a delay after setup runs before
        // the texts are awaited.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        waitShows(infoScreen, "非遗周末市集开幕", "城市书房新增三处");
        Screens.laidOut(infoScreen, "非遗周末市集开幕", "城市书房新增三处");

        Intent units = tapMenu(home, menus, "文化单位");
        assertEquals(CultureUnitActivity.class.getName(), units.getComponent().getClassName());
        CultureUnitActivity unitScreen = Robolectric.buildActivity(CultureUnitActivity.class, units).setup().get();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        waitShows(unitScreen, "文化单位", "图书馆", "文化馆", "市图书馆少儿区改造完成");
        Screens.laidOut(unitScreen, "图书馆", "市图书馆少儿区改造完成");
    }

    /** The units' tabs fail to load: the error view offers a reload, and the footer's refresh does nothing. */
    @Test
    public void unitsWhoseTabsFailToLoadShowTheErrorAndIgnoreRefresh() {
        // Every request for this category page now throws, so the units' tabs never load.
        StandInServer.route("/mobApi/api/category/2360/1.html", req -> {
            throw new IllegalStateException("busy");
        });
        CultureUnitActivity unitScreen = Robolectric.buildActivity(CultureUnitActivity.class, routed("culture_cat_big", "2360")).setup().get();
        View reminder = unitScreen.findViewById(R.id.error_reminder);
        // The error reminder turns visible once the failed load is handled.
        assertTrue(StandIn.waitFor(() -> reminder.getVisibility() == View.VISIBLE));
        // The test requires only that this click returns without an exception.
        unitScreen.findViewById(R.id.refresh_btn).performClick();
    }

    @Test
    public void organisationAndActivityDetails() {
        CultureOraganizationDetailsActivity org = Robolectric.buildActivity(CultureOraganizationDetailsActivity.class,
                routed("culture_organization_detail", "1101")).setup().get();
        waitShows(org, "武侯区文化馆", "文化馆", "武侯祠大街 1 号", "基本情况", "3200", "9:00-17:00");
        Screens.laidOut(org, "武侯祠大街 1 号", "基本情况");

        CultureActionDetailsActivity act = Robolectric.buildActivity(CultureActionDetailsActivity.class,
                routed("culture_activity_detail", "2736;;8101")).setup().get();
        waitShows(act, "周末公益讲座：成都历史", "武侯区图书馆", "武侯祠大街 8 号");
        Screens.laidOut(act, "武侯区图书馆", "武侯祠大街 8 号");
    }

    @Test
    public void calendarListsTodaysActivitiesOfTheAreaAndOpensOne() {
        CultureCalendarActvity cal = Robolectric.buildActivity(CultureCalendarActvity.class, routed("culture_calendar", "510107")).setup().get();
        // today's activity of the area (510107), not the other area's
        waitShows(cal, "周末公益讲座：成都历史");
        assertFalse(Screens.texts(cal).contains("川剧折子戏专场"));
        Screens.laidOut(cal, "周末公益讲座：成都历史");
        ListView list = (ListView) cal.findViewById(R.id.list_view);
        // A ListView numbers its header views before its rows, so the first activity sits at index
        // getHeaderViewsCount().
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(row), row, row);
        Intent detail = shadowOf(cal).getNextStartedActivity();
        assertEquals(CultureActionDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the activity's id in the conn_id extra.
        assertEquals("8101", detail.getStringExtra("conn_id"));
    }

    /** A tap in the month grid's last few pixels on the right, past its seventh whole column, picks that row's Saturday. */
    @Test
    public void aTapAtTheMonthGridsRightEdgePicksTheSaturday() {
        CultureCalendarActvity cal = Robolectric.buildActivity(CultureCalendarActvity.class, routed("culture_calendar", "510107")).setup().get();
        MonthDateView month = (MonthDateView) cal.findViewById(R.id.monthDateView);
        // Lays the month view out and draws it into a bitmap of screen size, so the view has a
        // width and its drawing has run before the taps.
        Screen.layOut(month).draw(new Canvas(Bitmap.createBitmap(Screen.WIDTH, Screen.HEIGHT, Bitmap.Config.ARGB_8888)));
        int x = month.getWidth() - 1;
        // A width that is not a multiple of 7 leaves spare pixels past the seventh whole column.
        // For example, at 480 px the columns are 480 / 7 = 68 px wide and cover 476 px, so x = 479
        // lands in the 4 spare pixels.
        assertTrue(month.getWidth() % 7 != 0);
        // The down and up events both land at y = 1, inside the first week row.
        month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Calendar numbers Sunday 1 to Saturday 7, so the first row's Saturday is day 8 minus the
        // weekday of the 1st. If the 1st is a Wednesday (4), the Saturday is the 4th.
        assertEquals(8 - first.get(Calendar.DAY_OF_WEEK), Integer.parseInt(month.getDay()));
    }

    @Test
    public void mapMarksTheAreasThenTheirOrganisationsAndShowsTheFilters() {
        CultureMapActivity map = Robolectric.buildActivity(CultureMapActivity.class, routed("culture_map", "11;;104.043,30.642")).setup().get();
        BaiduMap baidu = ((MapView) map.findViewById(R.id.map_view)).getMap();
        // one marker an area with organisations
        assertTrue(StandIn.waitFor(() -> baidu.overlays.size() == 2));
        // The first overlay is taken to be the 武侯区 area marker. Its bean is carried in the
        // marker's extra info under "data".
        Marker area = (Marker) baidu.overlays.get(0);
        assertEquals("武侯区", ((OraganizationBeanLight) area.getExtraInfo().getSerializable("data")).getName());
        waitShows(map, "文化地图", "筛选");
        // the filter drawer's groups from the signed search conditions
        String filters = Screens.allTexts(map.findViewById(R.id.filter_layout));
        assertTrue(filters, filters.contains("武侯区"));

        // tapping the area zooms in: its organisations are marked, one taps open its card
        baidu.markerClickListener.onMarkerClick(area);
        // Waits until the overlays have been replaced by markers whose "type" extra is not "area",
        // meaning organisation markers.
        assertTrue(StandIn.waitFor(() -> !baidu.overlays.isEmpty() && !"area".equals(((Marker) baidu.overlays.get(0)).getExtraInfo().getString("type"))));
        baidu.markerClickListener.onMarkerClick((Marker) baidu.overlays.get(0));
        // Clicking the first organisation marker opens an info window, and that window's texts
        // must include the name and the phone number.
        String card = Screens.texts(baidu.infoWindow.view);
        assertTrue(card, card.contains("武侯区文化馆") && card.contains("028-80000001"));

        // the list button shows the organisations grouped by area
        map.findViewById(R.id.list_btn).performClick();
        waitShows(map, "武侯区", "青羊区");
        Screens.laidOut(map, "武侯区", "青羊区");
    }

    @Test
    public void aChosenTypeFilterLeavesOnlyItsOrganisationsOnTheMapAndList() throws Exception {
        CultureMapActivity map = Robolectric.buildActivity(CultureMapActivity.class, routed("culture_map", "11;;104.043,30.642")).setup().get();
        BaiduMap baidu = ((MapView) map.findViewById(R.id.map_view)).getMap();
        assertTrue(StandIn.waitFor(() -> baidu.overlays.size() == 2));
        waitShows(map, "筛选");
        // the user opens the drawer, taps the type "图书馆" and confirms
        map.findViewById(R.id.culture_filter_txt).performClick();
        // textView finds the label. The loop then climbs its parents to the view that carries the
        // click listener, because the label itself may not have one.
        View tag = textView(map.findViewById(R.id.filter_layout), "图书馆");
        while (!tag.hasOnClickListeners()) tag = (View) tag.getParent();
        tag.performClick();
        map.findViewById(R.id.culture_filter_confirm_txt).performClick();
        // the drawer's close animation never ends under Robolectric: call its listener as DrawerLayout would
        DrawerLayout drawer = map.findViewById(R.id.main_drawer_layout);
        // mListeners is a private field of DrawerLayout, so it is reached by reflection. Its name
        // must match the support library in use.
        Field f = DrawerLayout.class.getDeclaredField("mListeners");
        f.setAccessible(true);
        for (DrawerLayout.DrawerListener l : (List<DrawerLayout.DrawerListener>) f.get(drawer)) l.onDrawerClosed(map.findViewById(R.id.filter_layout));
        // Runs whatever the listeners posted to the main looper before the overlays are read.
        ShadowLooper.idleMainLooper();

        // only 武侯区 keeps an organisation of that type: one area marker counting one
        assertEquals(1, baidu.overlays.size());
        // The remaining marker's bean lists only the organisations that passed the filter.
        OraganizationBeanLight area = (OraganizationBeanLight) ((Marker) baidu.overlays.get(0)).getExtraInfo().getSerializable("data");
        assertEquals("武侯区", area.getName());
        assertEquals(1, area.getOrganizations().size());
        assertEquals("武侯区图书馆", area.getOrganizations().get(0).getName());
        // the list holds the same
        map.findViewById(R.id.list_btn).performClick();
        waitShows(map, "武侯区");
        ExpandableListView list = (ExpandableListView) map.findViewById(R.id.con_listview);
        // Group 0 keeps one child and group 1 keeps none, so the list agrees with the single
        // marker left on the map.
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
        assertEquals(0, list.getExpandableListAdapter().getChildrenCount(1));
    }

    /** A name typed in the organisations' search box before they arrive filters them once they do. */
    @Test
    public void aNameTypedBeforeTheOrganisationsArriveFiltersThem() {
        // The list view is built on a plain Activity, so only its own code reacts to the text and
        // the data.
        CultureOraganizationListView list = new CultureOraganizationListView(Robolectric.buildActivity(Activity.class).setup().get());
        ((TextView) list.findViewById(R.id.seach_edit_text)).setText("图书馆");
        OraganizationBeanLight area = new OraganizationBeanLight(), library = new OraganizationBeanLight(), hall = new OraganizationBeanLight();
        area.setName("武侯区");
        library.setName("武侯区图书馆");
        hall.setName("武侯区文化馆");
        area.setOrganizations(Arrays.asList(library, hall));
        // setData comes after the text was typed. The filter must still apply, which leaves 1 of
        // the 2 organisations.
        list.setData(Collections.singletonList(area));
        ExpandableListView rows = (ExpandableListView) list.findViewById(R.id.con_listview);
        assertEquals(1, rows.getExpandableListAdapter().getChildrenCount(0));
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string, returning null
     * when none does. contentEquals compares against the CharSequence directly.
     */
    static TextView textView(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = textView(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        return null;
    }
}
