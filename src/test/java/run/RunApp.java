package run;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import testsupport.StandIn;

/**
 * Starts the app as the launcher does (README): the stand-in server in-process, WelcomeActivity, then
 * the screen it goes on to (MainActivity); prints the activity and the texts on screen and saves a
 * screenshot to target/main-home.png. Run alone: mvn -B test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        StandIn.start();
        // The user allows storage access, as on a phone where the app was granted it.
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        Class<? extends Activity> welcome = (Class<? extends Activity>) Class.forName("com.jalrirex.activity.WelcomeActivity");
        Activity start = Robolectric.buildActivity(welcome, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        Intent next = null;
        for (int i = 0; i < 40 && next == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(250, java.util.concurrent.TimeUnit.MILLISECONDS);
            next = Shadows.shadowOf(start).getNextStartedActivity();
        }
        if (next == null) throw new AssertionError("the start screen went nowhere");
        Class<? extends Activity> target = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(target, next).setup().visible().get();
        StandIn.waitFor(() -> false, 3000);
        View v = main.getWindow().getDecorView();
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
        System.out.println("activity: " + main.getClass().getName());
        printTexts(v);
        Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("target/main-home.png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    private static void printTexts(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println("text: " + ((TextView) v).getText());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
        }
    }
}
