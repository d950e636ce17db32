/*
 * Runs the ad SDK through the app's real screens. It fetches the system config, then starts
 * MainActivity with storage permission granted and waits for Config.sandboxEnabled to turn true.
 * It then opens GameActivity and waits until its AdImage banner has a drawable and SdkHandler
 * counts a new show of ad701. Tapping the ad must start JZHActivity with a weburl for the ad's
 * page, and must raise the click count. A second test uses unknown credentials and expects error
 * 1001 and a hidden image.
 */
package com.melvozo.mobsdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.jalrirex.activity.home.GameActivity;
import com.jalrirex.activity.home.MainActivity;
import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;
import com.jalrirex.view.AdImage;
import com.melvozo.mobsdk.ads.AdCallback;
import com.melvozo.mobsdk.ads.AdConstants;
import com.melvozo.mobsdk.ads.AdLoader;
import com.melvozo.mobsdk.config.Config;
import com.melvozo.mobsdk.view.JZHActivity;

import backend.SdkHandler;
import testsupport.StandIn;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ad SDK as MainActivity.initMobSdk starts it and the shake game's ShakeView shows its banner. */
@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {
    private Application app;

    @Before
    public void setUp() {
        StandIn.start();
        app = RuntimeEnvironment.getApplication();
        // sandboxEnabled is static and an earlier test may have left it true. The refusal test's
        // assertFalse depends on this reset.
        Config.sandboxEnabled = false;
    }

    @Test
    public void mainScreenStartsTheSdkAndTheShakeGamesBannerShowsTheAd() {
        // The config the app fetches at start (the game's menu, the banner switch otherMod.infogetor).
        final boolean[] fetched = new boolean[1];
        // The fetch answers through a callback. Only onSystemInfo sets the flag, so on an error
        // the flag stays unset and the assertTrue on waitFor fails.
        CustomApplication.fetchSystemInfoWithCallback(new CustomApplication.SystemInfoCallback() {
            public void onSystemInfoError(okhttp3.Call call, Exception e) {
            }

            public void onSystemInfo(com.jalrirex.model.template.SingleResult<com.jalrirex.model.SystemInfo> response) {
                fetched[0] = true;
            }
        });
        assertTrue(StandIn.waitFor(() -> fetched[0]));
        // Granted before MainActivity is built, so the activity starts with write access to
        // external storage.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        assertTrue(StandIn.waitFor(() -> Config.sandboxEnabled));

        // The count is read before the game opens, so the wait below needs a new show, not one
        // left from earlier. getOrDefault gives 0 when the slot has none yet.
        int shows = SdkHandler.adShows.getOrDefault("ad701", 0);
        Activity game = Robolectric.buildActivity(GameActivity.class, new Intent(app, GameActivity.class)).setup().get();
        AdImage banner = (AdImage) game.findViewById(R.id.adView);
        ImageView ad = banner.getImageView();
        assertTrue(StandIn.waitFor(() -> ad.getDrawable() != null && SdkHandler.adShows.getOrDefault("ad701", 0) > shows));
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(View.VISIBLE, banner.getImageClose().getVisibility());

        ad.performClick();
        // No wait comes before this read, so the click must start the page at once. The click
        // count, in contrast, is polled for below.
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(JZHActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("weburl").endsWith("/mobsdk/page/ad701"));
        assertTrue(StandIn.waitFor(() -> SdkHandler.adClicks.getOrDefault("ad701", 0) > 0));

        banner.getImageClose().performClick();
        // The check is on the inner image view, not on the AdImage that holds it.
        assertEquals(View.GONE, ad.getVisibility());
    }

    @Test
    public void unknownAppIsRefusedAndNoAdIsAsked() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Credentials the SDK side does not know; the answer is expected to carry errorcode 1001.
        AdConstants.appId = "YOUR_AD_APP_KEY";
        AdConstants.appSecret = "YOUR_AD_APP_SECRET";
        AdConstants.channelId = "nope";
        AdConstants.adSlotId = "1";
        final String[] answer = new String[1];
        AdLoader.requestAd(activity, new AdCallback() {
            @Override
            public void onResult(String result) {
                answer[0] = result;
            }
        });
        // The result of waitFor is not asserted here. If no answer arrives, answer[0] stays null
        // and the JSON parse below fails instead.
        StandIn.waitFor(() -> answer[0] != null);
        assertEquals(1001, new JSONObject(answer[0]).getInt("errorcode"));
        assertFalse(Config.sandboxEnabled);
        ImageView ad = new ImageView(activity), close = new ImageView(activity);
        // An ImageView starts VISIBLE, so GONE shows that showAdImage hid it after the refusal.
        AdLoader.showAdImage(activity, ad, close);
        assertEquals(View.GONE, ad.getVisibility());
    }
}
