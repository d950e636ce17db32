/*
 * Robolectric tests of the points mall: the exchange flow from OrangeMallActivity to its success
 * page, tab switching and paging on the mall list, a retried failed load-more, and claiming a
 * shipped prize with an address picked from the list. Each test starts StandIn itself. Tests seed
 * and check server state directly in the backend maps UserHandler.users, PointsHandler.awards and
 * PointsHandler.exchanges. Each following screen is built with Robolectric.buildActivity from the
 * intent that the previous screen started, so the screens chain as the user would move through
 * them. openMall, awards and ids are helpers shared by the mall tests.
 */
package com.jalrirex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.model.Commodity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;


import backend.PointsHandler;
import backend.StandInServer;
import backend.State;
import backend.UserHandler;
import testsupport.Screen;
import testsupport.StandIn;

/**
 * Exchanging a prize of the points mall from OrangeMallActivity's list, through the gift's detail
 * (NXLPXQActivity) to NXDHLPActivity: more than the stock refused with the server's message, then
 * points spent, stock kept and the success page next, whose 我的奖品 lists the exchange.
 */
@RunWith(RobolectricTestRunner.class)
public class ExchangeScreenTest {

    @Test
    public void exchangeFromTheMallSpendsPointsAndStockThenShowsSuccess() {
        StandIn.start();
        com.jalrirex.point.PointScreensTest.login("13800000001", "pass1234");
        // Points and stock are read before any exchange, so the checks after the exchange are
        // relative to them.
        int points = ((Number) UserHandler.users.get("10001").get("point")).intValue();
        int stock = ((Number) PointsHandler.awards.get("8001").get("fa_store")).intValue();

        OrangeMallActivity mall = Robolectric.buildActivity(OrangeMallActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrangeMallActivity.class)).setup().get();
        final ListView list = (ListView) mall.findViewById(R.id.list_view);
        final int[] row = {-1};
        // Advances main-thread time so the mall's delayed first refresh runs.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);   // its first refresh waits 200 ms
        // Scans the adapter for the prize with fa_id 8001 and keeps its position in row[0]. An
        // array is used because the lambda cannot assign a local; the last match wins.
        assertTrue(StandIn.waitFor(() -> {
            if (list.getAdapter() == null) return false;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Object o = list.getAdapter().getItem(i);
                if (o instanceof Commodity && "8001".equals(((Commodity) o).fa_id)) row[0] = i;
            }
            return row[0] >= 0;
        }));
        MediaScreens.laidOut(mall, "定制帆布袋");
        // Clicks the row with no view, passing the row as both position and id.
        list.performItemClick(null, row[0], row[0]);
        NXLPXQActivity gift = Robolectric.buildActivity(NXLPXQActivity.class, Shadows.shadowOf(mall).getNextStartedActivity()).setup().get();
        final TextView name = (TextView) gift.findViewById(R.id.commodity_name);
        assertTrue(StandIn.waitFor(() -> "定制帆布袋".equals(name.getText().toString())));
        MediaScreens.laidOut(gift, "定制帆布袋", "立即兑换");
        gift.findViewById(R.id.now_exchange).performClick();   // checks the stock again first
        final Intent[] started = new Intent[1];
        // The stock check is asynchronous, so the started intent is polled. The assignment inside
        // the lambda keeps the first non-null intent in started[0].
        assertTrue(StandIn.waitFor(() -> (started[0] = Shadows.shadowOf(gift).getNextStartedActivity()) != null));
        Intent toExchange = started[0];
        assertEquals(NXDHLPActivity.class.getName(), toExchange.getComponent().getClassName());

        NXDHLPActivity screen = Robolectric.buildActivity(NXDHLPActivity.class, toExchange).setup().get();
        Screen.assertShown("the exchange button", screen.findViewById(R.id.submit));
        ((EditText) screen.findViewById(R.id.editor_count)).setText(String.valueOf(stock + 1));
        ((EditText) screen.findViewById(R.id.reg_phone)).setText("13800000001");
        screen.findViewById(R.id.submit).performClick();
        // The exchange is sent only after the confirm dialog's OK is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        assertTrue(StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ("库存不足，剩余" + stock + "件").equals(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString())));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        ((EditText) screen.findViewById(R.id.editor_count)).setText("1");
        screen.findViewById(R.id.submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        assertTrue(StandIn.waitFor(() -> screen.isFinishing()));
        Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(NXDHCGActivity.class.getName(), next.getComponent().getClassName());
        // One exchange of prize 8001 takes 50 points here and one unit of its stock.
        assertEquals(points - 50, ((Number) UserHandler.users.get("10001").get("point")).intValue());
        assertEquals(stock - 1, ((Number) PointsHandler.awards.get("8001").get("fa_store")).intValue());

        // The success page's 我的奖品 lists the exchange on the awards' first page.
        NXDHCGActivity done = Robolectric.buildActivity(NXDHCGActivity.class, next).setup().get();
        done.findViewById(R.id.my_gift).performClick();
        com.jalrirex.activity.user.UserAwardActivity awards = Robolectric.buildActivity(com.jalrirex.activity.user.UserAwardActivity.class,
                Shadows.shadowOf(done).getNextStartedActivity()).setup().get();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) awards.findViewById(R.id.vpViewPager);
        // Page 0 of the awards pager holds the exchange records. Its footer views count toward the
        // adapter, so a record exists only when the count exceeds the footer count.
        final ListView records = (ListView) ((com.jalrirex.adapter.PageViewAdapter) pager.getAdapter()).getPage(0).findViewById(R.id.listview);
        assertTrue(StandIn.waitFor(() -> records.getAdapter() != null && records.getAdapter().getCount() > records.getFooterViewsCount()
                && "定制帆布袋".equals(((TextView) records.getAdapter().getView(0, null, records).findViewById(R.id.title_tv)).getText().toString())));
    }

    /** The game tab, first opened after the gold tab's second page, asks for its own first page. */
    @Test
    public void theGameTabOpenedAfterASecondGoldPageShowsItsFirstPage() {
        StandIn.start();
        // Fifteen copies of prize 8001, with ids "900" to "9014", are added to the seeded gold
        // prizes to reach 17.
        for (int i = 0; i < 15; i++) {   // 17 gold prizes: two pages
            java.util.Map<String, Object> a = new java.util.LinkedHashMap<>(PointsHandler.awards.get("8001"));
            a.put("fa_id", "90" + i);
            PointsHandler.awards.put("90" + i, a);
        }
        OrangeMallActivity mall = Robolectric.buildActivity(OrangeMallActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrangeMallActivity.class)).setup().get();
        final ListView list = (ListView) mall.findViewById(R.id.list_view);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        // A prize at item 15 means the first page is in. Item 17, awaited after the load-more,
        // needs the second page.
        assertTrue(StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 15 && list.getAdapter().getItem(15) instanceof Commodity));
        ((com.chanven.lib.cptr.PtrFrameLayout) mall.findViewById(R.id.pull_to_refresh)).getFooterView().performClick();
        assertTrue(StandIn.waitFor(() -> list.getAdapter().getCount() > 17 && list.getAdapter().getItem(17) instanceof Commodity));
        mall.findViewById(R.id.radio_button_right).performClick();
        // The game tab must show 8003 at item 1, which is its own first page and not the gold
        // tab's page number carried over.
        assertTrue(StandIn.waitFor(() -> list.getAdapter().getCount() > 1 && list.getAdapter().getItem(1) instanceof Commodity
                && "8003".equals(((Commodity) list.getAdapter().getItem(1)).fa_id)));
    }

    /** Back on the gold tab before the game tab's first answer: no crash, and that answer stays the game tab's. */
    @Test
    public void anAnswerAfterATabSwitchStaysWithTheTabItWasAskedFor() {
        StandIn.start();
        OrangeMallActivity mall = openMall();
        final ListView list = (ListView) mall.findViewById(R.id.list_view);
        assertTrue(StandIn.waitFor(() -> ids(list).contains("8001")));
        mall.findViewById(R.id.radio_button_right).performClick();   // asks for the game tab's first page
        mall.findViewById(R.id.radio_button_left).performClick();    // back before it is answered
        // Lets the game tab's pending answer arrive, which must not change the gold list shown.
        assertTrue(StandIn.waitForRequests());
        assertEquals(java.util.Arrays.asList("8001", "8002"), ids(list));
        mall.findViewById(R.id.radio_button_right).performClick();   // from the game tab's cache
        assertEquals(java.util.Arrays.asList("8003"), ids(list));
    }

    /** A second gold page, then a refresh on the game tab: back on gold, load-more repeats no page. */
    @Test
    public void aRefreshOnTheOtherTabLeavesNoPageToBeLoadedTwice() {
        StandIn.start();
        awards("gold", "90", 15);   // 17 gold prizes: two pages
        // Sixteen game prizes, 8003 plus fifteen copies, are more than one page, so load-more is
        // still offered there.
        awards("game", "91", 15);   // 16 game prizes, so load-more stays on
        OrangeMallActivity mall = openMall();
        final ListView list = (ListView) mall.findViewById(R.id.list_view);
        com.chanven.lib.cptr.PtrFrameLayout pull = (com.chanven.lib.cptr.PtrFrameLayout) mall.findViewById(R.id.pull_to_refresh);
        assertTrue(StandIn.waitFor(() -> ids(list).size() == 15));
        pull.getFooterView().performClick();
        // Fifteen prizes after the first page and seventeen after the second: the gold tab now
        // stands on page 2.
        assertTrue(StandIn.waitFor(() -> ids(list).size() == 17));
        mall.findViewById(R.id.radio_button_right).performClick();
        assertTrue(StandIn.waitFor(() -> ids(list).contains("8003")));
        pull.autoRefresh(true);
        // Runs the refresh that autoRefresh posts, so its request is under way before
        // waitForRequests.
        ShadowLooper.idleMainLooper();
        assertTrue(StandIn.waitForRequests());
        mall.findViewById(R.id.radio_button_left).performClick();
        assertTrue(StandIn.waitForRequests());
        pull.getFooterView().performClick();
        assertTrue(StandIn.waitForRequests());
        assertEquals(17, ids(list).size());
        // Seventeen ids, all distinct: the load-more on gold neither repeated page 2 nor reloaded
        // page 1.
        assertEquals(17, new java.util.HashSet<>(ids(list)).size());
    }

    /** A load-more answered with an error is retried for the same page, and pages are appended where the list stands. */
    @Test
    @SuppressWarnings("unchecked")
    public void aFailedLoadMoreIsRetriedForTheSamePageInPlace() {
        StandIn.start();
        awards("gold", "90", 15);   // 17 gold prizes: two pages
        // Takes the existing awardLists route from StandInServer's private static map, so the
        // wrapper below can pass other requests on to it.
        final StandInServer.Route lists = ((java.util.Map<String, StandInServer.Route>) ReflectionHelpers.getStaticField(StandInServer.class, "routes")).get("/fun/api/awardLists");
        final boolean[] failed = {false};
        // Only the first request for page 2 fails, because failed[0] is set inside the condition.
        // A page 1 request goes to the saved route, the first page 2 request gets a 500, and a
        // later page 2 request goes to the saved route again.
        StandInServer.route("/fun/api/awardLists", req -> !failed[0] && "2".equals(req.param("page")) && (failed[0] = true) ? State.fail(500, "busy") : lists.handle(req));
        OrangeMallActivity mall = openMall();
        final ListView list = (ListView) mall.findViewById(R.id.list_view);
        com.chanven.lib.cptr.PtrFrameLayout pull = (com.chanven.lib.cptr.PtrFrameLayout) mall.findViewById(R.id.pull_to_refresh);
        assertTrue(StandIn.waitFor(() -> ids(list).size() == 15));
        // The decor view is laid out so setSelection works with real row heights. It is laid out
        // again after the selection to fix the first visible position.
        android.view.View root = Screen.layOut(mall.getWindow().getDecorView());
        list.setSelection(10);   // moved down the list
        Screen.layOut(root);
        int first = list.getFirstVisiblePosition();
        // The adapter instance and first visible row are recorded so the test can check that the
        // retry only appended rows.
        android.widget.ListAdapter shown = list.getAdapter();
        assertTrue(first > 0);

        pull.getFooterView().performClick();   // answered with an error
        assertTrue(StandIn.waitForRequests());
        assertTrue(failed[0]);
        pull.getFooterView().performClick();   // again
        assertTrue(StandIn.waitForRequests());
        assertEquals(17, ids(list).size());
        // The last prize is "9014", the fifteenth copy (prefix "90", index 14), so the retried
        // page arrived once and in order.
        assertEquals("9014", ids(list).get(16));
        Screen.layOut(root);
        assertSame(shown, list.getAdapter());
        // Same adapter and same first visible row: the pages were added in place without resetting
        // or scrolling the list.
        assertEquals(first, list.getFirstVisiblePosition());
    }

    /**
     * Builds the mall and advances time past its delayed first refresh, so the first page's
     * request goes out.
     */
    private static OrangeMallActivity openMall() {
        OrangeMallActivity mall = Robolectric.buildActivity(OrangeMallActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrangeMallActivity.class)).setup().get();
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);   // its first refresh waits 200 ms
        return mall;
    }

    /** Adds n prizes of the tab ("gold" or "game"), copies of 8001 with ids prefix0, prefix1, ... */
    private static void awards(String tag, String prefix, int n) {
        for (int i = 0; i < n; i++) {
            java.util.Map<String, Object> a = new java.util.LinkedHashMap<>(PointsHandler.awards.get("8001"));
            a.put("fa_id", prefix + i);
            a.put("tag", tag);
            PointsHandler.awards.put(prefix + i, a);
        }
    }

    /** The fa_ids of the prizes the list shows, in order. */
    private static java.util.List<String> ids(ListView list) {
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof Commodity) ids.add(((Commodity) list.getAdapter().getItem(i)).fa_id);
        }
        return ids;
    }

    /**
     * NXDHSWActivity is started here as its row's 领取 button on UserAwardActivity's 未确定 page starts
     * it (PrizeScreensTest taps that button), with the row as "awardStruct".
     */
    @Test
    public void claimOfAShippedPrizeTakesTheAddressPickedInTheListAndShowsSuccess() {
        StandIn.start();
        com.jalrirex.point.PointScreensTest.login("13800000005", "pass5");
        com.jalrirex.activity.user.UserAwardActivity awards = Robolectric.buildActivity(com.jalrirex.activity.user.UserAwardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.jalrirex.activity.user.UserAwardActivity.class)).setup().get();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) awards.findViewById(R.id.vpViewPager);
        // Page 1 of the pager is the list of prizes waiting to be claimed. Rows exist once the
        // count is larger than the footer count.
        final ListView toCollect = (ListView) ((com.jalrirex.adapter.PageViewAdapter) pager.getAdapter()).getPage(1).findViewById(R.id.listview);
        assertTrue(StandIn.waitFor(() -> toCollect.getAdapter() != null && toCollect.getAdapter().getCount() > toCollect.getFooterViewsCount()));
        // The row is cast to Serializable so that putExtra takes the Serializable overload.
        Intent claim = new Intent(awards, NXDHSWActivity.class).putExtra("awardStruct", (java.io.Serializable) toCollect.getAdapter().getItem(0));

        // The controller is kept so the address list's return intent can later be delivered to
        // this screen with newIntent.
        org.robolectric.android.controller.ActivityController<NXDHSWActivity> c = Robolectric.buildActivity(NXDHSWActivity.class, claim).setup();
        NXDHSWActivity screen = c.get();
        assertEquals("保温杯", ((TextView) screen.findViewById(R.id.textView_title_name)).getText().toString());
        final TextView address = (TextView) screen.findViewById(R.id.user_address);
        assertTrue(StandIn.waitFor(() -> address.getText().toString().endsWith("春熙路3号")));   // the default address
        Screen.assertShown("the default address", address);

        // Another address, picked in the address list, comes back to the screen.
        screen.findViewById(R.id.has_address).performClick();
        Intent toList = Shadows.shadowOf(screen).getNextStartedActivity();
        // The address list is told which screen opened it through formeActivity. The intent that
        // comes back from it targets NXDHSWActivity.
        assertEquals("NXDHSWActivity", toList.getStringExtra("formeActivity"));
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class, toList).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.listview);
        // Exactly two addresses, counted without the list's header and footer rows.
        assertTrue(StandIn.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 2));
        // Picks the second address: the header count plus one as the position, and 1 as the id.
        rows.performItemClick(null, rows.getHeaderViewsCount() + 1, 1);
        Intent back = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(NXDHSWActivity.class.getName(), back.getComponent().getClassName());
        // Delivers the picked address to the running screen. The address text is checked at once,
        // with no wait.
        c.newIntent(back);
        assertTrue(address.getText().toString().endsWith("临园路2号"));

        screen.findViewById(R.id.submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        assertTrue(StandIn.waitFor(() -> screen.isFinishing()));
        Intent done = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(NXLQCGActivity.class.getName(), done.getComponent().getClassName());
        NXLQCGActivity success = Robolectric.buildActivity(NXLQCGActivity.class, done).setup().get();
        assertEquals("保温杯", ((TextView) success.findViewById(R.id.textview_commodity_name)).getText().toString());
        MediaScreens.laidOut(success, "保温杯");
        assertEquals("临园路2号", ((TextView) success.findViewById(R.id.textview_address)).getText().toString());
        // The first stored exchange must now be marked got and carry the id of the address picked
        // in the list.
        java.util.Map<String, Object> x = PointsHandler.exchanges.get(0);
        assertEquals(true, x.get("got"));
        assertEquals(((com.jalrirex.model.UserAddress) back.getSerializableExtra("address")).getId(), x.get("uoid"));

        // Claimed once: the same claim again is refused with the screen's own message.
        NXDHSWActivity again = Robolectric.buildActivity(NXDHSWActivity.class, claim).setup().get();
        // Waits for the address to load before submitting, so the refusal comes from the claim
        // itself.
        assertTrue(StandIn.waitFor(() -> ((TextView) again.findViewById(R.id.user_address)).getText().length() > 0));
        again.findViewById(R.id.submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        assertTrue(StandIn.waitFor(() -> "兑换失败".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
    }

    /** The success pages: an exchange sent by post shows its address; a claim's page left at once shows no share popup. */
    @Test
    public void successPagesShowTheAddressAndNoPopupOnceLeft() {
        StandIn.start();
        // Extras as the exchange screen passes them: the prize name and the address to post it to.
        Intent posted = new Intent(RuntimeEnvironment.getApplication(), NXDHCGActivity.class).putExtra("name", "保温杯").putExtra("address", "春熙路3号");
        NXDHCGActivity done = Robolectric.buildActivity(NXDHCGActivity.class, posted).setup().get();
        assertEquals("春熙路3号", ((TextView) done.findViewById(R.id.textview_address)).getText().toString());

        // The claim success page is taken through its whole lifecycle at once. The 1 s idle
        // afterwards lets any delayed popup run before the check that none appeared.
        Robolectric.buildActivity(NXLQCGActivity.class, new Intent(RuntimeEnvironment.getApplication(), NXLQCGActivity.class)
                .putExtra("name", "保温杯")).setup().pause().stop().destroy();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
