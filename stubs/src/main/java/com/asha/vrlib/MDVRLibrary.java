/*
 * Plain stand-in for the MD360 VR library's entry class (not served): it renders nothing. It keeps
 * the modes and options it is given in fields, hands a surface to the player through the
 * surface-ready callback when built, and passes touches on the GL view to the gesture listener.
 */
package com.asha.vrlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import com.asha.vrlib.model.BarrelDistortionConfig;
import com.asha.vrlib.model.MDPinchConfig;
import com.asha.vrlib.strategy.projection.IMDProjectionFactory;

public class MDVRLibrary {
    /** Surface-ready callback (video source). */
    public interface IOnSurfaceReadyCallback { void onSurfaceReady(Surface surface); }
    /** Called when an interactive mode is not supported. */
    public interface INotSupportCallback { void onNotSupport(int mode); }
    /** Gesture (touch) listener. */
    public interface IGestureListener { void onClick(MotionEvent event); }

    public int displayMode, interactiveMode;
    public boolean antiDistortion, pinchEnabled, resumed, destroyed;
    public Surface surface;

    /** The library's builder. */
    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        final Activity activity;
        int displayMode, interactiveMode;
        IOnSurfaceReadyCallback surfaceReady;
        IGestureListener gesture;
        boolean pinch;

        Builder(Activity activity) { this.activity = activity; }
        public Builder displayMode(int mode) { displayMode = mode; return this; }
        public Builder interactiveMode(int mode) { interactiveMode = mode; return this; }
        public Builder asVideo(IOnSurfaceReadyCallback callback) { surfaceReady = callback; return this; }
        public Builder ifNotSupport(INotSupportCallback notSupport) { return this; }
        public Builder pinchConfig(MDPinchConfig pinchConfig) { return this; }
        public Builder pinchEnabled(boolean pinchEnabled) { pinch = pinchEnabled; return this; }
        public Builder directorFactory(MD360DirectorFactory directorFactory) { return this; }
        public Builder projectionFactory(IMDProjectionFactory projectionFactory) { return this; }
        public Builder barrelDistortionConfig(BarrelDistortionConfig barrelConfig) { return this; }
        public Builder listenGesture(IGestureListener listener) { gesture = listener; return this; }

        /** Builds the library on the GL view of that id. */
        public MDVRLibrary build(int glViewId) {
            final MDVRLibrary lib = new MDVRLibrary();
            lib.displayMode = displayMode;
            lib.interactiveMode = interactiveMode;
            lib.pinchEnabled = pinch;
            View view = activity.findViewById(glViewId);
            if (view != null && gesture != null) {
                final IGestureListener listener = gesture;
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        listener.onClick(event);
                        return true;
                    }
                });
            }
            try {
                lib.surface = new Surface(new SurfaceTexture(0));
            } catch (Throwable e) {
                lib.surface = null;
            }
            if (surfaceReady != null) surfaceReady.onSurfaceReady(lib.surface);
            return lib;
        }
    }

    /** Switches the interactive mode. */
    public void switchInteractiveMode(Context context, int mode) { interactiveMode = mode; }
    /** Switches the display mode. */
    public void switchDisplayMode(Context context, int mode) { displayMode = mode; }
    /** The display mode. */
    public int getDisplayMode() { return displayMode; }
    /** Anti-distortion on or off. */
    public void setAntiDistortionEnabled(boolean enabled) { antiDistortion = enabled; }
    /** The player has changed (e.g. prepared). */
    public void notifyPlayerChanged() { }
    public void onResume(Context context) { resumed = true; }
    public void onPause(Context context) { resumed = false; }
    public void onOrientationChanged(Context context) { }
    public void onDestroy() { destroyed = true; }
}
