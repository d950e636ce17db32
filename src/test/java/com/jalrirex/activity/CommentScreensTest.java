/*
 * Robolectric tests of the comment screens: listing, posting, liking, replying, and voice and
 * video comments. Each test starts StandIn and logs the user out. A screen is opened through
 * JumpRouter from a host activity, a user is logged in with MediaScreens.login, and the popup is
 * then driven through the activity's commentWindow, commentManager or reflected fields. The video
 * tests share videoCommentTapped, which registers a camera, grants permissions and taps the video
 * button. The recorder's result is then fed back to the comment screen. Server-side effects are
 * read back through backend.ContentHandlerView.
 */
package com.jalrirex.activity;

import static com.jalrirex.activity.MediaScreens.host;
import static com.jalrirex.activity.MediaScreens.laidOut;
import static com.jalrirex.activity.MediaScreens.login;
import static com.jalrirex.activity.MediaScreens.open;
import static com.jalrirex.activity.MediaScreens.shows;
import static com.jalrirex.activity.MediaScreens.started;
import static com.jalrirex.activity.MediaScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaFormat;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.jalrirex.activity.comment.VideoCommentRecorderActivity;
import com.jalrirex.adapter.CommentListAdapter;
import com.jalrirex.app.R;
import com.jalrirex.common.floorview.Comments;
import com.jalrirex.common.floorview.view.CommentList;
import com.jalrirex.common.floorview.view.FloorView;
import com.jalrirex.common.floorview.view.FloorViewFactory;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.util.user.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import com.yixia.weibo.sdk.model.MediaObject;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import testsupport.Screen;
import testsupport.StandIn;

/** Comments of a content: listed, posted and liked through the comment screens. */
@RunWith(RobolectricTestRunner.class)
public class CommentScreensTest {

    @Before
    public void start() {
        StandIn.start();
        // Every test begins logged out, so any posting needs the explicit login each test makes.
        UserSession.clearUser();
    }

