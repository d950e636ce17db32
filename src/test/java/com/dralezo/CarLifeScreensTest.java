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
import android.os.Bundle;
import android.widget.EditText;

import com.dralezo.activity.car.AddCarActivity;
import com.dralezo.activity.car.MyCarActivity;
import com.dralezo.activity.home.AddHomeActivity;
import com.dralezo.activity.home.MyHomeActivity;
import com.dralezo.activity.home.NearlyLocationActivity;
import com.dralezo.activity.mainmenu.MainMenuActivity;
import com.dralezo.activity.traveltips.TravelTipsActivity;
import com.dralezo.model.TravelTipsModel;
import com.dralezo.model.AddAdressModel;
import com.dralezo.model.CarTypeModel;
import com.jalrirex.app.CustomApplication;
import org.robolectric.shadows.ShadowToast;
import android.os.Looper;
import java.time.Duration;
import java.util.concurrent.Callable;
import com.dralezo.activity.stop.StopPlaceActivity;
import com.dralezo.activity.stop.StopPlaceDetialActivity;
import com.dralezo.model.FillStationListModel;
import com.dralezo.model.StopPlaceListModel;
import com.jalrirex.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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

    @Before
    public void setUp() {
        StandIn.start();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.579117);
        here.setLongitude(104.072399);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** Job 1: the hub logs in once the location arrives, then lists the nearest station and today's rule. */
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
    }

    /** Job 5: the parking list is nearest first; a tap opens the detail, which shows the park. */
    @Test
    public void parkingListOpensDetail() {
        ActivityController<StopPlaceActivity> c = Robolectric.buildActivity(StopPlaceActivity.class).setup();
        final ListView lv = c.get().findViewById(R.id.parking_list_view);
        // The load-more footer counts before the rows arrive.
        assertTrue(until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0 && lv.getAdapter().getItem(0) != null));
        StopPlaceListModel.ContentsBean nearest = (StopPlaceListModel.ContentsBean) lv.getAdapter().getItem(0);
        assertEquals("高新区软件园停车场", nearest.getParkname());
        shadowOf(lv).performItemClick(0);
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("p3", next.getStringExtra("parkId"));

        ActivityController<StopPlaceDetialActivity> d = Robolectric.buildActivity(StopPlaceDetialActivity.class, next).setup();
        final TextView name = d.get().findViewById(R.id.parkname);
        assertTrue(until(() -> "高新区软件园停车场".contentEquals(name.getText())));
    }

    /** Job 6: my car lists nothing for a new user; adding one needs a plate (the code's own message), then it is listed. */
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
    }

    /** Job 7: a home address picked and confirmed is saved and shown on my home/work screen. */
    @Test
    public void homeAddressIsSavedAndShown() {
        ActivityController<MyHomeActivity> home = Robolectric.buildActivity(MyHomeActivity.class).setup();
        assertTrue(until(() -> CustomApplication.getInstance().getLoginModel() != null));
        click(home.get().findViewById(R.id.home_add));
        Intent addIntent = shadowOf(home.get()).getNextStartedActivity();
        AddHomeActivity add = Robolectric.buildActivity(AddHomeActivity.class, addIntent).setup().get();
        click(add.findViewById(R.id.next));
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());

        AddAdressModel model = new AddAdressModel();
        model.setTypecode("1001");
        model.setCountyId("510107");
        model.setUserId(CustomApplication.getInstance().getLoginModel().getContents().getUserId());
        model.setKanduId(CustomApplication.getInstance().getKdUser().getUserid());
        Bundle b = new Bundle();
        b.putSerializable("resultModel", model);
        b.putString("addresskeyword", "科华北路65号");
        b.putString("resultstr", "四川省 成都市 武侯区");
        b.putString("typecode", "1001");
        NearlyLocationActivity near = Robolectric.buildActivity(NearlyLocationActivity.class, new Intent().putExtras(b)).setup().get();
        shadowOf((ListView) near.findViewById(R.id.lv)).performItemClick(0);
        assertTrue(until(near::isFinishing));

        shadowOf(home.get()).receiveResult(addIntent, Activity.RESULT_OK, null);
        final TextView shown = home.get().findViewById(R.id.addressbyhome);
        assertTrue(until(() -> shown.getText().toString().contains("科华北路65号")));
    }

    /** Job 8: the travel tips list the next days' rules, today first. */
    @Test
    public void travelTipsListTheComingDays() {
        ActivityController<TravelTipsActivity> c = Robolectric.buildActivity(TravelTipsActivity.class).setup();
        final ListView lv = c.get().findViewById(R.id.isshowtraffical);
        assertTrue(until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3));
        assertTrue(((TravelTipsModel.ContentsBean) lv.getAdapter().getItem(0)).getWeekDay().startsWith("今天"));
    }
}
