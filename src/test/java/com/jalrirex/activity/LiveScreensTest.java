package com.jalrirex.activity;

import static com.jalrirex.activity.MediaScreens.host;
import static com.jalrirex.activity.MediaScreens.laidOut;
import static com.jalrirex.activity.MediaScreens.open;
import static com.jalrirex.activity.MediaScreens.shows;
import static com.jalrirex.activity.MediaScreens.started;
import static com.jalrirex.activity.MediaScreens.text;
import static com.jalrirex.activity.MediaScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.WrapperListAdapter;
import com.jalrirex.adapter.MoreLiveListAdapter;
import com.jalrirex.model.MoreLiveListItem;

import com.jalrirex.view.likeview.LikeView;
import android.widget.CheckBox;
import android.widget.GridView;

import com.jalrirex.app.R;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.util.HistoryUtil;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.util.prefs.WatchHistoryPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.LiveDesk;
import io.vov.vitamio.widget.VideoView;
import org.robolectric.util.ReflectionHelpers;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import testsupport.Screen;
import testsupport.StandIn;

/** Live TV, its schedule and replay, video on demand and VR, opened as their list rows and links open them. */
@RunWith(RobolectricTestRunner.class)
public class LiveScreensTest {

    @Before
    public void start() {
        StandIn.start();
    }

    /**
     * Only column, id, content type and the tv-or-radio flag are set; every other field keeps
     * ContentStruct's default. Content type "5" is the type these tests give live channels.
     */
    static ContentStruct live(String catid, String id, String tvorfm) {
        ContentStruct c = new ContentStruct();
        c.setCatid(catid);
        c.setId(id);
        c.setContenttype("5");
        c.setTvorfm(tvorfm);
        return c;
    }

    /**
     * Runs the router's row-click path on a bare host activity and returns the Intent it started,
     * with "test" and "live" as the click's source arguments.
     */
    static Intent clicked(ContentStruct c) {
        Activity list = host();
        return started(list, () -> JumpRouter.onContentClick(list, c, "test", "live"));
    }

    /** What the screen's player stand-in was handed. */
    static String playing(Activity a, int id) {
        // The source can still be null before playback starts, which is why callers wrap it in
        // String.valueOf: a null becomes "null", the startsWith checks stay false and until keeps
        // polling.
        return ((VideoView) a.findViewById(id)).player.source;
    }

    /** Off Wi-Fi the player asks first; the user goes on. */
    static void continueWithoutWifi(Activity a) {
        View go = a.findViewById(R.id.continue_play_btn_txt);
        // until polls, so the prompt may appear only after the content has loaded; assertTrue
        // fails the test if it never shows.
        assertTrue(until(go::isShown));
        assertEquals("当前未连接WIFI，是否继续播放", MediaScreens.text(a, R.id.no_wifi_notice_txt));
        go.performClick();
    }

    @Test
    public void liveChannelPlaysItsSignedAddressAndOpensItsSchedule() {
        VideoZBCopyActivity a = open(VideoZBCopyActivity.class, clicked(live("20", "601", "tv")));
        assertTrue(until(() -> shows(a, "City TV 1")));
        continueWithoutWifi(a);
        // Only the address up to "wsTime=" is compared; whatever follows in the query is left
        // open.
        assertTrue(until(() -> String.valueOf(playing(a, R.id.main_video_view)).startsWith("http://127.0.0.1:18080/mobApi/live/tv1.m3u8?wsTime=")));
        assertTrue(shows(a, "City TV 1"));
        assertTrue(until(() -> shows(a, "Clear picture tonight.")));
        laidOut(a, "City TV 1", "Clear picture tonight.");
        Screen.assertShown("the player", a.findViewById(R.id.main_video_view));

        // A press held a little: its likes are sent on release and the count the stand-in answers shows.
        LikeView likes = ReflectionHelpers.getField(a, "likeView");
        TextView count = likes.findViewById(R.id.like_txt);
        assertTrue(until(() -> count.getText().length() > 0));
        int before = Integer.parseInt(count.getText().toString());
        View press = likes.findViewById(R.id.like_layout);
        press.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The 400 ms pause between ACTION_DOWN and ACTION_UP is what makes this a held press
        // rather than a tap; all event times and coordinates are zero.
        MediaScreens.hold(400);
        press.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // The check is only that the count rose above the value read before the press.
        assertTrue(until(() -> Integer.parseInt(count.getText().toString()) > before));

        // The schedule button starts the schedule screen; that Intent is then opened as its own
        // activity.
        Intent bill = started(a, () -> a.findViewById(R.id.zb_t_hf).performClick());
        LivePlayBillListActivity s = open(LivePlayBillListActivity.class, bill);
        assertTrue(until(() -> shows(s, "Morning news") && shows(s, "Evening news")));
        laidOut(s, "Morning news", "Evening news");
    }

