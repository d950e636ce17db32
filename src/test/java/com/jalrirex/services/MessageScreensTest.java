/*
 * Drives the message-centre screens under Robolectric. It covers the message list for a signed-in
 * user and for a guest, the Mine tab's unread badge, a routed push that opens a message's detail,
 * a comment notice that opens the comment with its replies, and the user's own comments. Each test
 * begins with StandIn.start() and ends by clearing UserSession, so a login() made in one test
 * never carries into the next. Each screen is built from the intent the previous one started, read
 * off its Robolectric shadow. reply() posts comments through CommentApi2 before a screen opens, so
 * the screen's first load already finds them.
 */
package com.jalrirex.services;

import static com.jalrirex.services.Screens.texts;
import static com.jalrirex.services.Screens.waitShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrirex.activity.home.MainActivity;
import com.jalrirex.app.R;
import com.jalrirex.model.ChannelManage;
import com.jalrirex.msgCenter.commentdetail.CommentDetailActivity;
import com.jalrirex.msgCenter.msgdetail.MsgDetailActivity;
import com.jalrirex.msgCenter.msgs.MsgsActivity;
import com.jalrirex.mycomment.MyCommentsActivity;
import com.jalrirex.msgCenter.msgs.model.bean.MsgBean;
import com.jalrirex.util.user.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.JsonObjectCallback;
import java.util.concurrent.atomic.AtomicReference;
import testsupport.StandIn;

