/*
 * Exercises the shared UI libraries as the screens use them. It covers the refresh and load-more
 * state of the pull-to-refresh layout, and the looping image banner. It also covers the
 * MagicIndicator tab strip bound to a ViewPager, and the QR scanner: first on a bitmap, then on
 * camera preview frames passed straight to CaptureActivity. Each test sets its own content view on
 * the activity field.
 */
package libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoader;
import com.zxing.activity.CaptureActivity;
import com.zxing.decoding.BitmapLuminanceSource;
import com.zxing.decoding.DecodeHandler;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The shared UI libraries written in stubs/ (pull-to-refresh, banner, tab indicator, scanner) as the screens use them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UiLibrariesTest {
    /**
     * JUnit makes a new test instance for every test method, so each test gets a fresh activity
     * and sees no views from another.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void pullToRefreshAndLoadMoreFollowTheCallersCalls() {
        final int[] refreshes = {0}, loads = {0};
        PtrClassicFrameLayout ptr = new PtrClassicFrameLayout(activity);
        ListView list = new ListView(activity);
        ptr.addView(list);
        activity.setContentView(ptr);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
        ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshes[0]++;
            }
        });
        ptr.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loads[0]++;
            }
        });
        // Load-more is turned on before the refresh, and the footer is counted as an adapter row
        // below.
        ptr.setLoadMoreEnable(true);
        ptr.autoRefresh();
        // The main looper is idled so that any refresh work that was posted runs before the
        // handler count is read.
        ShadowLooper.idleMainLooper();
        assertEquals(1, refreshes[0]);
        assertTrue(ptr.isRefreshing());
        // refreshComplete ends the refresh state at once; no looper idle is needed before the
        // check.
        ptr.refreshComplete();
        assertFalse(ptr.isRefreshing());

        // The footer is fetched once and clicked again after its text changes, so all the clicks
        // below go to one view. The load count goes 1, 1, 2, 2, 3 through them.
        View footer = ptr.getFooterView();
        assertEquals(3, list.getAdapter().getCount()); // two rows and the footer
        footer.performClick();
        footer.performClick(); // still loading: no second request
        assertEquals(1, loads[0]);
        // Done with more data to come, so the next click asks again and the count reaches 2.
        ptr.loadMoreComplete(true);
        footer.performClick();
        assertEquals(2, loads[0]);
        // Done with no more data: the footer shows the given text in place of its usual label.
        ptr.loadMoreComplete(false, "暂无更多数据");
        assertEquals("暂无更多数据", ptr.getFooterView().getText().toString());
        footer.performClick(); // no more data: nothing asked
        assertEquals(2, loads[0]);
        ptr.setLoadMoreEnable(true); // a refresh turns it on again
        footer.performClick();
        assertEquals(3, loads[0]);
    }

    @Test
    public void bannerShowsEveryImageAndReportsClicksFromOne() {
        final java.util.Map<Object, ImageView> shown = new java.util.HashMap<>();
        final int[] clicked = {0};
        Banner banner = new Banner(activity);
        activity.setContentView(banner);
        // The style and gravity codes are the banner library's integers. Autoplay is off so that
        // only the setCurrentItem calls below move the pager.
        banner.setImages(Arrays.asList("u1", "u2", "u3")).setBannerStyle(1).setIndicatorGravity(6)
                .setImageLoader(new ImageLoader() {
                    @Override
                    public void displayImage(Context context, Object path, ImageView imageView) {
                        // The map keeps the image view each path was loaded into, so the test can
                        // click the view that shows a given image.
                        shown.put(path, imageView);
                    }
                })
                .setOnBannerClickListener(new OnBannerClickListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        clicked[0] = position;
                    }
                }).isAutoPlay(false).start();
        assertTrue(shown.keySet().containsAll(Arrays.asList("u1", "u2", "u3")));
        shown.get("u1").performClick();
        // Click positions count from 1: the first image reports 1 and the third reports 3.
        assertEquals(1, clicked[0]);
        shown.get("u3").performClick();
        assertEquals(3, clicked[0]);
        ViewPager pager = banner.getViewPager();
        // Pager item 3 shows the third image, which is real position 2. The pager index runs one
        // ahead of a 0-based image index.
        pager.setCurrentItem(3, false);
        ShadowLooper.idleMainLooper();
        assertEquals(2, banner.getRealPosition());
        pager.setCurrentItem(4, false); // past the last image: wraps to the first
        // Idling lets the banner respond to the page change before the current item is read. Item
        // 4 is moved back to item 1, the first image.
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void indicatorTitlesFollowThePager() {
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        // Three pages of empty views, to match the navigator's count of three below.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View v = new View(container.getContext());
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        MagicIndicator indicator = new MagicIndicator(activity);
        android.widget.LinearLayout root = new android.widget.LinearLayout(activity);
        root.addView(indicator, 600, 80);
        root.addView(pager, 600, 400);
        activity.setContentView(root);
        CommonNavigator navigator = new CommonNavigator(activity);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                // The title is set to GRAY when normal and RED when selected, which the colour
                // checks at the end read.
                SimplePagerTitleView title = new ColorTransitionPagerTitleView(context);
                title.setNormalColor(Color.GRAY);
                title.setSelectedColor(Color.RED);
                title.setText("T" + index);
                return title;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator line = new LinePagerIndicator(context);
                line.setMode(LinePagerIndicator.MODE_MATCH_EDGE);
                line.setColors(Color.RED);
                return line;
            }
        });
        // setNavigator builds one title view per adapter count, so the container is expected to
        // hold three.
        indicator.setNavigator(navigator);
        assertEquals(3, navigator.getTitleContainer().getChildCount());
        // bind passes the pager's page changes on to the indicator. The selection set just after
        // is what turns title 2 red and leaves title 0 grey.
        ViewPagerHelper.bind(indicator, pager);
        pager.setCurrentItem(2, false);
        // The colours are read straight after setCurrentItem, without idling the looper and
        // without a smooth scroll.
        assertEquals(Color.RED, ((SimplePagerTitleView) navigator.getTitleContainer().getChildAt(2)).getCurrentTextColor());
        assertEquals(Color.GRAY, ((SimplePagerTitleView) navigator.getTitleContainer().getChildAt(0)).getCurrentTextColor());
    }

    @Test
    public void scannerDecodesAFrameAndHandsTheTextBack() throws Exception {
        BitMatrix m = new QRCodeWriter().encode("http://127.0.0.1:18080/qr?id=7", BarcodeFormat.QR_CODE, 200, 200);
        // An NV21 frame of w by h holds w·h luma bytes followed by w·h/2 chroma bytes. Here that
        // is 200·200·3/2 = 60000 bytes, of which the first 40000 are luma.
        byte[] nv21 = new byte[200 * 200 * 3 / 2];
        int[] pixels = new int[200 * 200];
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                // Only the luma plane is filled, with 0 for a dark module and 255 for a light one,
                // while the chroma bytes stay 0.
                nv21[y * 200 + x] = (byte) (m.get(x, y) ? 0 : 255);
                // The same matrix as ARGB pixels, for the bitmap path checked first.
                pixels[y * 200 + x] = m.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, 200, 200, Bitmap.Config.ARGB_8888);
        // Decodes from a BitmapLuminanceSource built on the bitmap, with no camera or activity
        // involved.
        assertEquals("http://127.0.0.1:18080/qr?id=7", DecodeHandler.decode(new BitmapLuminanceSource(bitmap)).getText());

        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        capture.onPreviewFrame(new byte[200 * 200 * 3 / 2], 200, 200); // an empty frame: scanning goes on
        assertFalse(capture.isFinishing());
        // The QR frame at its true 200 by 200 size ends the scan. The activity finishes with
        // RESULT_OK and returns the text under the extra "data".
        capture.onPreviewFrame(nv21, 200, 200);
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(capture).getResultCode());
        Intent result = Shadows.shadowOf(capture).getResultIntent();
        assertEquals("http://127.0.0.1:18080/qr?id=7", result.getExtras().getString("data"));
    }
}
