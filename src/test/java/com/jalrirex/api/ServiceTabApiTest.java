/*
 * Asks SystemApi for the service tab's blocks and for today's temperature and driving limits at
 * the same time, then waits for both answers before checking them. Each callback only stores its
 * response. onError stores nothing, so a failing call shows up as the wait failing. The expected
 * limit counts depend on the weekday the test runs on.
 */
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

/** The service tab's data through the app's SystemApi: the service blocks and today's driving limits (none at the weekend). */
@RunWith(RobolectricTestRunner.class)
public class ServiceTabApiTest {
    @Before
    public void start() {
        StandIn.start();
    }

    @Test
    public void serviceBlocksAndTodaysLimitsArrive() {
        final AtomicReference<ListResult<Block>> blocks = new AtomicReference<>();
        // Both requests are issued before any waiting, so they are in flight together.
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
        // The wait ends only once each reference has been set by its own onResponse.
        assertTrue(StandIn.waitFor(() -> blocks.get() != null && limits.get() != null));
        assertEquals(0, blocks.get().getCode());
        // Two blocks are expected. The first menu of the first block must jump with switch type
        // carlife.
        assertEquals(2, blocks.get().getData().size());
        assertEquals("carlife", blocks.get().getData().get(0).getMenus().get(0).getJump().getSwitch_type());

        TempAndLimit data = limits.get().getData();
        assertNotNull(data.getTianqi().getTemp());
        // Calendar.getInstance() takes the current date in the default time zone, so the sizes
        // expected below follow the day of the run.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        boolean weekend = day == Calendar.SATURDAY || day == Calendar.SUNDAY;
        // Plate end numbers are limited on weekdays only (two numbers a day), with the time span.
        assertEquals(weekend ? 0 : 2, data.getXianhao().getNum().size());
        // On a weekday there is one time-span entry beside the two numbers. At the weekend both
        // lists are expected to be empty, not null.
        assertEquals(weekend ? 0 : 1, data.getXianhao().getTime().size());
    }
}
