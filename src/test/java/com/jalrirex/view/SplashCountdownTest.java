/*
 * Runs CircleTextProgressbar's countdown on Robolectric's paused main looper, moving the clock
 * forward by hand. The listener must fire once just after the set time, and never again. A stop
 * before the end must keep it from firing at all. A second test measures a DragView that holds a
 * child of fixed size.
 */
package com.jalrirex.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The splash ad's skip countdown: it reports once when its time is up, and never after stop (skip). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SplashCountdownTest {
    @Test
    public void countdownEndsOnceAtItsTimeAndStopCancelsIt() {
        // A one-element array lets the anonymous listener change a count that the test reads.
        final int[] ended = {0};
        CircleTextProgressbar bar = new CircleTextProgressbar(RuntimeEnvironment.getApplication());
        bar.setCountdownListener(new CircleTextProgressbar.OnCountdownProgressListener() {
            @Override
            public void onCountDown() {
                ended[0]++;
            }
        });
        bar.setTimeMillis(3000);
        bar.start();
        // 2900 ms is just short of the 3000 ms set above, so the listener must not have run yet.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertEquals(0, ended[0]);
        // Another 200 ms takes the clock to 3100 ms, past the end, and exactly one call is
        // expected.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(1, ended[0]);
        // Five more seconds with no restart show the countdown does not repeat.
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        assertEquals(1, ended[0]);

        // The same bar and listener are started again; the count stays at 1 only if stop cancels
        // the pending end.
        bar.start();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        bar.stop();
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        assertEquals(1, ended[0]);
    }

    /** A DragView built in code measures the linear layout added to it. */
    @Test
    public void dragViewBuiltInCodeMeasuresItsAddedChild() {
        DragView drag = new DragView(RuntimeEnvironment.getApplication());
        drag.addView(new android.widget.LinearLayout(RuntimeEnvironment.getApplication()), new android.widget.FrameLayout.LayoutParams(300, 500));
        // The width spec is EXACTLY 480 and the height spec AT_MOST 800. The assertions still
        // expect 300 by 500, the child's layout params.
        drag.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.AT_MOST));
        assertEquals(300, drag.getMeasuredWidth());
        assertEquals(500, drag.getMeasuredHeight());
    }
}
