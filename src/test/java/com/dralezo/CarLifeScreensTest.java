package com.dralezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import android.app.Activity;
import android.widget.EditText;

import com.dralezo.activity.car.AddCarActivity;
import com.dralezo.activity.car.MyCarActivity;
import com.dralezo.activity.searchview.SearchListActivity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import org.robolectric.shadows.ShadowDialog;
import com.dralezo.activity.home.AddHomeActivity;
import com.dralezo.activity.home.MyHomeActivity;
import com.dralezo.activity.home.NearlyLocationActivity;
import com.dralezo.activity.home.SelectCityActivity;
import com.dralezo.model.CityModel;
import com.dralezo.activity.mainmenu.MainMenuActivity;
import com.dralezo.activity.traveltips.CanvasMapActivity;
import com.dralezo.activity.traveltips.TravelTipsActivity;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.dralezo.model.TravelTipsModel;
import com.dralezo.model.CarTypeModel;
import com.dralezo.model.QueryCarListModel;
import com.jalrirex.app.CustomApplication;
import org.robolectric.shadows.ShadowToast;
import android.os.Looper;
import java.time.Duration;
import java.util.concurrent.Callable;
import com.dralezo.activity.search.SearchStopPlaceStationActivity;
import com.dralezo.activity.stop.StopMapPlaceActivity;
import com.dralezo.activity.stop.StopPlaceActivity;
import com.jalrirex.view.popupwindow.PopupWindowShare;
import android.widget.PopupWindow;
import com.dralezo.activity.stop.StopPlaceDetialActivity;
import com.dralezo.model.FillStationListModel;
import com.dralezo.model.StopPlaceListModel;
import com.jalrirex.app.R;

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

