/*
 * Checks that VideoProcessEngine holds back a theme's filter settings until its surface is
 * created, then writes them to the static UtilityAdapter.filterSettings. It also checks that
 * setMute rewrites those settings. FilterParserFree runs first, and the null check after
 * applyEffectModel is read against whatever that call leaves in the static field.
 */
package com.yixia.weibo.sdk;

import android.app.Application;
import android.view.SurfaceView;

import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.yixia.weibo.sdk.model.VideoEffectModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoProcessEngineTest {

    @Test
    public void themeWaitsForTheSurfaceThenGoesToTheFilterWithItsSettings() {
        Application app = RuntimeEnvironment.getApplication();
        SurfaceView view = new SurfaceView(app);
        VideoProcessEngine engine = VideoProcessEngine.initRecorderWithContext("/v/in.mp4", view.getHolder(), app);
        // These values come back in the settings as bitrate=800, commonpath=/v/common and
        // length=15.30: 15300 ms written as seconds with two decimals.
        engine.setRecordParams("/v/common", 800, 15300);
        VideoEffectModel theme = new VideoEffectModel();
        theme.effectType = 5;
        theme.effectPath = "/t/rain";
        theme.musicPath = "/t/rain/rain.mp3";
        UtilityAdapter.FilterParserFree();

        // No surface exists yet, so the theme is only held and nothing is written.
        engine.applyEffectModel(theme, null);
        assertNull(UtilityAdapter.filterSettings);

        engine.surfaceCreated(view.getHolder());
        String settings = UtilityAdapter.filterSettings;
        String m = "/t/rain/rain.mp3";
        // Only the text up to and including "randomfactor=" is compared; the rest is not checked.
        assertEquals("filterpath=/t/rain; commonpath=/v/common; sourcemusic=-i \"concat:" + m + "|" + m + "|" + m + "|" + m
                + "|" + m + "|" + m + "\"; length=15.30; inputva=/v/in.mp4; author=Vidora; bitrate=800; randomfactor=",
                settings.substring(0, settings.indexOf("randomfactor=") + 13));
        // Muting both tracks drops the music input and says so.
        engine.setMute(true, true);
        assertEquals(-1, UtilityAdapter.filterSettings.indexOf("sourcemusic"));
        assertEquals(true, UtilityAdapter.filterSettings.contains("mute=3; "));
    }
}