    @Test
    public void videoPlaysItsEpisodesFollowsItsColumnAndListsRelatedVideos() {
        // Content type "1" with column 12 makes this a video-on-demand row; id 301 has episodes.
        ContentStruct row = new ContentStruct();
        row.setCatid("12");
        row.setId("301");
        row.setContenttype("1");
        VideoDBActivityCopy a = open(VideoDBActivityCopy.class, clicked(row));
        assertTrue(until(() -> shows(a, "Evening news") && shows(a, "剧集")));
        continueWithoutWifi(a);
        assertTrue(until(() -> String.valueOf(playing(a, R.id.main_video_view)).startsWith("http://127.0.0.1:18080/mobApi/media/ep1.m3u8?wsTime=")));
        GridView episodes = a.findViewById(R.id.series_num);
        assertEquals(3, episodes.getAdapter().getCount());
        laidOut(a, "Evening news", "剧集", "3");
        // Position 1 is the second episode; no row view is needed to fire the grid's item
        // listener, and the player switches from ep1 to ep2.
        episodes.performItemClick(null, 1, 1);
        assertTrue(until(() -> String.valueOf(playing(a, R.id.main_video_view)).startsWith("http://127.0.0.1:18080/mobApi/media/ep2.m3u8?wsTime=")));

        // Logs in first, then waits until the box is checked, since the box's state may change
        // only after its request comes back.
        MediaScreens.login("10004");
        CheckBox follow = a.findViewById(R.id.cb_follow_indicator);
        follow.performClick();
        assertTrue(until(follow::isChecked));

        // A single video lists the others of its column instead.
        row.setId("302");
        // The same row object is reused with id 302, a video with no episodes, so its screen shows
        // the related list.
        VideoDBActivityCopy single = open(VideoDBActivityCopy.class, clicked(row));
        assertTrue(until(() -> shows(single, "相关推荐") && shows(single, "Evening news") && shows(single, "River in 360")));
        laidOut(single, "相关推荐", "River in 360");
    }

    @Test
    public void vrVideoHandsItsAddressToThePanoramaPlayer() {
        Activity link = host();
        // The "vr_video" switch type takes column 12 and id 303 as its two arguments.
        Intent intent = started(link, () -> JumpRouter.jumpBySwitchType(link, "vr_video", new String[]{"12", "303"}, "test", "vr", false, null));
        VRActivity a = open(VRActivity.class, intent);
        MediaScreens.confirmDialog(); // play off Wi-Fi
        com.jalrirex.player.VideoPlayerHolder holder = ReflectionHelpers.getField(a, "playerHolder");
        // Unlike the live and on-demand screens, the panorama player's source is compared whole,
        // with no wsTime query.
        assertTrue(until(() -> holder.getPlayer() != null && "http://127.0.0.1:18080/mobApi/media/river360.mp4".equals(((IjkMediaPlayer) holder.getPlayer()).source)));
        // Waits for the player to be prepared and the progress view to be hidden, not only for a
        // source to be set.
        assertTrue(until(() -> ((IjkMediaPlayer) holder.getPlayer()).prepared && !a.findViewById(R.id.progress).isShown()));
        Screen.assertShown("the panorama", a.findViewById(R.id.gl_view));
        Screen.assertShown("the play controls", a.findViewById(R.id.seekbar));
    }

    /** A live channel or a video that is gone: the live one keeps its error view to reload from; the video's share does nothing. */
    @Test
    public void aLiveChannelOrVideoThatIsGoneStaysUsable() {
        VideoZBCopyActivity a = open(VideoZBCopyActivity.class, clicked(live("20", "999", "tv")));
        assertTrue(until(() -> "content not found".equals(ShadowToast.getTextOfLatestToast())));
        View reload = ReflectionHelpers.getField(a, "mLoadingView");
        assertTrue(reload.isShown() && reload.findViewById(R.id.error_reminder).isShown());

        // Clears the toast left by the live screen, so the next check can only pass on the video
        // screen's own toast.
        ShadowToast.reset();
        ContentStruct row = new ContentStruct();
        row.setCatid("12");
        row.setId("999");
        row.setContenttype("1");
        VideoDBActivityCopy video = open(VideoDBActivityCopy.class, clicked(row));
        assertTrue(until(() -> "content not found".equals(ShadowToast.getTextOfLatestToast())));
        // The test passes as long as the share click throws nothing.
        video.findViewById(R.id.img_share).performClick();
    }