/** The message centre as the Mine tab and a pushed message open it: the lists, read, delete, a message's detail. */
@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest {

    /**
     * Runs before each test, so every test starts from StandIn.start() and not from what an
     * earlier test left behind.
     */
    @Before
    public void start() {
        StandIn.start();
    }

    /**
     * Clears the session even in tests that never signed in. login() is shared with the other
     * screen test classes, so a session left here could leak into them.
     */
    @After
    public void logout() {
        UserSession.clearUser();
    }

    /** Signs in as the seed's first user, as the login screen does. */
    static void login() {
        // OfficialAndGovernmentScreensTest and SportScreensTest also call this to act as a
        // signed-in user. The session lasts until an @After clears it.
        StandIn.login("13800000001", "pass1234");
    }

    /**
     * Uses a bare intent with no extras, the same way the Mine tab starts the list. setup() takes
     * the activity through its lifecycle to resumed before it is returned.
     */
    static MsgsActivity openList() {
        // MinePageFragment: TranTool.toAct(activity, MsgsActivity.class)
        return Robolectric.buildActivity(MsgsActivity.class, new Intent(RuntimeEnvironment.getApplication(), MsgsActivity.class)).setup().get();
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out yet, and this
     * line would then throw NullPointerException. Callers therefore wait for the row's text, or
     * lay the list out, first.
     */
    static View row(MsgsActivity a, int i) {
        RecyclerView list = (RecyclerView) a.findViewById(R.id.msg_recycler_view);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void loggedInListMarksReadDeletesAndReadsAll() {
        login();
        MsgsActivity a = openList();
        waitShows(a, "消息中心", "你的账号在新设备上登录", "签到奖励 5 积分已到账", "你的评论收到了一条回复");
        // Forces a layout pass, so the rows exist as view holders inside the window before row()
        // reads them.
        Screens.laidOut(a, "你的账号在新设备上登录", "你的评论收到了一条回复");
        TextView readAll = (TextView) a.findViewById(R.id.headRight);
        assertEquals(View.VISIBLE, readAll.getVisibility());
        // Position 1 starts unread, so its status dot is visible. The tap below must turn it GONE.
        assertEquals(View.VISIBLE, row(a, 1).findViewById(R.id.item_msg_status_view).getVisibility());

        // a tap marks the row read: its unread dot goes
        row(a, 1).performClick();
        // The read mark arrives asynchronously, so the dot is polled rather than checked right
        // after the click.
        assertTrue(StandIn.waitFor(() -> row(a, 1).findViewById(R.id.item_msg_status_view).getVisibility() == View.GONE));

        // long press, delete, confirm: the row leaves the list
        row(a, 0).performLongClick();
        // The long press opens a PopupWindow, not a dialog. The application shadow returns the
        // latest popup, and its delete entry then opens the confirm dialog.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.delete_btn_txt).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("确定删除这条消息吗？"));
        confirm.findViewById(R.id.confirm_btn).performClick();
        // Row 0 held the new-device notice. Its text vanishing from the whole screen shows that
        // the delete went through.
        assertTrue(StandIn.waitFor(() -> !texts(a).contains("你的账号在新设备上登录")));

        readAll.performClick();
        // After the delete every row moves up by one, so position 1 now holds what was row 2. Its
        // dot going GONE shows that read-all reached it.
        assertTrue(StandIn.waitFor(() -> row(a, 1).findViewById(R.id.item_msg_status_view).getVisibility() == View.GONE));
        // nothing is left unread: the code's own notice
        readAll.performClick();
        // A second read-all, with nothing left unread, must show this exact toast text.
        assertEquals("没有未读消息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mineTabBadgeCountsTheUnreadMessagesAndOpensTheList() {
        login();
        Application app = RuntimeEnvironment.getApplication();
        // Grants the storage permission before MainActivity starts, so its permission check
        // already passes.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // ChannelManage.channelManage is static. Setting it to null stops a value left by an
        // earlier test in the same JVM from shaping this MainActivity.
        ChannelManage.channelManage = null;
        // The mWapUrl extra is passed as an explicit null String. visible() attaches the window so
        // the pager's pages get views.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("mWapUrl", (String) null)).setup().visible().get();
        // the user turns to the Mine tab: it asks for the new-message count
        assertTrue(StandIn.waitFor(() -> main.findViewById(R.id.message_count) != null));
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(main.TAB_MINE, false);
        // The badge fills in asynchronously after the tab switch. Its text must then read exactly
        // "3".
        assertTrue(StandIn.waitFor(() -> main.findViewById(R.id.message_count) != null
                && "3".equals(((TextView) main.findViewById(R.id.message_count)).getText().toString())));
        assertEquals(View.VISIBLE, main.findViewById(R.id.message_count).getVisibility());
        main.findViewById(R.id.my_message).performClick();
        // The tap only starts MsgsActivity. The check reads the started intent and does not build
        // that screen.
        assertEquals(MsgsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedOutReaderSeesThePublicNoticesOnly() {
        // No login() here, so the list opens for a guest.
        MsgsActivity a = openList();
        waitShows(a, "本周末市图书馆有公益讲座", "消息中心上线，登录后可查看与你有关的消息");
        // The signed-in user's sign-in reward notice must be absent, and the read-all header
        // button hidden.
        assertFalse(texts(a).contains("签到奖励"));
        assertEquals(View.GONE, a.findViewById(R.id.headRight).getVisibility());
    }

    @Test
    public void pushedMessageOpensItsDetail() {
        login();
        // Screens.routed turns switch type my_message with value 502 into the intent that
        // JumpRouter starts.
        Intent pushed = Screens.routed("my_message", "502");
        MsgsActivity a = Robolectric.buildActivity(MsgsActivity.class, pushed).setup().get();
        // The list starts the detail screen for the routed message on its own, so the test waits
        // for a started activity instead of tapping a row.
        assertTrue(StandIn.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(MsgDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent is built into a real MsgDetailActivity, so that screen's own load and
        // layout are checked too.
        MsgDetailActivity d = Robolectric.buildActivity(MsgDetailActivity.class, detail).setup().get();
        waitShows(d, "互动消息", "签到奖励 5 积分已到账");
        Screens.laidOut(d, "签到奖励 5 积分已到账");
    }

    @Test
    public void commentNoticeOpensTheCommentWithItsRepliesToLikeAndAnswer() {
        Intent next = commentNoticeTapped();
        assertEquals(CommentDetailActivity.class.getName(), next.getComponent().getClassName());
        // The notice carries a MsgBean whose body's uitype_id names the comment. Replying to that
        // id before the screen opens puts the reply into its first load.
        reply(((MsgBean) next.getSerializableExtra("msg_bean")).getBody().getUitype_id(), "It does, from next month");

        CommentDetailActivity d = Robolectric.buildActivity(CommentDetailActivity.class, next).setup().get();
        waitShows(d, "互动消息", "Finally!", "New metro line opens", "回复我的", "It does, from next month");
        Screens.laidOut(d, "Finally!", "It does, from next month");
        RecyclerView list = (RecyclerView) d.findViewById(R.id.msg_recycler_view);
        // Position 2 is the first reply: position 0 is the comment and position 1 the title row,
        // as commentDetailsNextPageAddsOnlyTheReplies counts them.
        View reply = list.findViewHolderForAdapterPosition(2).itemView;
        TextView likes = (TextView) reply.findViewById(R.id.like_check_box);
        // An unliked reply shows an empty count, not "0".
        assertEquals("", likes.getText().toString());
        reply.findViewById(R.id.like_layout).performClick();
        // The first tap raises the count to 1. A second tap must not raise it again, and instead
        // toasts the have_praise string.
        assertTrue(StandIn.waitFor(() -> "1".equals(likes.getText().toString())));
        reply.findViewById(R.id.like_layout).performClick();
        assertEquals(d.getString(R.string.have_praise), ShadowToast.getTextOfLatestToast());

        reply.findViewById(R.id.reply_tv).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.send).performClick();
        // Sending with an empty box is refused with a toast, checked at once without waiting.
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) popup.getContentView().findViewById(R.id.v_b_edittext)).setText("Thanks!");
        popup.getContentView().findViewById(R.id.send).performClick();
        // The send is confirmed by a toast reading "ok". The refresh button then reloads the list,
        // which must contain the new reply.
        assertTrue(StandIn.waitFor(() -> "ok".equals(ShadowToast.getTextOfLatestToast())));
        d.findViewById(R.id.refresh_btn).performClick();
        waitShows(d, "Thanks!");
    }

    /** A logged-in user's message list with its comment notice tapped: the intent that opens the comment. */
    private Intent commentNoticeTapped() {
        login();
        MsgsActivity a = openList();
        waitShows(a, "你的评论收到了一条回复");
        // Row 2 is the comment-reply notice in the signed-in list. Its tap starts
        // CommentDetailActivity, whose intent is popped and returned without building the screen.
        row(a, 2).performClick();
        assertTrue(StandIn.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        return shadowOf(a).getNextStartedActivity();
    }

    /** A second page of replies is added under the first, without the comment and title rows again. */
    @Test
    public void commentDetailsNextPageAddsOnlyTheReplies() {
        Intent next = commentNoticeTapped();
        String commentId = ((MsgBean) next.getSerializableExtra("msg_bean")).getBody().getUitype_id();
        // Sixteen replies are posted so they run past the first page and the footer has more to
        // load.
        for (int i = 1; i <= 16; i++) reply(commentId, "Reply " + i);

        CommentDetailActivity d = Robolectric.buildActivity(CommentDetailActivity.class, next).setup().get();
        RecyclerView list = (RecyclerView) d.findViewById(R.id.msg_recycler_view);
        waitShows(d, "Finally!", "回复我的", "Reply 1");
        // The row count after the first load is the baseline, and the footer click must grow it.
        int firstPage = list.getAdapter().getItemCount();
        ((com.chanven.lib.cptr.PtrClassicFrameLayout) d.findViewById(R.id.ptr_layout)).getFooterView().performClick();
        assertTrue(StandIn.waitFor(() -> list.getAdapter().getItemCount() > firstPage));
        RecyclerView.Adapter<?> rows = list.getAdapter();
        int comments = 0, titles = 0;
        for (int i = 0; i < rows.getItemCount(); i++) {
            // Each row's view type is compared with those of positions 0 and 1, the comment and
            // the title row. Each type must occur exactly once across both pages, so the second
            // page added only replies.
            if (rows.getItemViewType(i) == rows.getItemViewType(0)) comments++;
            if (rows.getItemViewType(i) == rows.getItemViewType(1)) titles++;
        }
        assertEquals(1, comments);
        assertEquals(1, titles);
    }

    @Test
    public void myCommentsListTheUsersCommentsAndOpenTheirContent() {
        login();
        // Posted with an empty comment id. The list must then show this text together with the
        // content's title.
        reply("", "Mine, on the metro");
        // MinePageFragment: TranTool.toAct(activity, MyCommentsActivity.class)
        MyCommentsActivity a = Robolectric.buildActivity(MyCommentsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCommentsActivity.class)).setup().get();
        waitShows(a, a.getString(R.string.my_comment), "Mine, on the metro", "New metro line opens");
        Screens.laidOut(a, "Mine, on the metro", "New metro line opens");
        RecyclerView list = (RecyclerView) a.findViewById(R.id.my_comment_recycler_view);
        // Tapping a row's content starts the next screen. Its conID extra of "101" matches the
        // content_10-101 key that reply() posts to.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.content_view).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("101", next.getStringExtra("conID"));
    }

    /** A reply to a comment, as the content's comment list sends it. */
    static void reply(String commentId, String text) {
        // onResponse runs later and on another path, so its result goes into an AtomicReference
        // that the waiting lambda can read.
        AtomicReference<SingleResult<Object>> got = new AtomicReference<>();
        com.jalrirex.api.CommentApi2.getInstance().submitComment(new JsonObjectCallback<SingleResult<Object>>() {
            @Override
            public void onResponse(SingleResult<Object> r) {
                got.set(r);
            }
        }, "content_10-101", text, 0, commentId, UserSession.getAuthToken());
        // Returns only once onResponse has run, so the comment exists before the caller opens a
        // screen. The result's contents are not checked.
        assertTrue(StandIn.waitFor(() -> got.get() != null));
    }
}
