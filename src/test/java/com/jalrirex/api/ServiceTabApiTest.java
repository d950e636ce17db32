package com.jalrirex.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jalrirex.model.Block;
import com.jalrirex.model.TempAndLimit;
import com.jalrirex.model.template.ListResult;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.JsonObjectCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import testsupport.StandIn;

/** The service tab's data through the app's SystemApi: the service blocks, the weather and today's driving limits. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTabApiTest {
    @Before
    public void start() {
        StandIn.start();
    }

    @Test
    public void theWeatherPageGetsTodayAndTheComingDays() throws Exception {
        final AtomicReference<String> page = new AtomicReference<>();
        MiscApi.getInstance().loadWeatherHtml(new JsonObjectCallback<String>() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                page.set(response);
            }
        });
        assertTrue(StandIn.waitFor(() -> page.get() != null));
        org.json.JSONObject jr = new org.json.JSONObject(page.get());
        assertEquals("200", jr.getString("resultcode"));
        com.jalrirex.model.WeatherStruct w = MiscApi.getInstance().parseWeather(jr.getJSONObject("result"));
        assertEquals("City", w.city);
        assertEquals(4, w.list.size());
        assertEquals("Sunny", w.list.get(0).weather);
    }

    @Test
    public void serviceBlocksAndTodaysLimitsArrive() {
        final AtomicReference<ListResult<Block>> blocks = new AtomicReference<>();
        SystemApi.getInstance().getBlocks(new JsonObjectCallback<ListResult<Block>>() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(ListResult<Block> response) {
                blocks.set(response);
            }
        });
        final AtomicReference<SingleResult<TempAndLimit>> limits = new AtomicReference<>();
        SystemApi.getInstance().getTempAndLimit(new JsonObjectCallback<SingleResult<TempAndLimit>>() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(SingleResult<TempAndLimit> response) {
                limits.set(response);
            }
        });
        assertTrue(StandIn.waitFor(() -> blocks.get() != null && limits.get() != null));
        assertEquals(0, blocks.get().getCode());
        assertEquals(2, blocks.get().getData().size());
        assertEquals("carlife", blocks.get().getData().get(0).getMenus().get(0).getJump().getSwitch_type());

        TempAndLimit data = limits.get().getData();
        assertNotNull(data.getTianqi().getTemp());
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        boolean weekend = day == Calendar.SATURDAY || day == Calendar.SUNDAY;
        // Plate end numbers are limited on weekdays only (two numbers a day), with the time span.
        assertEquals(weekend ? 0 : 2, data.getXianhao().getNum().size());
        assertEquals(weekend ? 0 : 1, data.getXianhao().getTime().size());
    }
}