    /** A video view's speed meter stops when the view leaves its window and runs again when it is put back. */
    @Test
    public void theSpeedMeterRunsOnlyWhileTheVideoViewIsInAWindow() {
        VideoZBCopyActivity a = open(VideoZBCopyActivity.class, clicked(live("20", "601", "tv")));
        View video = a.findViewById(R.id.m_video_view);
        Object meter = ReflectionHelpers.getField(video, "mNetWorkSpeedUtils");
        ViewGroup parent = (ViewGroup) video.getParent();
        // The index is kept so the view goes back to the same place among its siblings.
        int at = parent.indexOfChild(video);
        parent.removeView(video);
        // Leaving the window drops the meter's timer to null; adding the view back creates one
        // again.
        assertNull(ReflectionHelpers.getField(meter, "timer"));
        parent.addView(video, at);
        assertNotNull(ReflectionHelpers.getField(meter, "timer"));
    }

    /** The watch history keeps a title that holds "@" or ";;" as one entry with its fields in place. */
    @Test
    public void aWatchedTitleWithSeparatorsStaysOneEntry() {
        ContentStruct c = live("20", "601", "tv");
        // Traced through the history: "News @ 9;; late" is kept as "News ＠ 9；； late", each "@" and
        // ";" swapped for its full-width form, so the title can't split the entry.
        c.setTitle("News @ 9;; late");
        assertTrue(WatchHistoryPrefs.saveWatch(c));
        assertEquals(1, WatchHistoryPrefs.readWatchList().size());
        assertEquals("20", WatchHistoryPrefs.readWatchList().get(0).getCatid());
        // The history map is keyed by the content id, here "601".
        assertEquals("News \uFF20 9\uFF1B\uFF1B late", HistoryUtil.getListAsMap().get("601"));
    }

    /** A live channel whose play address cannot be fetched stops its spinner and offers the replay button. */
    @Test
    public void aLiveChannelWhosePlayAddressFailsOffersTheReplay() {
        // Every play-address request now throws, so the screen's fetch of the address fails.
        backend.StandInServer.route("/mobApi/api/liveUrl", req -> {
            throw new IllegalStateException("busy");
        });
        VideoZBCopyActivity a = open(VideoZBCopyActivity.class, clicked(live("20", "601", "tv")));
        assertTrue(until(() -> shows(a, "City TV 1")));
        continueWithoutWifi(a);
        assertTrue(until(() -> a.findViewById(R.id.replay_layout).isShown()));
        // The loading spinner must be gone, not just hidden behind the replay button.
        assertTrue(!a.findViewById(R.id.video_loading_layout).isShown());
    }

    @Test
    public void textAndVideoLiveShowsItsNewsAndPollsForNewOnes() {
        Activity link = host();
        Intent intent = started(link, () -> JumpRouter.jumpBySwitchType(link, "microlive", new String[]{"801"}, "test", "live", false, null));
        // Built through a controller rather than open so the test can pause it at the end.
        org.robolectric.android.controller.ActivityController<GraphicVideoLiveCopyActivity> c = Robolectric.buildActivity(GraphicVideoLiveCopyActivity.class, intent).setup();
        GraphicVideoLiveCopyActivity a = c.get();
        assertTrue(until(() -> shows(a, "Marathon live") && shows(a, "Leaders pass the 10 km mark.") && shows(a, "Runners line up.")));
        laidOut(a, "Marathon live", "Leaders pass the 10 km mark.");
        // A news picture opens the picture viewer at that picture.
        MoreLiveListAdapter news = newsOf(a.getWindow().getDecorView());
        int at = 0;
        while (((MoreLiveListItem) news.getItem(at)).getImage().isEmpty()) at++;
        // A null convertView and a throwaway FrameLayout parent make the adapter build a fresh
        // row.
        View row = news.getView(at, null, new android.widget.FrameLayout(a));
        Intent viewer = started(a, row.findViewById(R.id.image_view)::performClick);
        ShowPicActivity pics = open(ShowPicActivity.class, viewer);
        // The viewer shows the page number and the count in two views; for the second of three
        // items the joined text is "2/3".
        assertEquals((at + 1) + "/" + news.getCount(), text(pics, R.id.pageNumTv) + text(pics, R.id.pageNumCount));
        MediaScreens.pageShown(pics.findViewById(R.id.viewPager));
        // A news item with a video shows its poster in the row's video frame.
        ((MoreLiveListItem) news.getItem(at)).setVideo("http://127.0.0.1:18080/mobApi/media/ep1.m3u8");
        View videoRow = news.getView(at, null, new android.widget.FrameLayout(a));
        assertEquals(View.VISIBLE, videoRow.findViewById(R.id.video_layout).getVisibility());
        // A new item is posted after the screen has loaded; only the screen's polling can bring it
        // in.
        LiveDesk.post("801", "The winner crosses the line.");
        assertTrue(until(() -> shows(a, "The winner crosses the line.")));
        c.pause(); // cancels the poll timer, whose answers would reach the next tests
    }

