package com.jalrirex.activity;

import static com.jalrirex.activity.MediaScreens.host;
import static com.jalrirex.activity.MediaScreens.open;
import static com.jalrirex.activity.MediaScreens.shows;
import static com.jalrirex.activity.MediaScreens.started;
import static com.jalrirex.activity.MediaScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.app.Notification;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import com.jalrirex.activity.audio.AudioBroadcastActivity;
import com.jalrirex.app.R;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.LiveItemStruct;
import com.jalrirex.util.TimeUtil;
import com.jalrirex.util.jump.JumpRouter;

import java.io.IOException;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import backend.StandInServer;

import testsupport.Screen;
import testsupport.StandIn;

/** Audio contents and radio replay, played through AudioPlayService. */
@RunWith(RobolectricTestRunner.class)
public class AudioScreensTest {

    @Before
    public void start() {
        StandIn.start();
    }

    /** The next play request the screen sent to AudioPlayService (flag 1, with an address). */
    static Intent playRequest() {
        // A one-slot array lets the lambda store the Intent it finds.
        Intent[] found = new Intent[1];
        assertTrue(until(() -> {
            // Every queued service Intent is consumed while looking, so requests that do not match
            // are dropped too. The last matching one wins.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                // A play request is an AudioPlayService Intent with flag 1 and a non-null url.
                if (AudioPlayService.class.getName().equals(i.getComponent().getClassName())
                        && i.getIntExtra("flag", -1) == 1 && i.getStringExtra("url") != null) found[0] = i;
            }
            return found[0] != null;
        }));
        return found[0];
    }

    /** The service started with the given request plays it and shows its notification. */
    static AudioPlayService play(Activity onTop, Intent request) {
        // The system's task list: the screen that asked is on top.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // The asking screen is put on top of the faked task list before the service starts.
        task.topActivity = onTop.getComponentName();
        shadowOf((ActivityManager) onTop.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // A 60000 ms duration is registered for the request's URL so that ShadowMediaPlayer can
        // prepare that data source instead of failing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                android.net.Uri.parse(request.getStringExtra("url"))), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // create() and then startCommand(0, 1) feed the request to the service as the system
        // would.
        return Robolectric.buildService(AudioPlayService.class, request).create().startCommand(0, 1).get();
    }

    @Test
    public void audioContentPlaysThroughTheServiceWithItsNotification() {
        ContentStruct row = new ContentStruct();
        row.setCatid("13");
        row.setId("401");
        // Contenttype "4" routes the row to AudioActivity.
        row.setContenttype("4");
        Activity list = host();
        AudioActivity a = open(AudioActivity.class, started(list, () -> JumpRouter.onContentClick(list, row, "test", "radio")));
        assertTrue(until(() -> shows(a, "Morning talk")));
        MediaScreens.laidOut(a, "Morning talk", "An hour with the mayor.");
        a.findViewById(R.id.play).performClick();
        MediaScreens.confirmDialog(); // play off Wi-Fi
        Intent request = playRequest();
        assertEquals("http://127.0.0.1:18080/mobApi/media/talk.mp3", request.getStringExtra("url"));

        AudioPlayService service = play(a, request);
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertNotNull(shown);
        // Inflating the notification's RemoteViews gives real views whose title can be read.
        android.view.View panel = shown.contentView.apply(service, null);
        assertEquals("Morning talk", ((android.widget.TextView) panel.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void radioReplayAsksForTheProgrammesWindowInTheStreamServersForm() {
        // As the live list's replay button opens a station's schedule.
        LiveItemStruct station = com.alibaba.fastjson.JSON.parseObject("{\"catid\":\"21\",\"id\":\"611\",\"title\":\"City FM 98.1\","
                + "\"tvorfm\":\"fm\",\"playbillid\":\"7011\",\"android_url_hf\":\"http://127.0.0.1:18080/mobApi/replay/fm981.m3u8\"}", LiveItemStruct.class);
        // The schedule screen is opened with the same extras the live list's replay button passes,
        // taken from the parsed station.
        Intent schedule = new Intent(host(), LivePlayBillListActivity.class);
        schedule.putExtra("title", station.getTitle());
        schedule.putExtra("playBillID", station.getPlaybillid());
        schedule.putExtra("catID", station.getCatid());
        schedule.putExtra("conID", station.getId());
        schedule.putExtra("category", "回放按钮");
        schedule.putExtra("android_url_hf", station.getAndroid_url_hf());
        schedule.putExtra("live_item", station);
        LivePlayBillListActivity s = open(LivePlayBillListActivity.class, schedule);
        assertTrue(until(() -> shows(s, "Morning talk")));
        MediaScreens.laidOut(s, "Morning talk");
        ListView bill = s.findViewById(R.id.bill_list_lv);
        // Clicking the first programme starts the replay screen; the Intent is captured to open
        // it.
        Intent replay = started(s, () -> bill.performItemClick(null, 0, 0));

        AudioReplayActivity r = open(AudioReplayActivity.class, replay);
        MediaScreens.confirmDialog(); // play off Wi-Fi
        String url = playRequest().getStringExtra("url");
        // The replay URL is the station's m3u8 address with a wsTime query parameter added.
        assertTrue(url, url.startsWith("http://127.0.0.1:18080/mobApi/replay/fm981.m3u8?wsTime="));
        // The window 1797310800000 to 1797318000000 ms (7200000 ms, two hours) is formatted with
        // TimeUtil.formatStreamTime into the last two parameters.
        assertTrue(url, url.endsWith("&wsStreamTimeABS=" + TimeUtil.formatStreamTime(1797310800000L)
                + "&wsStreamTimeABSEnd=" + TimeUtil.formatStreamTime(1797318000000L)));

        // The next programme, picked while the screen is open, comes as a new intent: its window plays.
        r.onNewIntent(new Intent(replay).putExtra("wsStreamTimeABS", "1797318000000").putExtra("wsStreamTimeABSEnd", "1797321600000"));
        String next = playRequest().getStringExtra("url");
        assertTrue(next, next.endsWith("&wsStreamTimeABS=" + TimeUtil.formatStreamTime(1797318000000L)
                + "&wsStreamTimeABSEnd=" + TimeUtil.formatStreamTime(1797321600000L)));
    }

    @Test
    public void radioStationShowsItsRecordAndItsReplayButtonListsTheSchedule() {
        AudioBroadcastActivity a = open(AudioBroadcastActivity.class, LiveScreensTest.clicked(LiveScreensTest.live("21", "611", "fm")));
        // The station screen is ready once some text containing "FM" is on screen.
        assertTrue(until(() -> Screens.find(a.getWindow().getDecorView(), "FM") != null)); // the station (City FM 98.1)
        MediaScreens.laidOut(a, "FM");
        a.findViewById(R.id.broadcast_replay_img).performClick();
        // The replay button opens the schedule in a popup window, not in a new Activity.
        assertTrue(until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null));
        android.view.View bill = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(until(() -> MediaScreens.texts(bill).contains("Morning talk")));
        Screen.assertShown("the schedule's programme", Screens.find(bill, "Morning talk"));
    }

    /** The replay of City FM 98.1's Morning talk, as its schedule opens it. */
    static Intent replay() {
        // These extras match what the schedule screen passes for the first programme, so the
        // replay screen can be opened directly.
        return new Intent(host(), AudioReplayActivity.class).putExtra("title", "Morning talk").putExtra("catID", "21").putExtra("conID", "611")
                .putExtra("wsStreamTimeABS", "1797310800000").putExtra("wsStreamTimeABSEnd", "1797318000000")
                .putExtra("android_url_hf", "http://127.0.0.1:18080/mobApi/replay/fm981.m3u8");
    }

    @Test
    public void replayWhoseStreamAddressFailsShowsThePlayButtonAgain() {
        // A reply that is not JSON must bring the play button back and hide the progress bar.
        StandInServer.route("/mobApi/api/hfUrl", req -> "<html>busy</html>"); // an answer that is no JSON
        AudioReplayActivity garbled = open(AudioReplayActivity.class, replay());
        assertTrue(until(() -> garbled.findViewById(R.id.play).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, garbled.findViewById(R.id.pBar).getVisibility());

        // A request that fails outright must do the same and also show the toast "网络连接异常".
        StandInServer.route("/mobApi/api/hfUrl", req -> {
            throw new IOException("down");
        });
        AudioReplayActivity failed = open(AudioReplayActivity.class, replay());
        assertTrue(until(() -> failed.findViewById(R.id.play).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, failed.findViewById(R.id.pBar).getVisibility());
        assertEquals("网络连接异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void replayFavoriteThatFailsClosesItsProgressDialog() {
        // The favourite request needs a logged-in user, so the failure being tested comes from the
        // network and not from a login redirect.
        MediaScreens.login("10004");
        AudioReplayActivity r = open(AudioReplayActivity.class, replay());
        MediaScreens.confirmDialog(); // play off Wi-Fi
        assertTrue(until(() -> shows(r, "Morning talk")));
        StandInServer.route("/mobApi/api/addFavorite", req -> {
            throw new IOException("down");
        });
        r.findViewById(R.id.img_like).performClick();
        // The click shows a ProgressDialog before the request fails.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(until(() -> "网络连接异常".equals(ShadowToast.getTextOfLatestToast())));
        // Once the network-error toast is up, the dialog must no longer be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void nextProgrammeCountsFromItsStartAfterASeekInThePreviousOne() {
        AudioReplayActivity r = open(AudioReplayActivity.class, replay());
        MediaScreens.confirmDialog(); // play off Wi-Fi
        // The first play request is consumed so that the next playRequest() call finds the seek's
        // request.
        playRequest();
        assertTrue(until(() -> shows(r, "Morning talk")));
        SeekBar bar = r.findViewById(R.id.seekbar1);
        bar.setProgress(500); // an hour into the two-hour window
        // setProgress alone does not reach the seek handler, so onStopTrackingTouch is called
        // directly to send the seek.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        playRequest();

        r.onNewIntent(new Intent(replay()).putExtra("wsStreamTimeABS", "1797318000000").putExtra("wsStreamTimeABSEnd", "1797321600000"));
        String next = playRequest().getStringExtra("url");
        // The broadcast reports position 0 for the new URL, as the player's progress updates do.
        r.sendBroadcast(new Intent("com.cditv.audio_play").putExtra("url", next).putExtra("currentPostion", 0L));
        // Elapsed time must read "00:00" and the bar 0, so no offset from the earlier seek carries
        // into the new programme.
        assertTrue(until(() -> "00:00".equals(MediaScreens.text(r, R.id.tv_timecurrent1))));
        assertEquals(0, bar.getProgress());
    }

    /** The common audio bar builds and finds its notice text. */
    @Test
    public void audioBarBuildsWithItsNoticeText() {
        // The view is built in the host Activity; finding the notice text shows its layout
        // inflated.
        com.jalrirex.view.customaudioview.CustomAudioView bar = new com.jalrirex.view.customaudioview.CustomAudioView(host());
        assertNotNull(bar.findViewById(R.id.audio_play_notice_txt));
    }
}
