package testsupport;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Test support: a screen as the user sees it, its window laid out at 480x800. A view counts as shown
 * only when it is visible and a part of it with a height lies inside that window; a list drawn 0 px
 * high, or pushed below the screen, does not.
 */
public final class Screen {
    public static final int WIDTH = 480;
    public static final int HEIGHT = 800;

    private Screen() {
    }

    /** Measures and lays out the window that holds the view at 480x800. */
    public static View layOut(View any) {
        View root = any.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, WIDTH, HEIGHT);
        return root;
    }

    /** True when the view, laid out in its 480x800 window, shows a part with a width and a height. */
    public static boolean shown(View v) {
        layOut(v);
        Rect r = new Rect();
        return v.isShown() && v.getGlobalVisibleRect(r) && r.width() > 0 && r.height() > 0
                && r.intersect(0, 0, WIDTH, HEIGHT);
    }

    /** Fails unless the view is shown (see {@link #shown}). */
    public static void assertShown(String what, View v) {
        if (v == null) throw new AssertionError(what + ": no such view");
        if (!shown(v)) {
            Rect r = new Rect();
            v.getGlobalVisibleRect(r);
            throw new AssertionError(what + " is not shown at 480x800: " + v + " visible part " + r
                    + ", size " + v.getWidth() + "x" + v.getHeight());
        }
    }

    /** Draws the window that holds the view at 480x800 into a PNG (to look at; NATIVE graphics draw pixels). */
    public static void save(View any, String file) throws IOException {
        View root = layOut(any);
        Bitmap shot = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