    /** A live with both a video and slides leaves its loading view for its news. */
    @Test
    public void textAndVideoLiveWithSlidesShowsItsNews() {
        // The slides are set before the screen opens, so its first load already sees them.
        LiveDesk.slides("801", "http://127.0.0.1:18080/mobApi/media/ep1.m3u8", "http://127.0.0.1:18080/mobApi/media/ep2.m3u8");
        Activity link = host();
        Intent intent = started(link, () -> JumpRouter.jumpBySwitchType(link, "microlive", new String[]{"801"}, "test", "live", false, null));
        org.robolectric.android.controller.ActivityController<GraphicVideoLiveCopyActivity> c = Robolectric.buildActivity(GraphicVideoLiveCopyActivity.class, intent).setup();
        GraphicVideoLiveCopyActivity a = c.get();
        assertTrue(until(() -> shows(a, "Marathon live") && shows(a, "Runners line up.")));
        c.pause();
    }

    /** The video-on-demand home as the video block's "more" opens it: its column's sections, each a grid of columns; a column opens its list. */
    @Test
    public void videoOnDemandHomeShowsItsSectionsAndAColumnOpensItsList() {
        Activity block = host();
        android.os.Bundle bundle = new android.os.Bundle();
        // Column 22 is the column the video block's "more" hands the home screen.
        bundle.putString("SELECT_CATID", "22");
        Intent more = started(block, () -> com.evnoto.util.TranTool.toAct(block, DemandHomeActivity.class, bundle));
        DemandHomeActivity a = open(DemandHomeActivity.class, more);
        assertTrue(until(() -> shows(a, "Documentaries") && shows(a, "River tales") && shows(a, "Food") && shows(a, "Cooking class")));
        // The column grid is found as the grandparent of the text view showing "River tales".
        GridView columns = (GridView) Screens.find(a.getWindow().getDecorView(), "River tales").getParent().getParent();
        testsupport.Screen.assertShown("the section's columns", columns.getChildAt(0));
        Intent list = started(a, () -> columns.performItemClick(columns.getChildAt(0), 0, 0));
        assertEquals(ZhuantiSmallNew.class.getName(), list.getComponent().getClassName());
        // The first column of that grid is column 19, passed to the list screen as "catId".
        assertEquals("19", list.getStringExtra("catId"));
    }

