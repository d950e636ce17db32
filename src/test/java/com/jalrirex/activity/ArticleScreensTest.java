/*
 * Opens article, info-page and gallery screens the way the app reaches them, mostly by capturing
 * the Intent that a click or JumpRouter starts and then opening that Activity with the
 * MediaScreens helpers. Each test first starts the StandIn backend and logs the user out, so
 * favourites first route to the login screen. The tests wait with until() for network answers,
 * then check texts, WebView content, toasts, selection state and started intents. The gallery test
 * also drives touch events by hand for like presses and the long press that reads a QR code.
 */
package com.jalrirex.activity;

import static com.jalrirex.activity.MediaScreens.host;
import static com.jalrirex.activity.MediaScreens.laidOut;
import static com.jalrirex.activity.MediaScreens.login;
import static com.jalrirex.activity.MediaScreens.open;
import static com.jalrirex.activity.MediaScreens.shows;
import static com.jalrirex.activity.MediaScreens.started;
import static com.jalrirex.activity.MediaScreens.text;
import static com.jalrirex.activity.MediaScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import android.support.v4.view.ViewPager;

import com.jalrirex.app.R;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.util.user.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import testsupport.Screen;
import testsupport.StandIn;

/** Articles, info pages and picture galleries, opened as their callers open them, on the stand-in's contents. */
@RunWith(RobolectricTestRunner.class)
public class ArticleScreensTest {

    @Before
    public void start() {
        StandIn.start();
        UserSession.clearUser();
    }

    /**
     * Builds a list row with only the three fields the router reads. In these tests contenttype
     * "2" opens the article screen and "3" opens the gallery.
     */
    static ContentStruct row(String catid, String id, String contenttype) {
        ContentStruct c = new ContentStruct();
        c.setCatid(catid);
        c.setId(id);
        c.setContenttype(contenttype);
        return c;
    }

    /** What a list row of that content starts (JumpRouter.onContentClick). */
    static Intent clicked(ContentStruct c) {
        // The host Activity is the context the router starts from; started() returns the Intent it
        // launched.
        Activity list = host();
        return started(list, () -> JumpRouter.onContentClick(list, c, "test", "news"));
    }

    @Test
    public void articleShowsItsTextCommentsAndRelatedContents() {
        Intent intent = clicked(row("10", "101", "2"));
        // The router must have chosen the article Activity for contenttype "2".
        assertEquals(TxtImgRefreshCopyActivity.class.getName(), intent.getComponent().getClassName());
        TxtImgRefreshCopyActivity a = open(TxtImgRefreshCopyActivity.class, intent);
        assertTrue(until(() -> "New metro line opens".equals(text(a, R.id.title_tv))));
        assertEquals("City desk", text(a, R.id.fromstr));
        WebView body = a.findViewById(R.id.content_wv);
        // The article body is loaded with loadDataWithBaseURL, so the shadow's last call holds the
        // HTML.
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("Line 9 carries its first riders"));
        boolean ok = until(() -> shows(a, "Does it stop at the zoo?") && shows(a, "Library opens at night"));
        // On failure, the message lists every text on screen to show what did load.
        assertTrue(MediaScreens.texts(a.getWindow().getDecorView()), ok);
        laidOut(a, "Library opens at night");
        MediaScreens.scrolledTo(a, a.findViewById(R.id.list_view), "Does it stop at the zoo?"); // down to the comments