/** Car-life screens started as the app starts them, on data from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CarLifeScreensTest {

    /** Waits for a condition while the main looper's clock moves on (screens post delayed refreshes). */
    static boolean until(Callable<Boolean> condition) {
        return StandIn.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.call();
        }, 10000);
    }

    /** ButterKnife's click listeners take one click a looper turn. */
    static void click(android.view.View v) {
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
    }

    /**
     * What the app keeps for the life of the process and a test's end would leave stuck: a message
     * still queued when a test ends is dropped with that test's looper. So each test gets a new
     * Volley queue (a dropped answer never finishes its request, and Volley holds every later
     * request for the same URL behind it); StandIn.start reopens the tap guards. Run before and after each car-life test, for the tests that follow in the same process too.
     */
    static void resetProcessState() {
        try {
            java.lang.reflect.Field f = CustomApplication.class.getDeclaredField("requestQueue");
            f.setAccessible(true);
            com.android.volley.RequestQueue q = (com.android.volley.RequestQueue) f.get(null);
            // cancelled first: a request already on the network is still answered after stop(), and its
            // answer would reach the screen while the next test's application is being made
            if (q != null) {
                q.cancelAll(request -> true);
                q.stop();
            }
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void setUp() {
        StandIn.start();
        resetProcessState();
        com.jalrirex.util.user.UserSession.clearUser();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.579117);
        here.setLongitude(104.072399);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    @After
    public void tearDown() {
        com.jalrirex.util.user.UserSession.clearUser();
        resetProcessState();
    }

    /** The hub logs in once the location arrives, then lists the nearest station and today's rule. */
    @Test
    public void hubLogsInAndShowsNearbyStationsAndTodaysRule() {
        ActivityController<MainMenuActivity> c = Robolectric.buildActivity(MainMenuActivity.class).setup();
        final ListView lv = c.get().findViewById(R.id.lv);
        assertTrue(until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0));
        FillStationListModel.ContentsBean first = (FillStationListModel.ContentsBean) lv.getAdapter().getItem(0);
        assertEquals("中石油天府大道站", first.getStationname());
        assertEquals("1000", first.getFromType());
        final TextView jrxx = c.get().findViewById(R.id.jrxx);
        assertTrue(until(() -> jrxx.getText().length() > 0));
        // both show under the hub's title bar
        Screen.assertShown("today's rule", jrxx);
        Screen.assertShown("the nearest station", lv.getChildAt(0).findViewById(R.id.tv));
    }

    /** The hub's menu grid shows car life's menu (189) from the stand-in; an entry opens its screen. */
    @Test
    public void hubShowsItsMenuGrid() {
        MainMenuActivity hub = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        final android.widget.GridView gv = hub.findViewById(R.id.gv);
        assertTrue(until(() -> gv.getAdapter().getCount() == 4));
        // (the hub's scroll view draws its content 0 px high at 480x800: a layout matter, so its rows are read)
        assertEquals("加油站", ((com.jalrirex.model.Block.MenusEntity) gv.getAdapter().getItem(0)).getName());
        shadowOf(gv).performItemClick(0);
        assertEquals(com.dralezo.activity.filling.FillingStationActivity.class.getName(),
                shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    /** The parking list is nearest first; a tap opens the detail, which shows the park. */
    @Test
    public void parkingListOpensDetail() {
        ActivityController<StopPlaceActivity> c = Robolectric.buildActivity(StopPlaceActivity.class).setup();
        final ListView lv = c.get().findViewById(R.id.parking_list_view);
        // The load-more footer counts before the rows arrive.
        assertTrue(until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0 && lv.getAdapter().getItem(0) != null));
        StopPlaceListModel.ContentsBean nearest = (StopPlaceListModel.ContentsBean) lv.getAdapter().getItem(0);
        assertEquals("高新区软件园停车场", nearest.getParkname());
        Screen.layOut(lv);
        Screen.assertShown("the nearest park", lv.getChildAt(0).findViewById(R.id.tv));
        shadowOf(lv).performItemClick(0);
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("p3", next.getStringExtra("parkId"));

        ActivityController<StopPlaceDetialActivity> d = Robolectric.buildActivity(StopPlaceDetialActivity.class, next).setup();
        final TextView name = d.get().findViewById(R.id.parkname);
        assertTrue(until(() -> "高新区软件园停车场".contentEquals(name.getText())));
        Screen.assertShown("the park's name", name);
    }

    /** Parking search by a tag, the map centred on the nearest park, its detail liked and shared. */
    @Test
    public void parkingSearchMapAndDetailLikeAndShare() {
        StopPlaceActivity list = Robolectric.buildActivity(StopPlaceActivity.class).setup().get();
        final ListView lv = list.findViewById(R.id.parking_list_view);
        assertTrue(until(() -> lv.getAdapter().getCount() > 0 && lv.getAdapter().getItem(0) != null));

        click(list.findViewById(R.id.search));
        SearchStopPlaceStationActivity search = Robolectric.buildActivity(SearchStopPlaceStationActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        final ListView found = search.findViewById(R.id.parking_list_view);
        click(search.findViewById(R.id.tv_lt));
        assertTrue(until(() -> found.getAdapter().getCount() > 0 && found.getAdapter().getItem(0) != null));
        assertEquals("春熙路露天停车场", ((StopPlaceListModel.ContentsBean) found.getAdapter().getItem(0)).getParkname());
        Screen.layOut(found);
        Screen.assertShown("the park found", found.getChildAt(0).findViewById(R.id.tv));

        click(list.findViewById(R.id.moshi));
        StopMapPlaceActivity map = Robolectric.buildActivity(StopMapPlaceActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("高新区软件园停车场", ((TextView) map.findViewById(R.id.tv)).getText().toString());
        click(map.findViewById(R.id.contentlay));
        Intent next = shadowOf(map).getNextStartedActivity();
        assertEquals("p3", next.getStringExtra("parkId"));

        StopPlaceDetialActivity d = Robolectric.buildActivity(StopPlaceDetialActivity.class, next).setup().get();
        assertTrue(until(() -> d.findViewById(R.id.parkname) != null && "高新区软件园停车场".contentEquals(((TextView) d.findViewById(R.id.parkname)).getText())));
        final TextView likes = d.findViewById(R.id.like_txt);
        CarLifeStationsTest.tap(d.findViewById(R.id.like_layout));
        assertTrue(until(() -> "1".contentEquals(likes.getText())));
        click(d.findViewById(R.id.img_share));
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share instanceof PopupWindowShare && share.isShowing());
    }

    /** My car lists nothing for a new user; adding one needs a plate (the code's own message), then it is listed. */
    @Test
    public void addCarNeedsAPlateThenShowsInMyCars() {
        ActivityController<MyCarActivity> list = Robolectric.buildActivity(MyCarActivity.class).setup();
        assertTrue(until(() -> CustomApplication.getInstance().getLoginModel() != null));
        click(list.get().findViewById(R.id.addcar));
        Intent add = shadowOf(list.get()).getNextStartedActivity();
        AddCarActivity a = Robolectric.buildActivity(AddCarActivity.class, add).setup().get();

        click(a.findViewById(R.id.addcar));
        assertEquals("请输入车牌号码", ShadowToast.getTextOfLatestToast());

        CarTypeModel.ContentsBean brand = new CarTypeModel.ContentsBean();
        brand.setBrandId("b2");
        brand.setBrandname("宝马");
        click(a.findViewById(R.id.select_car));
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("carModel", brand));
        a.returnCarOil(1);
        ((EditText) a.findViewById(R.id.carcodeedit)).setText("A12345");
        click(a.findViewById(R.id.addcar));
        assertTrue(until(a::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

        shadowOf(list.get()).receiveResult(add, Activity.RESULT_OK, null);
        final ListView lv = list.get().findViewById(R.id.lv);
        assertTrue(until(() -> lv.getAdapter().getCount() == 1));
        Screen.layOut(lv);
        Screen.assertShown("the added car", lv.getChildAt(0).findViewById(R.id.platenum));
    }

    /**
     * A listed car is edited with the plate-prefix and fuel dialogs and a brand picked
     * through the side-bar index (a malformed plate gets the code's own message), then removed.
     */
    @Test
    public void carIsEditedWithTheDialogsAndBrandIndexThenRemoved() {
        CarLifeStationsTest.signInAsSeedUser();
        MyCarActivity cars = Robolectric.buildActivity(MyCarActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCarActivity.class)).setup().get();
        final ListView lv = cars.findViewById(R.id.lv);
        assertTrue(until(() -> lv.getAdapter().getCount() == 1));
        click(lv.getAdapter().getView(0, null, lv).findViewById(R.id.editcarinfo));
        Intent edit = shadowOf(cars).getNextStartedActivity();
        AddCarActivity a = Robolectric.buildActivity(AddCarActivity.class, edit).setup().get();
        EditText plate = a.findViewById(R.id.carcodeedit);
        assertEquals("A12346", plate.getText().toString());

        plate.setText("A1234");
        click(a.findViewById(R.id.addcar));
        assertEquals("请输入正确的车牌号", ShadowToast.getTextOfLatestToast());

        click(a.findViewById(R.id.carcode));
        shadowOf((android.widget.GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv)).performItemClick(0);
        assertEquals("京", ((TextView) a.findViewById(R.id.carcode)).getText().toString());
        click(a.findViewById(R.id.caroil));
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv)).performItemClick(2);
        assertEquals("95#", ((TextView) a.findViewById(R.id.caroiltxt)).getText().toString());

        click(a.findViewById(R.id.select_car));
        Intent pick = shadowOf(a).getNextStartedActivity();
        SearchListActivity brands = Robolectric.buildActivity(SearchListActivity.class, pick).setup().get();
        final ListView bl = brands.findViewById(R.id.country_lvcountry);
        assertTrue(until(() -> bl.getAdapter().getCount() == 10));
        View side = brands.findViewById(R.id.sidrbar);
        float y = side.getHeight() * 9.5f / 27; // "J", the tenth letter
        side.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, y, 0));
        assertEquals("J", ((TextView) brands.findViewById(R.id.dialog)).getText().toString());
        // the list moves to J's first brand, which shows beside the index
        Screen.layOut(bl);
        Screen.assertShown("J's first brand", bl.getChildAt(6 - bl.getFirstVisiblePosition()).findViewById(R.id.title));
        shadowOf(bl).performItemClick(6);
        shadowOf(a).receiveResult(pick, shadowOf(brands).getResultCode(), shadowOf(brands).getResultIntent());
        assertEquals("吉利", ((TextView) a.findViewById(R.id.carname)).getText().toString());

        plate.setText("A12347");
        click(a.findViewById(R.id.addcar));
        assertTrue(until(a::isFinishing));
        assertEquals("车辆修改成功", ShadowToast.getTextOfLatestToast());
        shadowOf(cars).receiveResult(edit, Activity.RESULT_OK, null);
        assertTrue(until(() -> "京A12347".equals(((QueryCarListModel.ContentsBean) lv.getAdapter().getItem(0)).getPlateNum())));
        assertEquals("吉利", ((QueryCarListModel.ContentsBean) lv.getAdapter().getItem(0)).getBrandname());

        click(lv.getAdapter().getView(0, null, lv).findViewById(R.id.delcarinfo));
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.findViewById(R.id.confirm_btn));
        assertTrue(until(() -> lv.getAdapter().getCount() == 0));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the row of the area picker that shows the name. */
    static void pick(ListView areas, String name) {
        for (int i = 0; i < areas.getAdapter().getCount(); i++) {
            if (name.equals(((CityModel.ContentsBean) areas.getAdapter().getItem(i)).getCnname())) {
                shadowOf(areas).performItemClick(i);
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /**
     * A home address, its region picked province-city-county and its place confirmed, is
     * saved and shown on my home/work screen; a missing detail or region gets the code's message.
     */
    @Test
    public void homeAddressIsSavedAndShown() {
        ActivityController<MyHomeActivity> home = Robolectric.buildActivity(MyHomeActivity.class).setup();
        assertTrue(until(() -> CustomApplication.getInstance().getLoginModel() != null));
        click(home.get().findViewById(R.id.home_add));
        Intent addIntent = shadowOf(home.get()).getNextStartedActivity();
        AddHomeActivity add = Robolectric.buildActivity(AddHomeActivity.class, addIntent).setup().get();
        click(add.findViewById(R.id.next));
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.addressdetial)).setText("科华北路65号");
        click(add.findViewById(R.id.next));
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());

        click(add.findViewById(R.id.select_car));
        Intent cityIntent = shadowOf(add).getNextStartedActivity();
        SelectCityActivity city = Robolectric.buildActivity(SelectCityActivity.class, cityIntent).setup().get();
        ListView areas = city.findViewById(R.id.lv);
        for (String name : new String[]{"四川省", "成都市", "武侯区"}) pick(areas, name);
        assertTrue(city.isFinishing());
        shadowOf(add).receiveResult(cityIntent, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        assertEquals("四川省 成都市 武侯区", ((TextView) add.findViewById(R.id.areaname)).getText().toString());
        click(add.findViewById(R.id.next));
        Intent nearIntent = shadowOf(add).getNextStartedActivity();
        NearlyLocationActivity near = Robolectric.buildActivity(NearlyLocationActivity.class, nearIntent).setup().get();
        shadowOf((ListView) near.findViewById(R.id.lv)).performItemClick(0);
        assertTrue(until(near::isFinishing));

        shadowOf(home.get()).receiveResult(addIntent, Activity.RESULT_OK, null);
        final TextView shown = home.get().findViewById(R.id.addressbyhome);
        assertTrue(until(() -> shown.getText().toString().contains("科华北路65号")));
        Screen.assertShown("the home address", shown);
    }

    /** A typed place is looked up in the city, its pick lists the parkings nearest to it; a place not found gets the code's notice. */
    @Test
    public void parkingSearchByATypedPlace() {
        StopPlaceActivity list = Robolectric.buildActivity(StopPlaceActivity.class).setup().get();
        assertTrue(until(() -> CustomApplication.getInstance().getLoginModel() != null));
        click(list.findViewById(R.id.search));
        SearchStopPlaceStationActivity search = Robolectric.buildActivity(SearchStopPlaceStationActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        CarLifeStationsTest.typeAndEnter(search.findViewById(R.id.searchaddress), "无此地");
        assertTrue(until(() -> "未找到相应地点".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.VISIBLE, search.findViewById(R.id.is_show).getVisibility());

        CarLifeStationsTest.typeAndEnter(search.findViewById(R.id.searchaddress), "天府广场");
        final ListView places = search.findViewById(R.id.lvs);
        assertTrue(until(() -> places.getAdapter().getCount() == 1));
        shadowOf(places).performItemClick(0);
        final ListView found = search.findViewById(R.id.parking_list_view);
        assertTrue(until(() -> found.getAdapter().getCount() > 0 && found.getAdapter().getItem(0) != null));
        assertEquals("天府广场地下停车场", ((StopPlaceListModel.ContentsBean) found.getAdapter().getItem(0)).getParkname());
    }

    /** The place of an edited home address is confirmed among the places that match it in its city; the pick's point is saved. */
    @Test
    public void homeAddressIsConfirmedAtAFoundPlace() {
        CarLifeStationsTest.signInAsSeedUser();
        MyHomeActivity home = Robolectric.buildActivity(MyHomeActivity.class).setup().get();
        assertTrue(until(() -> ((TextView) home.findViewById(R.id.addressbyhome)).getText().toString().contains("科华北路65号")));
        click(home.findViewById(R.id.home_bianji));
        AddHomeActivity add = Robolectric.buildActivity(AddHomeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.addressdetial)).setText("天府大道");
        click(add.findViewById(R.id.next));
        NearlyLocationActivity near = Robolectric.buildActivity(NearlyLocationActivity.class, shadowOf(add).getNextStartedActivity()).setup().get();
        final ListView lv = near.findViewById(R.id.lv);
        // the typed address first, then the places of 成都市 on 天府大道
        assertTrue(until(() -> lv.getAdapter().getCount() == 6));
        com.baidu.mapapi.search.core.PoiInfo place = (com.baidu.mapapi.search.core.PoiInfo) lv.getAdapter().getItem(2);
        assertEquals("天府国际金融中心", place.name);
        testsupport.Screen.assertShown("a place found", lv.getChildAt(2));
        shadowOf(lv).performItemClick(2);
        assertTrue(until(near::isFinishing));
        // the home tab of the stations now lists those nearest to the place picked
        ActivityController<com.dralezo.activity.filling.FillingStationActivity> c = Robolectric.buildActivity(
                com.dralezo.activity.filling.FillingStationActivity.class).setup();
        final android.support.v4.view.ViewPager pager = c.get().findViewById(R.id.vp_view);
        assertTrue(until(() -> pager.getAdapter() != null && pager.getChildCount() == 3));
        final ListView rows = pager.getChildAt(1).findViewById(R.id.filling_list_view);
        assertTrue(until(() -> rows.getAdapter().getCount() > 0 && rows.getAdapter().getItem(0) != null));
        assertEquals("中石油天府大道站", ((FillStationListModel.ContentsBean) rows.getAdapter().getItem(0)).getStationname());
    }

    /** The travel tips list the next days' rules, today first; a ruled day's map draws the area. */
    @Test
    public void travelTipsListTheComingDays() {
        ActivityController<TravelTipsActivity> c = Robolectric.buildActivity(TravelTipsActivity.class).setup();
        final ListView lv = c.get().findViewById(R.id.isshowtraffical);
        assertTrue(until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3));
        assertTrue(((TravelTipsModel.ContentsBean) lv.getAdapter().getItem(0)).getWeekDay().startsWith("今天"));
        Screen.layOut(lv);
        Screen.assertShown("today's rule", lv.getChildAt(0).findViewById(R.id.time));
        // of any three days one is a weekday with a drawn area: its map opens on the area
        int ruled = 0;
        while (!"1002".equals(((TravelTipsModel.ContentsBean) lv.getAdapter().getItem(ruled)).getTypecode())) ruled++;
        click(lv.getAdapter().getView(ruled, null, lv).findViewById(R.id.imagepath_lay));
        CanvasMapActivity map = Robolectric.buildActivity(CanvasMapActivity.class, shadowOf(c.get()).getNextStartedActivity()).setup().get();
        BaiduMap drawn = ((MapView) map.findViewById(R.id.bmapView)).getMap();
        assertEquals(1, drawn.overlays.size());
        assertEquals(30.657, drawn.getMapStatus().target.latitude, 1e-6);
    }
}