    /** The adapter of the live's news list (the list wraps it with its header and footer). */
    static MoreLiveListAdapter newsOf(View v) {
        // Searches depth first from v and returns the first adapter whose list wraps a
        // MoreLiveListAdapter, or null when none does. A list with header or footer views wraps
        // its adapter, so the wrapped one is unwrapped here.
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() instanceof WrapperListAdapter
                && ((WrapperListAdapter) ((AdapterView<?>) v).getAdapter()).getWrappedAdapter() instanceof MoreLiveListAdapter)
            return (MoreLiveListAdapter) ((WrapperListAdapter) ((AdapterView<?>) v).getAdapter()).getWrappedAdapter();
        // The instanceof test in the loop condition makes a leaf view end the loop at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            MoreLiveListAdapter found = newsOf(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Live TV, video on demand and text-and-video live: 投屏 lists the devices found; the one picked is handed the address that plays. */
    @Test
    public void theCastButtonHandsThePickedDeviceTheAddressThatPlays() throws Exception {
        com.cditv.airclient.AirClientManager air = com.cditv.airclient.AirClientManager.getInstance();
        // An AirPlay service named "Living room TV" on port 7000 with empty text, built by hand
        // instead of found on the network.
        javax.jmdns.ServiceInfo tv = javax.jmdns.ServiceInfo.create("_airplay._tcp.local.", "Living room TV", 7000, "");
        // Keyed by name, the form the picker's list shows.
        air.devices.put(tv.getName(), tv);
        // Every screen opened here is kept so the finally block can end it even if an assertion
        // fails.
        java.util.List<org.robolectric.android.controller.ActivityController<?>> screens = new java.util.ArrayList<>();
        try {
            VideoZBCopyActivity live = opened(screens, Robolectric.buildActivity(VideoZBCopyActivity.class, clicked(live("20", "601", "tv"))));
            assertTrue(until(() -> shows(live, "City TV 1")));
            continueWithoutWifi(live);
            assertTrue(until(() -> playing(live, R.id.main_video_view) != null));
            testsupport.Screen.assertShown("live TV's 投屏", live.findViewById(R.id.z_p_airplay_iv));
            castTo(live, tv);
            // After casting, the player plays the cast client's address with a wsTime query added.
            assertTrue(playing(live, R.id.main_video_view).startsWith(air.client.url + "?wsTime="));

            ContentStruct row = new ContentStruct();
            row.setCatid("12");
            row.setId("302");
            row.setContenttype("1");
            VideoDBActivityCopy video = opened(screens, Robolectric.buildActivity(VideoDBActivityCopy.class, clicked(row)));
            assertTrue(until(() -> shows(video, "Cooking with grandma")));
            continueWithoutWifi(video);
            assertTrue(until(() -> playing(video, R.id.main_video_view) != null));
            testsupport.Screen.assertShown("the video's 投屏", video.findViewById(R.id.z_p_airplay_iv));
            castTo(video, tv);
            assertTrue(playing(video, R.id.main_video_view).startsWith(air.client.url + "?wsTime="));

            Activity link = host();
            Intent intent = started(link, () -> JumpRouter.jumpBySwitchType(link, "microlive", new String[]{"801"}, "test", "live", false, null));
            GraphicVideoLiveCopyActivity text = opened(screens, Robolectric.buildActivity(GraphicVideoLiveCopyActivity.class, intent));
            // (its player is laid out 0 px high until the screen's layout gives it room)
            assertTrue(until(() -> shows(text, "Marathon live") && text.findViewById(R.id.z_p_airplay_iv).isShown()));
            castTo(text, tv);
            // The text-and-video live hands the cast client its plain stream address, with no
            // query added.
            assertEquals("http://127.0.0.1:18080/mobApi/live/marathon.m3u8", air.client.url.toString());
        } finally {
            // The cast manager is a singleton, so the device is removed so later tests don't find
            // it.
            air.devices.clear();
            for (org.robolectric.android.controller.ActivityController<?> c : screens) c.pause().stop().destroy(); // players, timers and polls end here
        }
    }

    /**
     * Adds the controller to the list before setting it up, then makes the screen visible and
     * returns the activity.
     */
    static <T extends Activity> T opened(java.util.List<org.robolectric.android.controller.ActivityController<?>> screens,
                                         org.robolectric.android.controller.ActivityController<T> c) {
        screens.add(c);
        return c.setup().visible().get();
    }

    /** Taps the screen's 投屏 button and picks the device in the list it opens. */
    static void castTo(Activity a, javax.jmdns.ServiceInfo device) {
        a.findViewById(R.id.z_p_airplay_iv).performClick();
        // The device list is read from the latest popup window the application opened.
        android.widget.ListView devices = (android.widget.ListView) org.robolectric.Shadows.shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(device.getName(), devices.getAdapter().getItem(0));
        devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
        // Picking the row must hand the cast client the same ServiceInfo that was registered.
        assertEquals(device, com.cditv.airclient.AirClientManager.getInstance().client.service);
    }

    /** A live list row reused for an upcoming live shows that live's like count, not the last one's. */
    @Test
    public void aReusedLiveRowShowsItsOwnLikeCount() {
        // The ended live (status "3") has 40 likes and the upcoming one (status "1") has 7.
        ContentStruct ended = live("1", "1", "1"), upcoming = live("1", "2", "1");
        ended.setLive_status("3");
        ended.setLike_count(40);
        upcoming.setLive_status("1");
        upcoming.setLike_count(7);
        Activity a = host();
        com.jalrirex.adapter.ActivityLiveAdapter adapter = new com.jalrirex.adapter.ActivityLiveAdapter(a, java.util.Arrays.asList(ended, upcoming));
        View row = adapter.getView(0, null, new android.widget.FrameLayout(a));
        assertEquals("40", ((TextView) row.findViewById(R.id.like_conut)).getText().toString());
        // The row built for position 0 is passed back as convertView for position 1; its like
        // count must change from "40" to "7".
        assertEquals("7", ((TextView) adapter.getView(1, row, new android.widget.FrameLayout(a)).findViewById(R.id.like_conut)).getText().toString());
    }
}