    @Test
    public void commentsAreListedPostedAndLiked() {
        Activity article = host();
        // Opens the video comment screen for content "101", whose comments include the two texts
        // awaited below.
        Intent intent = started(article, () -> JumpRouter.toVideoComment(article, "10", "101", "content", "1", "1",
                true, false, false, false, false));
        Video5CommentActivity a = open(Video5CommentActivity.class, intent);
        assertTrue(until(() -> shows(a, "Finally!") && shows(a, "Does it stop at the zoo?")));
        laidOut(a, "Finally!", "Does it stop at the zoo?");

        // Logs in as user 10006 before the comment bar is tapped, so the tap opens the comment
        // popup.
        login("10006");
        a.findViewById(R.id.comment_layout).performClick();
        View popup = a.commentWindow.getContentView();
        assertTrue("the comment box shows", until(() -> Screen.shown(popup.findViewById(R.id.v_b_edittext))));
        // Sends with an empty box first: nothing is posted and the screen answers with a toast.
        popup.findViewById(R.id.send).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) popup.findViewById(R.id.v_b_edittext)).setText("Will there be a night bus?");
        popup.findViewById(R.id.send).performClick();
        // Waits for the posted text to come back into the comment list.
        assertTrue(until(() -> shows(a, "Will there be a night bus?")));
        laidOut(a, "Will there be a night bus?");

        // The first row of the essence list is Lin's "Finally!", liked 4 times.
        CommentListAdapter adapter = a.commentManager.getAdapter();
        ListView list = a.findViewById(R.id.list_view);
        int row = -1;
        // Renders each row with no reused view and scans its texts. The loop stops at the first
        // row containing "Finally!" because row >= 0 ends the condition. If no row matches, row
        // stays -1 and getView fails.
        for (int i = 0; i < adapter.getCount() && row < 0; i++) {
            if (MediaScreens.texts(adapter.getView(i, null, list)).contains("Finally!")) row = i;
        }
        // A fresh view of the found row, so its like box can be clicked directly.
        View shown = adapter.getView(row, null, list);
        CheckBox zan = shown.findViewById(R.id.zan_num);
        // Reads the count before liking, so the check is relative: a count of 4 must become "5".
        int before = Integer.parseInt(zan.getText().toString());
        zan.performClick();
        assertTrue(until(zan::isChecked));
        assertEquals(String.valueOf(before + 1), zan.getText().toString());
        zan.performClick(); // tapped again: already liked, the box says so and stays usable
        assertEquals(a.getString(R.string.have_praise), ShadowToast.getTextOfLatestToast());
        // The repeated tap must leave the like counted: the box stays checked and can still be
        // clicked.
        assertTrue(zan.isChecked() && zan.isEnabled());
    }

    /** A reply whose thread quotes no earlier comment shows no floors. */
    @Test
    public void aReplyQuotingNoEarlierCommentShowsNoFloors() {
        // A thread with an empty comment list; populate must create zero floors.
        FloorView floors = new FloorView(host());
        floors.setComments(new CommentList(new java.util.ArrayList<Comments>()));
        floors.setFactory(new FloorViewFactory());
        floors.populate();
        assertEquals(0, floors.getFloorNum());
    }

    @Test
    public void commentListOfAContentShowsItsComments() {
        Activity article = host();
        // Opens the plain comment list of content "601" from a host activity.
        Intent intent = started(article, () -> JumpRouter.toCommentList(article, "20", "601", "City TV 1", false));
        CommentListActivity a = open(CommentListActivity.class, intent);
        assertTrue(until(() -> shows(a, "Clear picture tonight.")));
        laidOut(a, "Clear picture tonight.");
    }

    /** A reply to a listed comment goes under it, and the comment keeps its writer's avatar. */
    @Test
    public void aReplyKeepsTheAvatarOfTheCommentItAnswers() {
        Activity article = host();
        Intent intent = started(article, () -> JumpRouter.toCommentList(article, "20", "601", "City TV 1", false));
        CommentListActivity a = open(CommentListActivity.class, intent);
        assertTrue(until(() -> shows(a, "Clear picture tonight.")));
        login("10006");
        // Gives the replying user a different avatar, so the check below shows that the reply does
        // not overwrite the quoted comment's avatar.
        UserSession.currentUser.setAvatar("http://127.0.0.1:18080/mobApi/img/me.png");
        com.jalrirex.view.XCommentPListView comments = a.findViewById(R.id.com_lv);
        com.jalrirex.model.CommentStruct hua = comments.getConList().get(0);
        String avatar = hua.getAvatar();
        // The quoted comment's avatar and reply count are taken before replying; the reply must
        // add exactly one.
        int replies = hua.getCommentLists().size();
        comments.onReply(hua);
        // onReply opens its popup outside any activity field, so the popup is taken as the app's
        // latest popup window.
        View popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.v_b_edittext)).setText("Agreed, very sharp.");
        popup.findViewById(R.id.send).performClick();
        assertTrue(until(() -> hua.getCommentLists().size() == replies + 1));
        assertEquals(avatar, hua.getAvatar());
    }

    /** A held voice comment whose press is taken back (a cancel) ends as a release does: it goes to its listen-and-send page. */
    @Test
    public void aVoiceCommentWhosePressIsCancelledGoesToItsSendPage() {
        Activity article = host();
        Video5CommentActivity a = open(Video5CommentActivity.class, started(article, () -> JumpRouter.toVideoComment(article,
                "10", "101", "content", "1", "1", true, false, false, false, false)));
        login("10006");
        a.findViewById(R.id.comment_layout).performClick();
        // The voice button lives in the comment window's private voiceView, reached by reflection.
        View voice = ((View) ReflectionHelpers.getField(a.commentWindow, "voiceView")).findViewById(R.id.iv_voice);
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Advances main-thread time by 2 s while the press is held, so recording runs before the
        // cancel arrives.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        // Pager item 1 is the listen-and-send page that a release would also show.
        assertEquals(1, ((ViewPager) ReflectionHelpers.getField(a.commentWindow, "mViewPager")).getCurrentItem());
    }

    /** The article's comment screen, its video comment button tapped by a user who let the app use the camera, the microphone and the storage. */
    private static Video5CommentActivity videoCommentTapped() {
        // Registers one camera with id 0, so the recorder finds a camera to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity article = host();
        Video5CommentActivity a = open(Video5CommentActivity.class, started(article, () -> JumpRouter.toVideoComment(article,
                "10", "102", "content", "1", "1", true, false, false, false, false)));
        login("10006");
        a.findViewById(R.id.comment_layout).performClick();
        // Tapping the video button starts the recorder for a result. Callers take that intent from
        // the shadow.
        a.commentWindow.getContentView().findViewById(R.id.video_comment_btn_img).performClick();
        return a;
    }

    @Test
    public void videoCommentIsRecordedUploadedInSlicesAndPosted() {
        Video5CommentActivity a = videoCommentTapped();
        // The request intent is kept so the recorder's result can later be delivered to the same
        // request.
        ShadowActivity.IntentForResult toRecorder = shadowOf(a).getNextStartedActivityForResult();
        VideoCommentRecorderActivity rec = open(VideoCommentRecorderActivity.class, toRecorder.intent);

        rec.findViewById(R.id.send_txt).performClick();
        // Sending before anything is recorded only shows the minimum-length toast.
        assertEquals("至少录制3S", ShadowToast.getTextOfLatestToast());
        View record = rec.findViewById(R.id.record_btn_img);
        Screen.assertShown("the record button", record);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Four seconds of held recording, above the 3 s minimum that the toast refers to.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // The frames the device recorded into the part (Robolectric's media reader finds them there).
        MediaObject recording = ReflectionHelpers.getField(rec, "mediaObject");
        // Registers a 640x480 AVC track with 200 KiB of data at the first part's path, so reading
        // the recorded part finds video in it.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(recording.mediaList.get(0).mediaPath),
                MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 640, 480), new byte[200 * 1024]);
        rec.findViewById(R.id.send_txt).performClick();
        // Sending ends the recorder once the upload is done. The result intent and RESULT_OK are
        // then read from its shadow.
        assertTrue(until(rec::isFinishing));
        Intent recorded = shadowOf(rec).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(rec).getResultCode());

        // Hands the recorder's result back to the comment screen as the answer to the same request
        // intent.
        shadowOf(a).receiveResult(toRecorder.intent, Activity.RESULT_OK, recorded);
        // Posted with the path the slice upload answered: a video comment (type 3) of the article.
        assertTrue(until(() -> {
            // Polls the comments stored for content "102" until one has type "3" and an attach
            // path under "/comment/files/t".
            for (java.util.Map<String, Object> c : backend.ContentHandlerView.comments("102"))
                if ("3".equals(c.get("type")) && String.valueOf(c.get("attach")).startsWith("/comment/files/t")) return true;
            return false;
        }));
    }

    /** A segment held down to the full 60 s stops by itself; letting go then shows the send button. */
    @Test
    public void aSegmentHeldToTheFullLengthShowsTheSendButtonOnRelease() {
        // Opens the recorder from the intent that videoCommentTapped's tap started for a result.
        VideoCommentRecorderActivity rec = open(VideoCommentRecorderActivity.class, shadowOf(videoCommentTapped()).getNextStartedActivityForResult().intent);
        View record = rec.findViewById(R.id.record_btn_img);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // 61 s of held time is past the 60 s cap, so recording has already stopped when the
        // release arrives.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Screen.assertShown("the send button", rec.findViewById(R.id.send_txt));
    }
}
