package com.melvozo.mobsdk;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ad SDK as MainActivity.initMobSdk sets it up and ShakeView shows its banner. */
@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {
    private Activity activity;
    private final String[] answer = new String[1];

    @Before
    public void setUp() {
        StandIn.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Config.sandboxEnabled = false;
        AdConstants.appId = "YOUR_AD_APP_KEY";
        AdConstants.appSecret = "YOUR_AD_APP_SECRET";
        AdConstants.channelId = "E95zxtU4";
        AdConstants.adSlotId = "1";
        AdConstants.adWidth = "640*100";
        AdConstants.adType = "1100,1500";
    }

    private void init() {
        AdLoader.requestAd(activity, new AdCallback() {
            @Override
            public void onResult(String result) {
                answer[0] = result;
            }
        });
        StandIn.waitFor(() -> answer[0] != null);
    }

    @Test
    public void bannerShowsTheSlotsAdAndAClickOpensItsPage() throws Exception {
        init();
        assertEquals(0, new JSONObject(answer[0]).getInt("errorcode"));
        ImageView ad = new ImageView(activity), close = new ImageView(activity);
        int shows = SdkHandler.adShows.getOrDefault("ad701", 0);
        AdLoader.showAdImage(activity, ad, close);

        assertTrue(StandIn.waitFor(() -> ad.getDrawable() != null && SdkHandler.adShows.getOrDefault("ad701", 0) > shows));
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals(View.VISIBLE, close.getVisibility());

        ad.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(JZHActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("weburl").endsWith("/mobsdk/page/ad701"));
        assertTrue(StandIn.waitFor(() -> SdkHandler.adClicks.getOrDefault("ad701", 0) > 0));

        close.performClick();
        assertEquals(View.GONE, ad.getVisibility());
    }

    @Test
    public void unknownAppIsRefusedAndNoAdIsAsked() throws Exception {
        AdConstants.channelId = "nope";
        init();
        assertEquals(1001, new JSONObject(answer[0]).getInt("errorcode"));
        assertFalse(Config.sandboxEnabled);
        ImageView ad = new ImageView(activity), close = new ImageView(activity);
        AdLoader.showAdImage(activity, ad, close);
        assertEquals(View.GONE, ad.getVisibility());
    }
}
