/*
 * Runs the points screens with a logged-in user against the server brought up before each test. It
 * reads results both from the screens' views and from the server's own state in
 * backend.UserHandler and backend.PointsHandler. The helpers log in and save the session, capture
 * the intent JumpRouter starts for a switch type, and bind one RecyclerView row without layout.
 * Answers arrive asynchronously, so each check waits on a condition through StandIn.waitFor, and
 * the main looper is idled where a screen posts delayed work.
 */
package com.jalrirex.point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jalrirex.api.LoginApi;
import com.jalrirex.app.R;
import com.jalrirex.model.UserInfo;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.util.user.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import backend.UserHandler;
import testsupport.Screen;
import testsupport.StandIn;

/**
 * Points screens against the stand-in: the check-in of MyPointActivity (the run and its bonus, the
 * new total, history row and calendar mark; a second one the same day refused with the server's
 * message), week win opened as JumpRouter opens "week_win" (statistics time, my rank card, this
 * week's ranking, last week's winners, its rules page), new-user benefits opened as JumpRouter
 * opens "new_welfare" (claimed once, then shown as taken).
 */
@RunWith(RobolectricTestRunner.class)
public class PointScreensTest {

    @Before
    public void start() {
        StandIn.start();
    }

    /** Logs the account in through LoginApi and keeps the user in the session, as the login screen does. */
    public static UserInfo login(String account, String password) {
        // The user is marked mobile-checked before it is saved, so every screen opened afterwards
        // reads a session that carries that flag.
        UserInfo user = StandIn.login(account, password);
        user.setMobile_checked(true);
        UserSession.saveUser(user);
        return user;
    }

    /** The intent JumpRouter builds for a content's switch type and values, started from a plain screen. */
    public static Intent routed(String switchType, String... values) {
        // A set-up Activity only serves as the launcher. Its shadow records the intent JumpRouter
        // starts, which the test then builds the real screen from.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JumpRouter.jumpBySwitchType(host, switchType, values, "test", "", false, null);
        Intent next = Shadows.shadowOf(host).getNextStartedActivity();
        assertTrue("JumpRouter started nothing for " + switchType, next != null);
        return next;
    }