        // No user is logged in yet, so the like button must send the user to LoginActivity instead
        // of adding a favourite.
        a.findViewById(R.id.img_like).performClick();
        assertEquals(com.jalrirex.activity.user.LoginActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // After logging in, the same click adds the favourite and selects the button.
        login("10004");
        a.findViewById(R.id.img_like).performClick();
        assertTrue(until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(a.findViewById(R.id.img_like).isSelected());
        // Cancelling sends the id the favourite answer gave.
        a.findViewById(R.id.img_like).performClick();
        assertTrue(until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(a.findViewById(R.id.img_like).isSelected());
    }

    @Test
    public void anArticleThatIsGoneShowsTheServersMessage() {
        TxtImgRefreshCopyActivity a = open(TxtImgRefreshCopyActivity.class, clicked(row("10", "999", "2")));
        assertTrue(until(() -> "content not found".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(shows(a, "content not found"));
    }

    @Test
    public void infoPageFromTheAboutScreenShowsTheStandInsPage() {
        Activity about = open(AboutActivity.class, new Intent());
        // The Intent is captured instead of opening the page directly, so the page gets the same
        // extras that the About screen passes.
        Intent intent = started(about, () -> about.findViewById(R.id.flsm_ll).performClick()); // the legal-notice row
        TxtImgNewActivity a = open(TxtImgNewActivity.class, intent);
        WebView body = a.findViewById(R.id.wv);
        assertTrue(until(() -> shadowOf(body).getLastLoadDataWithBaseURL() != null));
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("quote them with their source"));
        // The header title is checked against the text "法律声明".
        assertEquals("法律声明", text(a, R.id.headTitle));
    }

    /** A picture tapped in an info page opens the gallery, also one with no alt text (the page's script hands the app's bridge "src@alt;;" per picture). */
    @Test
    public void aPictureTappedInAnInfoPageOpensTheGallery() {
        Activity about = open(AboutActivity.class, new Intent());
        TxtImgNewActivity a = open(TxtImgNewActivity.class, started(about, () -> about.findViewById(R.id.flsm_ll).performClick()));
        // The page registers a JavaScript object under the name "imagelistner"; the test calls it
        // as the page script would.
        Object bridge = shadowOf((WebView) a.findViewById(R.id.wv)).getJavascriptInterface("imagelistner");
        // "src@;;" gives one picture with an empty alt text after the @; "0" is the tapped index.
        Intent gallery = started(a, () -> ((TxtImgNewActivity.JsImageBridge) bridge).openPics("http://127.0.0.1:18080/mobApi/a.png@;;", "0"));
        assertEquals(PicsWatchGalleryActivity.class.getName(), gallery.getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the QR code is read from the picture's pixels
    public void galleryPagesItsPicturesTakesLikesAndFavouritesAndReadsAQrCodeInOne() {
        Intent intent = clicked(row("11", "201", "3"));
        PicsWatchGalleryActivity a = open(PicsWatchGalleryActivity.class, intent);
        // The counters are 1-based: "3" pictures in all, and the first shown is "1".
        assertTrue(until(() -> "3".equals(text(a, R.id.all_count))));
        assertEquals("1", text(a, R.id.now_count));
        assertTrue(shows(a, "The dragon lantern"));
        laidOut(a, "The dragon lantern", "1", "3");
        ViewPager pages = a.findViewById(R.id.viewPager);
        MediaScreens.pageShown(pages);
        // Moving to item 1 must update the counter to "2" and show the second caption.
        pages.setCurrentItem(1);
        assertTrue(until(() -> "2".equals(text(a, R.id.now_count)) && shows(a, "The bridge at night")));

        // Likes: a press held a little is sent on release; the count the stand-in answers shows.
        assertTrue(until(() -> "40".equals(text(a, R.id.zan_count))));
        View zan = a.findViewById(R.id.zan_layout);
        // A press held for 400 ms between down and up counts as a like and is sent when the finger
        // is released.
        zan.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        MediaScreens.hold(400);
        zan.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(until(() -> Integer.parseInt(text(a, R.id.zan_count)) > 40));

        login("10004");
        a.findViewById(R.id.img_like).performClick();
        assertTrue(until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));

        // The second picture holds a QR code of a link: a long press offers to read it, reading opens the page.
        View picture = ((ViewPager) a.findViewById(R.id.viewPager)).getChildAt(0);
        // 600 ms between down and up at the same point counts as a long press, which opens the
        // popup with the read button.
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        MediaScreens.hold(600);
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 600, MotionEvent.ACTION_UP, 10, 10, 0));
        View read = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_qr_code_read);
        // The read button turns visible only once a code has been found in the picture, which
        // happens asynchronously.
        assertTrue(until(() -> read.getVisibility() == View.VISIBLE));
        assertEquals("识别图中二维码", ((TextView) read).getText().toString());
        Intent web = started(a, read::performClick);
        assertEquals(WebInnerOpenActivity.class.getName(), web.getComponent().getClassName());
        // The decoded link is passed to WebInnerOpenActivity under the "webUrl" extra.
        assertEquals("http://127.0.0.1:18080/mobApi/page/lantern-route.html", web.getStringExtra("webUrl"));
    }

    /** A seeded picture that holds no code is served too (a plain generated one): the gallery's first page shows it. */
    @Test
    public void aGalleryShowsItsPlainPicture() {
        PicsWatchGalleryActivity a = open(PicsWatchGalleryActivity.class, clicked(row("11", "201", "3")));
        assertTrue(until(() -> "3".equals(text(a, R.id.all_count))));
        // Child 0 of the pager is searched for its ImageView, however deeply it is nested in the
        // page layout.
        View page = ((ViewPager) a.findViewById(R.id.viewPager)).getChildAt(0);
        android.widget.ImageView picture = firstImage(page);
        // The pager draws its pages 0 px high at 480x800 (a layout matter), so the page is given the
        // screen's size here; Glide loads once its view has a size.
        assertTrue(until(() -> {
            picture.measure(View.MeasureSpec.makeMeasureSpec(Screen.WIDTH, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(Screen.HEIGHT, View.MeasureSpec.EXACTLY));
            picture.layout(0, 0, Screen.WIDTH, Screen.HEIGHT);
            // Firing pre-draw lets Glide see the view size it waits for before starting the load.
            picture.getViewTreeObserver().dispatchOnPreDraw();
            android.graphics.drawable.Drawable d = picture.getDrawable();
            // Glide may cross-fade through a TransitionDrawable, whose layer 1 is the loaded
            // image; either form counts as loaded.
            return (d instanceof android.graphics.drawable.TransitionDrawable ? ((android.graphics.drawable.TransitionDrawable) d).getDrawable(1) : d)
                    instanceof com.bumptech.glide.load.resource.drawable.GlideDrawable;
        }));
    }

    /**
     * Depth-first, in child order: returns the first ImageView found, the view itself if it is
     * one, or null when there is none.
     */
    static android.widget.ImageView firstImage(View v) {
        if (v instanceof android.widget.ImageView) return (android.widget.ImageView) v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.widget.ImageView found = firstImage(((android.view.ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
