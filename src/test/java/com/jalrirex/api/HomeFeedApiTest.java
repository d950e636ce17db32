/*
 * Tests ContentApi's home-feed and interest-batch calls. Each call gets a callback that stores its
 * response in an AtomicReference, and the test waits through StandIn.waitFor until the references
 * are set. It checks the group counts and newsflash on pages one and two, and that a second
 * registration call returns a different first item.
 */
package com.jalrirex.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalrirex.model.response.HomePageGatherResponse;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.JsonObjectCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import testsupport.StandIn;

/** The home feed's pages and the interest batches, through the app's ContentApi against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedApiTest {
    @Before
    public void start() {
        StandIn.start();
    }

    /**
     * onError does nothing, so a failed call leaves the reference null and the wait condition
     * never holds. AtomicReference makes a value set on the callback's thread visible to the
     * waiting test thread.
     */
    private static <T> JsonObjectCallback<T> into(final AtomicReference<T> ref) {
        return new JsonObjectCallback<T>() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(T response) {
                ref.set(response);
            }
        };
    }

    @Test
    public void feedPagesCarryTheirGroupsAndTheFlashComesWithPageOne() {
        final AtomicReference<SingleResult<HomePageGatherResponse>> p1 = new AtomicReference<>(), p2 = new AtomicReference<>();
        // Both pages are requested before waiting, so they may complete in either order, and each
        // writes only its own reference.
        ContentApi.getInstance().loadHomePage(1, into(p1));
        ContentApi.getInstance().loadHomePage(2, into(p2));
        assertTrue(StandIn.waitFor(() -> p1.get() != null && p2.get() != null));
        HomePageGatherResponse first = p1.get().getData(), second = p2.get().getData();
        assertEquals(4, first.getLists().size());
        assertEquals("1", first.getLists().get(0).getApp_index_class());
        assertEquals("New metro line opens", first.getLists().get(0).getLists().get(0).getTitle());
        assertEquals(2, first.getNewsflash().getLists().size());
        assertEquals(2, second.getLists().size());
        // Only page one carries the newsflash; page two has none.
        assertNull(second.getNewsflash());
        assertEquals(2, second.getPagebar().getPages());
    }

    @Test
    public void anotherInterestBatchComesOnReget() {
        final AtomicReference<SingleResult<com.jalrirex.model.response.ConListData>> first = new AtomicReference<>(), again = new AtomicReference<>();
        ContentApi.getInstance().loadRegistration("device-1", "0", into(first));
        assertTrue(StandIn.waitFor(() -> first.get() != null));
        // The second argument is "1" here and "0" above.
        ContentApi.getInstance().loadRegistration("device-1", "1", into(again));
        assertTrue(StandIn.waitFor(() -> again.get() != null));
        assertEquals(4, first.get().getData().getLists().size());
        // Only the first items' ids are compared, so the two batches must begin with different
        // entries.
        assertTrue(!first.get().getData().getLists().get(0).getId().equals(again.get().getData().getLists().get(0).getId()));
    }
}