    /** The view of the adapter's row, bound as the list binds it. */
    public static android.view.View row(RecyclerView rv, int position) {
        // Creates and binds a fresh holder for the position without attaching it, so rows that
        // were never laid out can still be read, and the same position can be bound again on each
        // poll.
        RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(position));
        rv.getAdapter().bindViewHolder(h, position);
        return h.itemView;
    }

    static int points(String userid) {
        // Reads the server's stored total for the user; a user with no "point" entry counts as 0.
        Object p = UserHandler.users.get(userid).get("point");
        return p == null ? 0 : ((Number) p).intValue();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void checkInFromTheScreenExtendsTheRunThenASecondOneIsRefused() {
        login("13800000001", "pass1234");   // seeded: checked in the two days before
        MyPointActivity screen = Robolectric.buildActivity(MyPointActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MyPointActivity.class)).setup().get();
        final TextView button = (TextView) screen.findViewById(R.id.sign_in_btn_txt);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);   // its first refresh waits 200 ms
        assertTrue(StandIn.waitFor(() -> "立即签到".equals(button.getText().toString())));
        assertTrue(StandIn.waitForRequests());   // the history's first page, whose late answer landed after the check-in's refresh cleared the list
        // Taken after the page's start-up requests have settled, so the difference checked below
        // comes only from the check-in.
        int before = points("10001");

        button.performClick();
        // The button text grows the run from the two seeded days to three.
        assertTrue(StandIn.waitFor(() -> "已连续签到3天".equals(button.getText().toString())));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);   // the check-in's refresh of the page
        final TextView total = (TextView) screen.findViewById(R.id.total_point_txt);
        assertTrue(StandIn.waitFor(() -> String.valueOf(before + 7).equals(total.getText().toString())));   // 5 a day + 1 a day of the run before
        final android.widget.ListView history = (android.widget.ListView) screen.findViewById(R.id.point_detail_list_view);
        // The adapter counts header and footer views too, so a real row exists only when the count
        // exceeds them. The first real row sits at the header count.
        assertTrue(StandIn.waitFor(() -> {
            if (history.getAdapter().getCount() <= history.getHeaderViewsCount() + history.getFooterViewsCount()) return false;
            android.view.View row = history.getAdapter().getView(history.getHeaderViewsCount(), null, history);
            return "签到".equals(((TextView) row.findViewById(R.id.item_point_detail_title_txt)).getText().toString())
                    && "+7".equals(((TextView) row.findViewById(R.id.item_point_size_txt)).getText().toString());
        }));
        Screen.layOut(history);
        // Subtracting the first visible position turns the adapter position of the first history
        // row into its index among the laid-out children.
        Screen.assertShown("the check-in in the history", history.getChildAt(history.getHeaderViewsCount() - history.getFirstVisiblePosition()));
        android.widget.GridView month = (android.widget.GridView) screen.findViewById(R.id.month_grid_view);
        Screen.assertShown("the month's calendar", month.getChildAt(month.getChildCount() - 1));
        // Today's day of the month without padding, to match the calendar cells' day strings.
        String today = String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH));
        assertTrue(StandIn.waitFor(() -> {
            for (int i = 0; i < month.getAdapter().getCount(); i++) {
                com.jalrirex.point.model.MonthDayBean cell = (com.jalrirex.point.model.MonthDayBean) month.getAdapter().getItem(i);
                // Returns on the first cell with today's day, whether that cell is marked or not.
                if (today.equals(cell.getDay())) return "1".equals(cell.getType());
            }
            return false;
        }));

        button.performClick();
        // A second check-in the same day must be refused with the server's text shown as a toast,
        // while the button keeps its run text.
        assertTrue(StandIn.waitFor(() -> "今天已经签到过了，明天再来吧".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("已连续签到3天", button.getText().toString());
    }

    @Test
    public void weekWinShowsMyCardThisWeeksRankingAndLastWeeksWinners() {
        login("13800000006", "pass6");
        // Route values for week_win: category 10, content 101, then "points" and 50. The 50 later
        // reaches the rules page as catID.
        Intent intent = routed("week_win", "10", "101", "points", "50");
        WeekWinActivity screen = Robolectric.buildActivity(WeekWinActivity.class, intent).setup().get();
        assertTrue(StandIn.waitFor(() -> text(screen, R.id.statistics_time_txt).startsWith("统计时间：")));
        // This account has no points this week, so the card reads as not ranked.
        assertTrue(StandIn.waitFor(() -> "本周橙子".equals(text(screen, R.id.my_point_title_txt))));
        assertEquals("未上榜", text(screen, R.id.my_rank_txt));
        Screen.assertShown("my rank card", screen.findViewById(R.id.my_rank_txt));

        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) screen.findViewById(R.id.viewpager);
        // The pager opens on this week's ranking at index 1; last week's winners are page 0.
        assertEquals(1, pager.getCurrentItem());
        final RecyclerView week = (RecyclerView) ((com.jalrirex.adapter.PageViewAdapter) pager.getAdapter()).getPage(1)
                .findViewById(R.id.RecyclerView);
        // The list's wrapper counts its load-more footer too: wait for a ranking row.
        assertTrue(StandIn.waitFor(() -> week.getAdapter() != null && week.getAdapter().getItemCount() > 0
                && row(week, 0).findViewById(R.id.rank_img) != null));
        Screen.layOut(week);
        Screen.assertShown("this week's first ranking row", week.getChildAt(0));
        android.view.View first = row(week, 0);
        assertEquals(android.view.View.VISIBLE, first.findViewById(R.id.rank_img).getVisibility());
        // The award text must be a number followed by 橙子.
        assertTrue(((TextView) first.findViewById(R.id.award_txt)).getText().toString().matches("\\d+橙子"));

        final RecyclerView last = (RecyclerView) ((com.jalrirex.adapter.PageViewAdapter) pager.getAdapter()).getPage(0)
                .findViewById(R.id.RecyclerView);
        assertTrue(StandIn.waitFor(() -> last.getAdapter() != null && last.getAdapter().getItemCount() >= 2));
        // Last week's first prize and the runner-up's name as the server seeds them when no extra
        // credits are added.
        assertEquals("电影票两张", ((TextView) row(last, 0).findViewById(R.id.award_txt)).getText().toString());
        assertEquals("老城", ((TextView) row(last, 1).findViewById(R.id.user_nikename_txt)).getText().toString());

        screen.findViewById(R.id.rule_btn_txt_in_title).performClick();   // the rules page the route named
        assertEquals("50", Shadows.shadowOf(screen).getNextStartedActivity().getStringExtra("catID"));
    }

    /** This week's ranking past one page: load-more appends its second page, not the first again. */
    @Test
    public void thisWeeksRankingLoadsItsSecondPage() {
        login("13800000006", "pass6");
        for (int i = 0; i < 16; i++) {   // more users with points this week than a page holds
            // Each extra user gets one +1 credit dated now, so all sixteen count for this week.
            backend.UserHandler.users.put("3000" + i, backend.State.obj("userid", "3000" + i, "username", "榜" + i));
            backend.PointsHandler.credits.put("3000" + i, new java.util.ArrayList<>(java.util.Arrays.asList(backend.State.obj("action_name", "分享",
                    "number", "+1", "points", 1, "createdat", System.currentTimeMillis() / 1000, "icon", ""))));
        }
        WeekWinActivity screen = Robolectric.buildActivity(WeekWinActivity.class, routed("week_win", "10", "101", "points", "50")).setup().get();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) screen.findViewById(R.id.viewpager);
        final android.view.View page = ((com.jalrirex.adapter.PageViewAdapter) pager.getAdapter()).getPage(1);
        final RecyclerView week = (RecyclerView) page.findViewById(R.id.RecyclerView);
        assertTrue(StandIn.waitFor(() -> week.getAdapter() != null && week.getAdapter().getItemCount() > 15));   // 15 rows and the footer
        ((com.chanven.lib.cptr.PtrFrameLayout) page.findViewById(R.id.main_ptr_layout)).getFooterView().performClick();
        // More than 16 items means a second page was appended after the first page's 15 rows and
        // its footer.
        assertTrue(StandIn.waitFor(() -> week.getAdapter().getItemCount() > 16));
        java.util.Set<String> names = new java.util.HashSet<>();
        // Every bound item except the last, which is the footer, must have a distinct name. A
        // repeated first page would add a duplicate, and Set.add would return false.
        for (int i = 0; i < week.getAdapter().getItemCount() - 1; i++)
            assertTrue(names.add(((TextView) row(week, i).findViewById(R.id.user_nikename_txt)).getText().toString()));
    }

    /** Last week's winners come from the credits the stand-in holds: who earned most last week takes the first prize. */
    @Test
    public void lastWeeksWinnersAreLastWeeksTopEarners() {
        // 100 oranges earned by 小城 (10001) exactly a week ago, which is within last week.
        backend.PointsHandler.credits.get("10001").add(backend.State.obj("action_name", "分享", "number", "+100", "points", 100,
                "createdat", System.currentTimeMillis() / 1000 - 7 * 86400L, "icon", ""));
        // The credit is added before logging in and opening the screen, so last week's ranking is
        // computed with it and 小城 moves to first place.
        login("13800000006", "pass6");
        WeekWinActivity screen = Robolectric.buildActivity(WeekWinActivity.class, routed("week_win", "10", "101", "points", "50")).setup().get();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) screen.findViewById(R.id.viewpager);
        final RecyclerView last = (RecyclerView) ((com.jalrirex.adapter.PageViewAdapter) pager.getAdapter()).getPage(0)
                .findViewById(R.id.RecyclerView);
        assertTrue(StandIn.waitFor(() -> last.getAdapter() != null && last.getAdapter().getItemCount() >= 2
                && "小城".equals(((TextView) row(last, 0).findViewById(R.id.user_nikename_txt)).getText().toString())));
        assertEquals("电影票两张", ((TextView) row(last, 0).findViewById(R.id.award_txt)).getText().toString());
        // The runner-up is listed under its account number, with the second prize.
        assertEquals("13800000002", ((TextView) row(last, 1).findViewById(R.id.user_nikename_txt)).getText().toString());
        assertEquals("保温杯", ((TextView) row(last, 1).findViewById(R.id.award_txt)).getText().toString());
        // Switched to page 0 without animation, so the winners' list is the page on show when
        // assertShown checks it.
        pager.setCurrentItem(0, false);
        testsupport.Screen.assertShown("last week's winners", last);
        assertTrue(last.getChildCount() >= 1);
    }

    @Test
    public void newUserBenefitIsClaimedOnceThenShownAsTaken() {
        // This account has not yet claimed the benefit, so the button starts claimable.
        login("13800000004", "pass4");
        Intent intent = routed("new_welfare", "10", "101");
        NewUserBenefitsActivity screen = Robolectric.buildActivity(NewUserBenefitsActivity.class, intent).setup().get();
        final TextView button = (TextView) screen.findViewById(R.id.get_point_btn_txt);
        assertTrue(StandIn.waitFor(() -> "立即领取".equals(button.getText().toString())));
        Screen.assertShown("the claim button", button);
        int before = points("10004");

        button.performClick();
        assertTrue(StandIn.waitFor(() -> "已领取".equals(button.getText().toString())));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("恭喜获得新手福利100个橙子", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // The server total rises by exactly the 100 that the dialog names.
        assertEquals(before + 100, points("10004"));

        // A second screen built from the same intent must read the claim back from the server and
        // show it as taken.
        NewUserBenefitsActivity again = Robolectric.buildActivity(NewUserBenefitsActivity.class, intent).setup().get();
        final TextView taken = (TextView) again.findViewById(R.id.get_point_btn_txt);
        assertTrue(StandIn.waitFor(() -> "已领取".equals(taken.getText().toString())));
        // The taken state also disables the button, so it cannot be clicked again.
        assertTrue(!taken.isEnabled());
    }

    @Test
    public void newUserBenefitIsClaimedOnReturnFromTheLoginItAskedFor() {
        UserSession.clearUser(); // an earlier test's login may be kept
        NewUserBenefitsActivity screen = Robolectric.buildActivity(NewUserBenefitsActivity.class, routed("new_welfare", "10", "101")).setup().get();
        final TextView button = (TextView) screen.findViewById(R.id.get_point_btn_txt);
        button.performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult asked;
        // Skips started-for-result intents with a negative request code and keeps the first real
        // request. The loop also stops when none are left.
        do asked = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        while (asked != null && asked.requestCode < 0);
        assertEquals(com.jalrirex.activity.user.LoginActivity.class.getName(), asked.intent.getComponent().getClassName());
        // The login happens only after the screen asked for it, as a return from the login screen
        // would leave things.
        login("13800000004", "pass4");
        int before = points("10004");

        // Delivering RESULT_OK for the login request makes the screen claim without another click.
        Shadows.shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertTrue(StandIn.waitFor(() -> "已领取".equals(button.getText().toString())));
        assertEquals(before + 100, points("10004"));
    }
}
