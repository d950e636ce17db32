/*
 * Drives the app's screens under Robolectric to check where taps, searches, scans and links lead.
 * Each test builds an activity, either the home screen through main() or a search, web, weather or
 * capture screen directly. It then acts on it as a user would through the Screens helpers and
 * reads back the next started activity, toast, popup or WebView state from Robolectric shadows.
 * The @Before step gives every test the same start: it calls StandIn.start(), grants the storage
 * and camera permissions, and clears the shared ChannelManage instance. Scan tests build a QR
 * frame with scanned(), feed it into CaptureActivity and hand its result back to the home screen,
 * while appCode() builds the encrypted links the app takes as its own codes.
 */
package com.jalrirex.activity;

import static com.jalrirex.activity.Screens.settle;
import static com.jalrirex.activity.Screens.tap;
import static com.jalrirex.activity.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jalrirex.activity.home.MainActivity;
import com.jalrirex.app.R;
import com.jalrirex.fragment.home.HomePageFragment;
import com.jalrirex.fragment.home.MinePageFragment;
import com.jalrirex.fragment.home.ServicePageFragment;
import com.jalrirex.model.ChannelManage;
import com.jalrirex.util.jump.JumpRouter;
import com.zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import testsupport.Screen;
import testsupport.StandIn;

/** Content routing, search with history, the QR scan and its result, in-app web pages, the weather page. */
@RunWith(RobolectricTestRunner.class)
public class RoutingScreensTest {
    /**
     * The Robolectric application, whose shadow grants or denies permissions and records popups;
     * every intent in this class is built against it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() {
        StandIn.start();
        // Granting the camera up front lets a scan tap start the scanner directly; the
        // camera-denial test overrides this with its own denial.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // A static field outlives a single test in the same JVM, so clearing it stops a value left
        // by an earlier test from carrying into this one.
        ChannelManage.channelManage = null;
    }

    /**
     * Runs MainActivity through create, start, resume and visible, then advances the looper until
     * the mine tab's fragment has a view; fails if that does not happen within settle's 5 s.
     */
    private MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().visible().get();
        assertTrue(settle(() -> view(main, MinePageFragment.class) != null));
        return main;
    }

    /**
     * Returns the root view of the first attached fragment of the given class, or null when none
     * is attached or its view is not made yet, which lets settle() in main() keep polling.
     */
    private static View view(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        return null;
    }

    /**
     * Pops the next activity intent the activity started and returns its class name, or null if
     * nothing was started; each call consumes one intent, so repeated calls walk the starts in
     * order.
     */
    private static String next(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Three ways into the router: a service-tab menu, a home-feed article and a direct
     * jumpBySwitchType call, each checked by the class name of the activity it starts.
     */
    @Test
    public void aMenuASwitchTypeAndAContentTypeEachOpenTheirScreen() {
        MainActivity main = main();
        // A menu of the service tab (jump culture_cloud).
        assertTrue(settle(() -> Screens.find(view(main, ServicePageFragment.class), "Culture") != null));
        tap(view(main, ServicePageFragment.class), "Culture");
        assertEquals("com.jalrirex.culture.CultureHomeActivity", next(main));
        // A content of the home feed (contenttype 2, an article); the user's tap comes later than
        // the app's 500 ms guard against a double tap (ClickUtil) that the menu tap started.
        assertTrue(settle(() -> Screens.find(view(main, HomePageFragment.class), "New metro line opens") != null));
        // The condition is never true, so this is a fixed 600 ms wait, 100 ms past the guard.
        StandIn.waitFor(() -> false, 600);
        tap(view(main, HomePageFragment.class), "New metro line opens");
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals("com.jalrirex.activity.TxtImgRefreshCopyActivity", article.getComponent().getClassName());
        // A switch type as the routed menus and pushes hand it on.
        JumpRouter.jumpBySwitchType(main, "live_list", new String[]{""}, "Live TV", "", false, null);
        assertEquals("com.jalrirex.activity.LiveHomeNewActivity", next(main));
        // Returning to the service tab by its tab label checks that the routed menu is still drawn
        // after the routing above, at the 480x800 layout assertShows applies.
        tap(main.findViewById(R.id.table), "服务"); // the menu tapped above, as the service tab shows it
        Screens.assertShows(main.getWindow().getDecorView(), "Culture");
    }

    /**
     * The empty search must be refused first; a keyword search then fills the results list, and a
     * second SearchActivity shows that keyword in its history.
     */
    @Test
    public void searchFindsContentsKeepsTheWordAndRefusesAnEmptyOne() {
        Activity search = Robolectric.buildActivity(SearchActivity.class, new Intent(app, SearchActivity.class)).setup().visible().get();
        EditText box = search.findViewById(R.id.seach_edit_text);
        // Firing the IME search action is how the keyboard's search key submits the box; with no
        // text the refusal arrives as a toast.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("关键字不能为空", ShadowToast.getTextOfLatestToast());

        box.setText("river");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = search.findViewById(R.id.listview);
        // The results arrive later than the action, so settle advances the looper until the
        // adapter holds at least two rows.
        assertTrue(settle(() -> results.getAdapter().getCount() >= 2));
        assertTrue(texts(results).toString(), texts(results).contains("Lantern night, live")); // newest first
        Screens.assertShows(search.getWindow().getDecorView(), "Lantern night, live");

        // A new SearchActivity has only stored history to go on, so the word must have been saved
        // by the first search; with one search made it is the history's first item.
        Activity again = Robolectric.buildActivity(SearchActivity.class, new Intent(app, SearchActivity.class)).setup().visible().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.search_history_layout).getVisibility());
        Screens.assertShows(again.getWindow().getDecorView(), "river");
        assertEquals("river", ((ListView) again.findViewById(R.id.sousuolishi)).getAdapter().getItem(0));
    }

    /** After one denial of the camera, the next tap on scan asks for it again. */
    @Test
    public void aScanAfterOneCameraDenialAsksForTheCameraAgain() {
        // A denied camera together with a true rationale flag is the state after one refusal; the
        // scan tap must then request CAMERA again.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        MainActivity main = main();
        view(main, HomePageFragment.class).findViewById(R.id.to_scanning).performClick();
        // Only the first requested permission is checked, so the request may carry others after
        // CAMERA.
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void aScannedLinkOpensInTheAppsWebPageWithItsBridgesAndPlainTextShowsInThePopup() throws Exception {
        MainActivity main = main();
        view(main, HomePageFragment.class).findViewById(R.id.to_scanning).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());

        // The web screen must load exactly this URL first, before its script call replaces the
        // last loaded URL.
        String link = "http://127.0.0.1:18080/page/about.html";
        Intent result = scanned(scan.intent, link);
        // receiveResult hands the scanner's result back under the original request intent, as
        // onActivityResult gets it once the capture screen has finished.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, result);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebInnerOpenActivity.class.getName(), web.getComponent().getClassName());
        // Only create() runs at first, so the initial loadUrl can be read before start and resume
        // load the script call.
        org.robolectric.android.controller.ActivityController<WebInnerOpenActivity> page = Robolectric.buildActivity(WebInnerOpenActivity.class, web).create();
        WebView webView = findWebView(page.get().getWindow().getDecorView());
        assertEquals(link, shadowOf(webView).getLastLoadedUrl());
        page.start().resume(); // the page's script is asked for its download list
        assertEquals("javascript:down_game_list()", shadowOf(webView).getLastLoadedUrl());
        // Both interfaces, app and canDoDownload, must be attached for the page's script to reach
        // the app.
        assertNotNull(shadowOf(webView).getJavascriptInterface("app"));
        assertNotNull(shadowOf(webView).getJavascriptInterface("canDoDownload"));

        // A second scan, of text that is not a link, opens no page; its text shows in the app's
        // popup instead.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, scanned(scan.intent, "Ticket 42"));
        assertTrue(texts(shadowOf(app).getLatestPopupWindow().getContentView()).contains("Ticket 42"));

        // openWeb turns away a string that is not a URL with a toast instead of starting the web
        // screen.
        JumpRouter.openWeb(main, "not a link", "");
        assertEquals("非法的Url", ShadowToast.getTextOfLatestToast());
    }

    /** A logged-in user's page on a host whose address merely carries a trusted site's name gets neither the session headers nor the user and device id. */
    @Test
    public void aPageOnAnotherHostGetsNoSessionUserOrDevice() {
        // A logged-in user gives the page a session and a user id it could be handed.
        StandIn.login("13800000001", "pass1234");
        WebInnerOpenActivity page = Robolectric.buildActivity(WebInnerOpenActivity.class,
                new Intent(app, WebInnerOpenActivity.class).putExtra("webUrl", "http://127.0.0.1:18080/page/about.html?from=cditv")).create().get();
        WebView webView = findWebView(page.getWindow().getDecorView());
        // A null here means no extra headers were passed with the first load at all.
        assertEquals(null, shadowOf(webView).getLastAdditionalHttpHeaders());
        WebInnerOpenActivity.JsBridge bridge = (WebInnerOpenActivity.JsBridge) shadowOf(webView).getJavascriptInterface("app");
        // The bridge answers the user query with an empty string even though a user is logged in.
        assertEquals("", bridge.getLoginUser());
        // The device string can still be returned, but without its UUID part; the message shows
        // what it held.
        assertTrue(bridge.getDevice(), !bridge.getDevice().contains("UUID"));
        // The logout keeps this user from carrying into later tests that share UserSession.
        com.jalrirex.util.user.UserSession.clearUser();
    }

    /** The scanner as its caller starts it, shown a camera frame holding the text; the result it hands back. */
    private static Intent scanned(Intent request, String text) throws Exception {
        // Built from the caller's own request intent, so the capture screen sees whatever extras
        // the home screen set.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, request).setup().get();
        // A 240x240 frame; the QR writer scales the code to fill those pixels.
        int size = 240;
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        // An NV21 frame is a full-size luminance plane followed by a half-size interleaved chroma
        // plane: 240*240*3/2 = 86400 bytes, of which the first 57600 are luminance.
        byte[] nv21 = new byte[size * size * 3 / 2];
        // Dark modules become luminance 0 and light ones 255, row by row, for the most contrast
        // the decoder can get.
        for (int y = 0; y < size; y++) for (int x = 0; x < size; x++) nv21[y * size + x] = (byte) (m.get(x, y) ? 0 : 255);
        // Each chroma byte is 128, the neutral value, so the frame carries no colour.
        for (int i = size * size; i < nv21.length; i++) nv21[i] = (byte) 128;
        // The frame goes straight to onPreviewFrame with no camera; a successful decode must
        // finish the screen with its result set.
        capture.onPreviewFrame(nv21, size, size);
        assertTrue(capture.isFinishing());
        return shadowOf(capture).getResultIntent();
    }

    /**
     * Depth-first search for the first WebView under the view, or null if there is none.
     */
    private static WebView findWebView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            WebView w = findWebView(((android.view.ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    @Test
    public void theWeatherPageShowsTodayAndTheNextDays() {
        Activity weather = Robolectric.buildActivity(WeatherActivity.class, new Intent(app, WeatherActivity.class)).setup().visible().get();
        // Waits until the top temperature shows text before checking the day rows below it.
        TextViewProbe.await(weather, R.id.tv_top_temp);
        Screen.assertShown("the next day", weather.findViewById(R.id.tv_weather_week0));
        Screen.assertShown("the next day's icon", weather.findViewById(R.id.img_weater_bottom0));
        assertNotNull(((android.widget.ImageView) weather.findViewById(R.id.img_weater_bottom0)).getDrawable()); // its weather code's icon
        // The failure message lists every visible text, so a failure shows what the page did show.
        assertTrue(texts(weather.getWindow().getDecorView()).toString(), ((android.widget.TextView) weather.findViewById(R.id.tv_weather_week0)).getText().length() > 0);
    }

    /** Waits until the TextView shows something. */
    private static final class TextViewProbe {
        /**
         * Fails through assertTrue once settle gives up, after about 5 s of advancing the main
         * looper.
         */
        static void await(Activity a, int id) {
            assertTrue(settle(() -> ((android.widget.TextView) a.findViewById(id)).getText().length() > 0));
        }
    }

    /** The app's own QR code scanned on the home tab opens the content it names (here the article 10;;101); so does a link to it tapped in an in-app page. */
    @Test
    public void anAppCodeScannedOpensItsContent() throws Exception {
        MainActivity main = main();
        view(main, HomePageFragment.class).findViewById(R.id.to_scanning).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        // The same encrypted app code is used twice in this test: scanned here, and tapped as a
        // link in the web page below.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, scanned(scan.intent, appCode("ct=2&t=new&v=10;;101")));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(TxtImgRefreshCopyActivity.class.getName(), opened.getComponent().getClassName());
        TxtImgRefreshCopyActivity article = Robolectric.buildActivity(TxtImgRefreshCopyActivity.class, opened).setup().get();
        assertTrue(settle(() -> texts(article.getWindow().getDecorView()).contains("New metro line opens")));

        WebInnerOpenActivity page = Robolectric.buildActivity(WebInnerOpenActivity.class,
                new Intent(app, WebInnerOpenActivity.class).putExtra("webUrl", "http://127.0.0.1:18080/page/about.html")).setup().get();
        WebView webView = findWebView(page.getWindow().getDecorView());
        // A true result means the page's WebViewClient handles the app code itself rather than
        // letting the WebView load it, and starts the content screen from the page.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, appCode("ct=2&t=new&v=10;;101")));
        // The id after the ;; in v, here 101, reaches the opened screen as its conID extra.
        assertEquals("101", shadowOf(page).getNextStartedActivity().getStringExtra("conID"));
    }

    /** A code that asks for login sends a logged-out user to log in first; one that asks for auth hands a logged-in user's page its auth. */
    @Test
    public void anAppCodeKeepsItsLoginAndAuthFlags() throws Exception {
        // Starts logged out, so the l=1 flag must send the user to log in.
        com.jalrirex.util.user.UserSession.clearUser();
        // A plain Activity as host, so the only activities it starts are the router's.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // parseCanDoUrl decrypts the code into its fields before onScanContentClick routes them.
        JumpRouter.onScanContentClick(host, JumpRouter.parseCanDoUrl(appCode("ct=2&t=new&v=10;;101&l=1")), "scan", "", null);
        assertEquals("com.jalrirex.activity.user.LoginActivity", next(host));
        MediaScreens.login("10004");
        // With a=1 as well, the routed page URL gains an auth query parameter, so it begins with
        // the page URL followed by ?auth=.
        JumpRouter.onScanContentClick(host, JumpRouter.parseCanDoUrl(appCode("t=url&v=1;;http://127.0.0.1:18080/page/about.html&l=1&a=1")), "scan", "", null);
        assertTrue(shadowOf(host).getNextStartedActivity().getStringExtra("webUrl").startsWith("http://127.0.0.1:18080/page/about.html?auth="));
        com.jalrirex.util.user.UserSession.clearUser();
    }

    /**
     * A code as the app's own codes are made: the parameters AES-encrypted (ECB, PKCS5) with the key the
     * app passes (its placeholder, zero-padded to 16 bytes), Base64 and URL-encoded after the marker.
     */
    public static String appCode(String params) throws Exception {
        // ECB takes no IV, so equal parameters always give equal codes.
        javax.crypto.Cipher aes = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
        // copyOf zero-pads or truncates the key bytes to exactly 16, the AES-128 key length.
        aes.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(java.util.Arrays.copyOf("YOUR_AES_KEY".getBytes("UTF-8"), 16), "AES"));
        // Standard Base64 can hold +, / and =, which is why the next line URL-encodes the result.
        String sealed = java.util.Base64.getEncoder().encodeToString(aes.doFinal(params.getBytes("UTF-8")));
        // The encoded ciphertext is the value of the __ query parameter after the marker URL.
        return "http://127.0.0.1:18080/_Example_Url_Parse.php?__=" + java.net.URLEncoder.encode(sealed, "UTF-8");
    }
}
