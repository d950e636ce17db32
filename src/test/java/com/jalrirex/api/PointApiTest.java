package com.jalrirex.api;

import static com.jalrirex.api.UserApiTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalrirex.model.template.ListResult;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.point.model.PointCheckInBean;
import com.jalrirex.point.model.PointCheckInResultBean;
import com.jalrirex.point.model.PointCheckInStatusBean;
import com.jalrirex.point.model.PointDetailBean;
import com.jalrirex.point.model.PointTotalBean;
import com.jalrirex.point.model.PointUserRankBean;
import com.jalrirex.util.user.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import testsupport.StandIn;

/** PointApi's check-in and credit calls against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PointApiTest {

    @Before
    public void start() {
        StandIn.start();
    }

    @Test
    public void checkInOncePerDayEarnsCreditsShownInTotalHistoryAndCalendar() {
        UserApiTest.login("13800000001", "pass1234");
        PointApi api = PointApi.getInstance();
        SingleResult<PointTotalBean> start = await(api::getPointTotal);
        int before = start.getData().getTotal();

        ListResult<PointCheckInResultBean> first = await(api::checkIn);
        assertEquals(first.getMessage(), 0, first.getCode());
        assertTrue(first.getMessage(), first.getMessage().startsWith("#CREDIT#"));
        // The second check-in of the day is refused with the code the screen shows the message for.
        ListResult<PointCheckInResultBean> second = await(api::checkIn);
        assertEquals(10000, second.getCode());
        assertEquals("今天已经签到过了，明天再来吧", second.getMessage());

        SingleResult<PointCheckInStatusBean> status = await(api::getCheckInStatus);
        assertTrue(status.getData().is_qiandao());
        assertEquals("3", status.getData().getLianxu());   // seeded: checked in the two days before
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        ListResult<PointCheckInBean> calendar = await(cb -> api.getCheckInCalendar("", cb));
        assertEquals(today, calendar.getData().get(calendar.getData().size() - 1).getFqr_date());

        SingleResult<PointTotalBean> total = await(api::getPointTotal);
        assertEquals(before + 7, total.getData().getTotal());   // 5 a day + 1 for each earlier day of the run
        long now = System.currentTimeMillis() / 1000;
        ListResult<PointDetailBean> history = await(cb -> api.getPointDetails(now - 3600, now + 3600, 1, cb));
        assertEquals("签到", history.getData().get(0).getAction_name());
        assertEquals("+7", history.getData().get(0).getNumber());

        SingleResult<PointUserRankBean> rank = await(cb -> api.getPersonalRank("points", cb));
        assertTrue(rank.getData().getRank() > 0);
        assertEquals(total.getData().getWeek(), rank.getData().getNum());
    }

    @Test
    public void withoutSessionCheckInIsRefused() {
        UserSession.logout();
        ListResult<PointCheckInResultBean> r = await(PointApi.getInstance()::checkIn);
        assertFalse(0 == r.getCode());
    }
}
