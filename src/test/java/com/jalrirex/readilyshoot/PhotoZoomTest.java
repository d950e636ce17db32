package com.jalrirex.readilyshoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.jalrirex.readilyshoot.img.zoom.PhotoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The photo viewer's zoom: the photo is fitted into the view, zooms about a point and stays over the view. */
@RunWith(RobolectricTestRunner.class)
public class PhotoZoomTest {

    @Test
    public void fitsThenZoomsAboutThePointAndStaysInside() {
        PhotoView view = new PhotoView(RuntimeEnvironment.getApplication());
        view.setImageDrawable(new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)));
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 200);

        assertEquals(new RectF(0, 50, 200, 150), view.getDisplayRect());
        assertFalse(view.isZoomed());

        view.zoomTo(2f, 0, 100);
        assertTrue(view.isZoomed());
        // Twice as large, its left edge held at the view's left, centred vertically as it still fits.
        assertEquals(new RectF(0, 0, 400, 200), view.getDisplayRect());
        view.zoomTo(5f, 0, 0);
        assertEquals(2f, view.getScale(), 0.001f);
    }
}
