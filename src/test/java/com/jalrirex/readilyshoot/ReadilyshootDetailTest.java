package com.jalrirex.readilyshoot;

import static com.jalrirex.readilyshoot.ReadilyshootHomeTest.rows;
import static com.jalrirex.readilyshoot.ReadilyshootHomeTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.jalrirex.app.R;
import com.jalrirex.readilyshoot.vrecorder.VideoPlayerActivity;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.readilyshoot.detail.AticleDetailAct;
import com.jalrirex.readilyshoot.detail.AticleDetailActCopy;
import com.jalrirex.readilyshoot.detail.SspCommentListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import testsupport.Screen;
import testsupport.StandIn;

/**
 * An article's detail opened from its home row (text and images); the like on the detail with
 * comments (AticleDetailActCopy); the comment list, a comment posted on it and an empty one refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadilyshootDetailTest {

    @Before
    public void start() {
        // Starts the backend that every screen here loads its data from.
        StandIn.start();
    }

    @After
    public void signOut() {
        // commentsAreListed signs in, so without this the next test would start with a signed-in
        // user.
        UserSession.clearUser();
    }

    @Test
    public void aRowOpensTheDetailWithTextAndImages() {
        ReadilyshootHomeAct home = Robolectric.buildActivity(ReadilyshootHomeAct.class).setup().get();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recycleview_ssp);
        assertTrue(StandIn.waitFor(() -> rows(list).contains("六点半的春熙路")));
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each row is created and bound by hand through the adapter, so its views exist
            // whether or not the RecyclerView has laid it out.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            if (titles(holder.itemView).contains("六点半的春熙路")) {
                holder.itemView.findViewById(R.id.layout).performClick();
                // Stopping at the first match means only one click happens, so only one activity
                // start is queued for getNextStartedActivity below.
                break;
            }
        }
        // The intent the row's click started is reused to build the detail, so the detail gets the
        // same extras as the row sent.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AticleDetailAct.class.getName(), next.getComponent().getClassName());

        AticleDetailAct detail = Robolectric.buildActivity(AticleDetailAct.class, next).setup().get();
        TextView content = (TextView) detail.findViewById(R.id.publish_content_txt);
        assertTrue(StandIn.waitFor(() -> content.getText().toString().startsWith("六点半的春熙路")));
        GridView grid = (GridView) detail.findViewById(R.id.publish_content_img_grid);
        assertEquals(2, grid.getAdapter().getCount());
        // The pictures load from the stand-in's files.
        assertTrue(StandIn.waitFor(() -> grid.getChildCount() > 0 && loaded((ImageView) grid.getChildAt(0).findViewById(R.id.item_img))));
        Screen.assertShown("the article's text", content);
        Screen.assertShown("its first picture", grid.getChildAt(0));
    }

    @Test
    public void aLikeOnTheDetailCountsOnce() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AticleDetailActCopy.class);
        intent.putExtra(AticleDetailActCopy.ARTICLE_ID_EXTRA, "504");
        AticleDetailActCopy detail = Robolectric.buildActivity(AticleDetailActCopy.class, intent).setup().get();
        TextView count = (TextView) detail.findViewById(R.id.praise_count);
        assertTrue(StandIn.waitFor(() -> "20".equals(count.getText().toString())));
        Screen.assertShown("the article's text", ReadilyshootHomeTest.text(detail.findViewById(R.id.list_view), "冬天的太阳，猫最懂。"));
        detail.findViewById(R.id.praise_layout).performClick();
        // The first tap raises the count from 20 to 21. The second tap leaves the count alone and
        // only shows the have_praise toast.
        assertTrue(StandIn.waitFor(() -> "21".equals(count.getText().toString())));
        detail.findViewById(R.id.praise_layout).performClick();
        assertEquals(detail.getString(R.string.have_praise), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentsAreListedAndOneIsPostedButNotAnEmptyOne() {
        ReadilyshootListsTest.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SspCommentListActivity.class);
        intent.putExtra("article_id", "501");
        SspCommentListActivity screen = Robolectric.buildActivity(SspCommentListActivity.class, intent).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.review_list);
        // The screen loads its comments 200 ms after it opens, and again after a comment is sent.
        assertTrue(StandIn.waitFor(() -> later() && texts(list).contains("鸽子好胖！")));
        Screen.assertShown("the first comment", ReadilyshootHomeTest.text(list, "鸽子好胖！"));

        screen.findViewById(R.id.comment_layout).performClick();
        // The tap on comment_layout opens the input popup; its send button and edit text are
        // reached through the popup's content view.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.send).performClick();
        // No wait is needed, because the empty text is refused with a toast before any request
        // goes out.
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) popup.getContentView().findViewById(R.id.v_b_edittext)).setText("早起的鸽子有虫吃");
        popup.getContentView().findViewById(R.id.send).performClick();
        assertTrue(StandIn.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast())));
        // After a successful send the list reloads. later() in the condition lets that delayed
        // reload run before the new comment is looked for.
        assertTrue(StandIn.waitFor(() -> later() && texts(list).contains("早起的鸽子有虫吃")));
    }

    @Test
    public void aVideoOpensInThePlayerAsACentredSquare() {
        // the intent the detail builds for a video item
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("path", "http://127.0.0.1:" + backend.StandInServer.PORT + "/readilyshoot/files/502.mp4");
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        View video = player.findViewById(R.id.m_video_view);
        Screen.assertShown("the video", video);
        // Equal width and height is how the test checks that the video view is square.
        assertEquals(video.getWidth(), video.getHeight());
        Screen.assertShown("the back button", player.findViewById(R.id.tv_back));
    }

    /** Glide has put a picture it loaded in the view (faded in over the placeholder). */
    static boolean loaded(ImageView view) {
        Drawable d = view.getDrawable();
        // Glide's fade-in wraps the picture in a TransitionDrawable, with the placeholder at layer
        // 0 and the loaded image at layer 1. Layer 1, or the plain drawable when there was no
        // fade, must be a GlideDrawable to count as loaded.
        return (d instanceof TransitionDrawable ? ((TransitionDrawable) d).getDrawable(1) : d) instanceof GlideDrawable;
    }

    static boolean later() {
        // Each call advances the main looper by 100 ms of scheduler time and always returns true,
        // so it can sit before && in a polled condition. A 200 ms delayed load runs after two
        // polls.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return true;
    }

    static String texts(ListView list) {
        StringBuilder sb = new StringBuilder();
        // getView(i, null, list) inflates every adapter item, not only the visible children. The
        // texts are joined with no separator, so a contains check could match across two rows.
        for (int i = 0; i < list.getAdapter().getCount(); i++) sb.append(titles(list.getAdapter().getView(i, null, list)));
        return sb.toString();
    }
}
