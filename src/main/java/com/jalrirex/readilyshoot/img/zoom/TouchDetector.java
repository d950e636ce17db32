/*
 * Turns raw MotionEvents into drag, fling and pinch-scale callbacks on a GestureListener, choosing
 * a detector by platform level. create builds one of three nested detectors, each extending the
 * previous one. SingleTouchDetector measures movement against the touch slop and fling speed with
 * a VelocityTracker. MultiTouchDetector keeps that path bound to one pointer ID as fingers come
 * and go. ScaleDetector also feeds each event to a ScaleGestureDetector for pinch zoom. Callers
 * must pass every touch event to onTouchEvent in order, because the drag flag, last position and
 * tracker carry over from one event to the next.
 */
package com.jalrirex.readilyshoot.img.zoom;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public abstract class TouchDetector {

    public interface GestureListener {

        void onDrag(float dx, float dy);

        void onFling(float startX, float startY, float velocityX, float velocityY);

        void onScale2(float scaleFactor, float focusX, float focusY);

    }

    /**
     * Set by create after construction; every callback dereferences it without a null check, so
     * detectors must be built through create.
     */
    public GestureListener listener;

    public abstract boolean onTouchEvent(MotionEvent ev);

    public abstract boolean isInProgress();

    /**
     * Chooses by SDK_INT: below 5 gives the single-pointer detector, 5 to 7 the pointer-tracking
     * one, and 8 and up the one with pinch scaling; for example SDK_INT 7 yields
     * MultiTouchDetector.
     */
    public static TouchDetector create(Context context, GestureListener l) {
        TouchDetector touchDetector = null;
        int version = Build.VERSION.SDK_INT;
        if (version < 5) {
            touchDetector = new SingleTouchDetector(context);
        } else if (version < 8) {
            touchDetector = new MultiTouchDetector(context);
        } else {
            touchDetector = new ScaleDetector(context);
        }
        touchDetector.listener = l;
        return touchDetector;
    }

    private static class SingleTouchDetector extends TouchDetector {

        private boolean dragging;

        private VelocityTracker velocityTracker;

        /**
         * Point the next drag delta is measured from; it only advances once dragging has started.
         */
        float lastX, lastY;

        final float minFlingVelocity;

        final float touchSlop;

        public SingleTouchDetector(Context context) {
            final ViewConfiguration configuration = ViewConfiguration.get(context);
            minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
            touchSlop = configuration.getScaledTouchSlop();
        }

        /**
         * MultiTouchDetector overrides this pair to read the active pointer instead of the primary
         * one.
         */
        float getEventX(MotionEvent event) {
            return event.getX();
        }

        float getEventY(MotionEvent event) {
            return event.getY();
        }

        @Override
        public boolean isInProgress() {
            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The raw action is compared, so pointer down and up events, which carry a pointer
            // index in their upper bits, match none of these four cases and change nothing here.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // A fresh tracker per gesture, seeded with the down event so velocity is
                    // measured from the first touch.
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(event);
                    lastX = getEventX(event);
                    lastY = getEventY(event);
                    dragging = false;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    final float x, y, dx, dy;
                    x = getEventX(event);
                    y = getEventY(event);
                    dx = x - lastX;
                    dy = y - lastY;
                    // Until the slop is crossed, lastX and lastY stay at the down point. For
                    // example, with a slop of 8, a move of dx=3, dy=4 (distance 5) is ignored, and
                    // the first reported drag includes the whole distance travelled since the
                    // down.
                    if (!dragging) {
                        dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                    }
                    if (dragging) {
                        listener.onDrag(dx, dy);
                        lastX = x;
                        lastY = y;
                        // Moves made before the slop was crossed are not added, so the velocity
                        // reflects only the drag itself.
                        if (velocityTracker != null) {
                            velocityTracker.addMovement(event);
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL: {
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    // A fling can only follow a real drag; a tap just releases the tracker below.
                    if (dragging) {
                        if (velocityTracker != null) {
                            lastX = getEventX(event);
                            lastY = getEventY(event);
                            velocityTracker.addMovement(event);
                            // 1000 gives velocities in pixels per second, the same unit as the
                            // scaled minimum fling velocity.
                            velocityTracker.computeCurrentVelocity(1000);
                            final float vX = velocityTracker.getXVelocity(), vY = velocityTracker
                                    .getYVelocity();
                            // The faster axis decides. With vX=-1200, vY=300 and a minimum of 50,
                            // the check passes because 1200 >= 50, and onFling receives (1200,
                            // -300), the velocity with its sign flipped.
                            if ((Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity)) {
                                listener.onFling(lastX, lastY, -vX, -vY);
                            }
                        }
                    }
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
                }
            }
            return true;
        }

    }

    /**
     * Binds the inherited drag logic to one pointer ID by re-resolving that ID to
     * activePointerIndex before each event is handled.
     */
    @TargetApi(5)
    private static class MultiTouchDetector extends SingleTouchDetector {

        /**
         * Sentinel meaning no finger is tracked, set when a gesture ends.
         */
        private final int noPointer = -1;

        private int activePointerId = noPointer;

        private int activePointerIndex = 0;

        public MultiTouchDetector(Context context) {
            super(context);
        }

        /**
         * If activePointerIndex is not valid for this event, for example -1 from findPointerIndex,
         * getX throws and the primary pointer's X is used instead.
         */
        @Override
        float getEventX(MotionEvent event) {

            try {
                return event.getX(activePointerIndex);
            } catch (Exception e) {
                e.printStackTrace();
                return event.getX();
            }
        }

        @Override
        float getEventY(MotionEvent event) {
            try {

                return event.getY(activePointerIndex);
            } catch (Exception e) {
                e.printStackTrace();
                return event.getY();
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            final int action = event.getAction();
            // Masking strips the pointer index bits, so ACTION_POINTER_UP matches whichever finger
            // lifted.
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    activePointerId = event.getPointerId(0);
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    activePointerId = noPointer;
                    break;
                case MotionEvent.ACTION_POINTER_UP: {
                    final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int pointerId = event.getPointerId(pointerIndex);
                    if (pointerId == activePointerId) {
                        // 当前跟踪的手指抬起，改为跟踪另一根手指
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        activePointerId = event.getPointerId(newPointerIndex);
                        // Moving the reference point to the new finger keeps the next move from
                        // reporting the gap between the two fingers as a drag.
                        lastX = event.getX(newPointerIndex);
                        lastY = event.getY(newPointerIndex);
                    }
                    break;
                }
            }
            // Runs before the superclass reads coordinates; with no finger tracked, it looks up
            // pointer ID 0.
            activePointerIndex = event.findPointerIndex(activePointerId != noPointer ? activePointerId : 0);
            return super.onTouchEvent(event);
        }

    }

    @TargetApi(8)
    private static class ScaleDetector extends MultiTouchDetector {

        public ScaleDetector(Context context) {
            super(context);
            // Field initializers run before this constructor body, so scaleListener is already set
            // when the ScaleGestureDetector is built.
            detector = new ScaleGestureDetector(context, scaleListener);
        }

        private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Returning true marks the factor as consumed, so each scaleFactor is relative to
                // the previous onScale call rather than to the gesture start.
                listener.onScale2(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {

            }
        };

        private final ScaleGestureDetector detector;

        @Override
        public boolean isInProgress() {
            // True while a pinch is under way, so callers can tell scaling apart from a plain
            // drag.
            return detector.isInProgress();
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // The scale detector sees the event first, and its result is dropped; the drag and
            // fling path still runs during a pinch, and its result is returned.
            detector.onTouchEvent(ev);
            return super.onTouchEvent(ev);
        }

    }

}
