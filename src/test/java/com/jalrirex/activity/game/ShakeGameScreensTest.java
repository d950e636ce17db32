package com.jalrirex.activity.game;

import static com.jalrirex.activity.PrizeScreensTest.shakablePhone;
import static com.jalrirex.activity.PrizeScreensTest.shake;
import static com.jalrirex.point.PointScreensTest.login;
import static com.jalrirex.point.PointScreensTest.routed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrirex.activity.NXFJGZActivity;
import com.jalrirex.activity.NXPHBActivity;
import com.jalrirex.activity.VideoZBCopyActivity;
import com.jalrirex.activity.home.GameActivity;
import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;
import com.jalrirex.common.AppConstants;
import com.jalrirex.common.PathConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.TimeUnit;

import backend.PointsHandler;
import backend.StandInServer;
import backend.UserHandler;
import testsupport.Screen;
import testsupport.StandIn;

/**
 * The shake games against the stand-in: the TV game (GameActivity with its ShakeView, opened as
 * JumpRouter opens "shake") with its channel chooser, a shake before a channel is chosen, and shakes
 * on a channel, and the week's leaderboard it opens; the room game (HuoDongShakeActivity, opened as JumpRouter opens
 * "clhlocaleactivity") with its room, announcements, password check, shakes and rules.
 */
@RunWith(RobolectricTestRunner.class)
public class ShakeGameScreensTest {

    @Before
    public void start() {
        StandIn.start();
        shakablePhone();
    }

    static PopupWindow latestPopup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lets the looper's clock run on, as the screens' delays (shake animation, sounds) need. */
    static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Waits for a popup showing the text under the id, letting the screens' delays pass. */
    static PopupWindow popupWith(int id, String text) {
        final PopupWindow[] found = new PopupWindow[1];
        assertTrue("no popup with " + text, StandIn.waitFor(() -> {
            idle(200);
            PopupWindow p = latestPopup();
            if (p != null && p.isShowing() && p.getContentView().findViewById(id) != null
                    && text(p.getContentView(), id).contains(text)) found[0] = p;
            return found[0] != null;
        }));
        return found[0];
    }

    /** The TV game as JumpRouter opens "shake", once the system's config (its game menu) is there. */
    static GameActivity tvGame() {
        CustomApplication.fetchSystemInfo();
        final File sys = new File(PathConfig.configPath + "sys");
        assertTrue(StandIn.waitFor(() -> sys.exists() && sys.length() > 0));
        login("13800000005", "pass5");
        return Robolectric.buildActivity(GameActivity.class, routed("shake")).setup().get();
    }

    @Test
    public void tvGameChoosesAChannelThenShakesForNothingThenOranges() {
        GameActivity game = tvGame();
        assertEquals("摇橙乐", ((TextView) game.findViewById(R.id.title)).getText().toString());

        // The channel chooser opens by itself; a shake before choosing gets the screen's notice.
        idle(600);
        PopupWindow chooser = latestPopup();
        final ListView channels = (ListView) chooser.getContentView().findViewById(R.id.channel_gv);
        assertTrue(StandIn.waitFor(() -> channels.getAdapter() != null && channels.getAdapter().getCount() == 2));
        shake();
        PopupWindow notice = popupWith(R.id.title, "亲，要选频道才能玩哦！");
        notice.getContentView().findViewById(R.id.botton_ok).performClick();

        for (int i = 0; i < 20 && !"都市都市频道".equals(text(game.getWindow().getDecorView(), R.id.tv_name_title)); i++) {
            com.jalrirex.activity.PrizeScreensTest.pause(200);   // the chooser ignores a tap within 500 ms of the last one
            channels.performItemClick(null, 0, 0);
        }
        assertEquals("都市都市频道", text(game.getWindow().getDecorView(), R.id.tv_name_title));
        Screen.assertShown("the chosen channel", game.getWindow().getDecorView().findViewById(R.id.tv_name_title));
        idle(200);
        shake();
        PopupWindow result = popupWith(R.id.content, "很遗憾，什么也没摇到");
        result.getContentView().findViewById(R.id.botton_ok).performClick();

        idle(8100);
        shake();
        result = popupWith(R.id.content, "恭喜您！摇到橙子了。");
        assertEquals("3个橙子", text(result.getContentView(), R.id.number));
        final View oranges = result.getContentView().findViewById(R.id.number);
        assertTrue("the oranges won show", StandIn.waitFor(() -> Screen.shown(oranges)));
        result.getContentView().findViewById(R.id.botton_ok).performClick();

        // The week's leaderboard, from the game's button: my rank and oranges, the ranked rows.
        game.getWindow().getDecorView().findViewById(R.id.phb).performClick();
        NXPHBActivity board = Robolectric.buildActivity(NXPHBActivity.class, Shadows.shadowOf(game).getNextStartedActivity()).setup().get();
        final String left = "剩余橙子总量：" + UserHandler.users.get("10005").get("point") + "个";
        assertTrue(StandIn.waitFor(() -> text(board.getWindow().getDecorView(), R.id.my_orange).contains(left)));
        assertTrue(text(board.getWindow().getDecorView(), R.id.wdpm_tv).matches("我的名次\\s*第\\d+名"));
        ListView ranks = (ListView) board.findViewById(R.id.con_listview);
        assertTrue(ranks.getAdapter().getCount() > 1);
        Screen.layOut(ranks);
        Screen.assertShown("the first ranking row", ranks.getChildAt(ranks.getHeaderViewsCount()));
    }

