/*
 * Plain stand-in for the MD360 VR library's entry class (not served; callers use its shortened name
 * `i`): it renders nothing. It keeps the modes and options it is given in fields, hands a surface to
 * the player through the surface-ready callback when built, and passes touches on the GL view to the
 * gesture listener.
 */
package com.asha.vrlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import com.asha.vrlib.a.a_2;
import com.asha.vrlib.a.d;
import com.asha.vrlib.d.c.c;

public class i {
    /** Surface-ready callback (video source). */
    public interface h { void a(Surface surface); }
    /** Called when an interactive mode is not supported. */
    public interface g { void a(int mode); }
    /** Gesture (touch) listener. */
    public interface f { void a(MotionEvent event); }

    public int displayMode, interactiveMode;
    public boolean antiDistortion, pinchEnabled, resumed, destroyed;
    public Surface surface;

    /** The library's builder. */
    public static Builder d(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        final Activity activity;
        int displayMode, interactiveMode;
        h surfaceReady;
        f gesture;
        boolean pinch;

        Builder(Activity activity) { this.activity = activity; }
        public Builder a(int mode) { displayMode = mode; return this; }
        public Builder b(int mode) { interactiveMode = mode; return this; }
        public Builder a(h callback) { surfaceReady = callback; return this; }
        public Builder a(g notSupport) { return this; }
        public Builder a(d pinchConfig) { return this; }
        public Builder a(boolean pinchEnabled) { pinch = pinchEnabled; return this; }
        public Builder a(c_2 directorFactory) { return this; }
        public Builder a(c projectionFactory) { return this; }
        public Builder a(a_2 barrelConfig) { return this; }
        public Builder b(f listener) { gesture = listener; return this; }

        /** Builds the library on the GL view of that id. */
        public i e(int glViewId) {
            final i lib = new i();
            lib.displayMode = displayMode;
            lib.interactiveMode = interactiveMode;
            lib.pinchEnabled = pinch;
            View view = activity.findViewById(glViewId);
            if (view != null && gesture != null) {
                final f listener = gesture;
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        listener.a(event);
                        return true;
                    }
                });
            }
            try {
                lib.surface = new Surface(new SurfaceTexture(0));
            } catch (Throwable e) {
                lib.surface = null;
            }
            if (surfaceReady != null) surfaceReady.a(lib.surface);
            return lib;
        }
    }

    /** Switches the interactive mode. */
    public void a(Context context, int mode) { interactiveMode = mode; }
    /** Switches the display mode. */
    public void b(Context context, int mode) { displayMode = mode; }
    /** The display mode. */
    public int i() { return displayMode; }
    /** Anti-distortion on or off. */
    public void a(boolean enabled) { antiDistortion = enabled; }
    /** The player has changed (e.g. prepared). */
    public void k() { }
    public void a(Context context) { resumed = true; }
    public void b(Context context) { resumed = false; }
    public void c(Context context) { }
    public void g() { destroyed = true; }
}