    /** A win that names a sound of its own, on a channel whose sounds hold no result sounds, still shows. */
    @Test
    public void tvGameWinNamingASoundOnAChannelWithoutResultSoundsShows() {
        StandInServer.route("/fun/api/gameShake", req -> "{\"code\":0,\"result\":1,\"message\":\"ok\",\"data\":{\"type\":\"gold\","
                + "\"num\":3,\"name\":\"橙子\",\"message\":\"摇到3个橙子\",\"soundid\":\"7\",\"ispay\":\"0\"}}");
        GameActivity game = tvGame();
        idle(600);
        final ListView channels = (ListView) latestPopup().getContentView().findViewById(R.id.channel_gv);
        assertTrue(StandIn.waitFor(() -> channels.getAdapter() != null && channels.getAdapter().getCount() == 2));
        for (int i = 0; i < 20 && !"都市都市频道".equals(text(game.getWindow().getDecorView(), R.id.tv_name_title)); i++) {
            com.jalrirex.activity.PrizeScreensTest.pause(200);
            channels.performItemClick(null, 0, 0);
        }
        idle(200);
        // The detector times its two samples on the wall clock, and a busy machine can stretch them
        // below a shake's speed: the phone is shaken until the win shows.
        assertTrue(StandIn.waitFor(() -> {
            shake();
            idle(2000);
            View number = latestPopup().getContentView().findViewById(R.id.number);
            return latestPopup().isShowing() && number != null && "3个橙子".equals(((TextView) number).getText().toString())
                    && text(latestPopup().getContentView(), R.id.content).contains("恭喜您！摇到橙子了。");
        }, 20000));
    }

    /**
     * The TV game's voice check, through its own handler: nothing in the app starts the
     * recording, so a clip is put where the recorder writes it and the view gets the message that
     * ends a recording (SEND_VOICE).
     */
    @Test
    public void tvGameUploadsTheRecordedVoiceAndOpensTheProgrammeHeard() throws Exception {
        GameActivity game = tvGame();
        idle(600);   // the channel panel, which shows the voice notices, is built 500 ms on
        View panel = latestPopup().getContentView();
        android.os.Handler view = ReflectionHelpers.getField(ReflectionHelpers.getField(game, "shakeView"), "basicHandler");
        File clip = new File(AppConstants.TV_SHAKE_DIR + "test.amr");
        clip.delete();
        view.sendEmptyMessage(4);
        idle(10);
        assertTrue(text(panel, R.id.tv_notice2).startsWith("没有识别到相关内容"));

        clip.getParentFile().mkdirs();
        for (String heard : new String[]{"#!AMR 雨声", "#!AMR 都市频道晚间新闻"}) {
            byte[] bytes = heard.getBytes("UTF-8");
            java.nio.file.Files.write(clip.toPath(), bytes);
            view.sendEmptyMessage(4);
            assertTrue(StandIn.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast())));
            org.junit.Assert.assertArrayEquals(bytes, PointsHandler.voices.values().toArray(new byte[0][])[PointsHandler.voices.size() - 1]);
            idle(3000);   // the check is asked 3 s after the upload
            if (heard.contains("雨声")) assertTrue(StandIn.waitFor(() -> "返回结果失败fail".equals(ShadowToast.getTextOfLatestToast())));
        }
        final Intent[] next = new Intent[1];
        assertTrue(StandIn.waitFor(() -> (next[0] = Shadows.shadowOf(game).getNextStartedActivity()) != null));
        assertEquals(VideoZBCopyActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("20", next[0].getStringExtra("catID"));
        assertEquals("601", next[0].getStringExtra("conID"));
    }

    @Test
    public void roomRefusesAWrongPasswordThenShakesWithTheRightOneAndShowsItsRules() {
        login("13800000005", "pass5");
        HuoDongShakeActivity room = Robolectric.buildActivity(HuoDongShakeActivity.class, routed("clhlocaleactivity", "301")).setup().get();
        assertTrue(StandIn.waitFor(() -> "新春年会现场".equals(text(room.getWindow().getDecorView(), R.id.room_name))));
        // the notices come in their own answer, before or after the room's
        assertTrue(StandIn.waitFor(() -> text(room.getWindow().getDecorView(), R.id.notice).contains("在都市频道摇中电影票两张")));
        Screen.assertShown("the room's name", room.findViewById(R.id.room_name));

        PopupWindow editor = popupWith(R.id.title, "参与游戏，请先输入验证码");
        ((EditText) editor.getContentView().findViewById(R.id.content)).setText("1234");
        editor.getContentView().findViewById(R.id.botton_ok).performClick();
        assertTrue(StandIn.waitFor(() -> "房间密码错误".equals(ShadowToast.getTextOfLatestToast())));
        editor = popupWith(R.id.title, "请输入");
        ((EditText) editor.getContentView().findViewById(R.id.content)).setText("2027");
        editor.getContentView().findViewById(R.id.botton_ok).performClick();
        assertTrue(StandIn.waitFor(() -> "验证通过".equals(ShadowToast.getTextOfLatestToast())));

        shake();
        PopupWindow result = popupWith(R.id.content, "很遗憾，什么也没摇到");
        result.getContentView().findViewById(R.id.botton_ok).performClick();

        room.findViewById(R.id.room_rules).performClick();
        Intent rules = Shadows.shadowOf(room).getNextStartedActivity();
        NXFJGZActivity page = Robolectric.buildActivity(NXFJGZActivity.class, rules).setup().get();
        assertEquals("年会现场摇一摇，好礼送不停", ((TextView) page.findViewById(R.id.context)).getText().toString());
        Screen.assertShown("the rules", page.findViewById(R.id.context));
    }
}
