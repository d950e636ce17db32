/*
 * Keeps three matrices: baseMatrix fits the drawable to the padded view by scale type, suppMatrix
 * holds the user's zoom and pan, and apply() composes base then supp into the matrix the view
 * draws. Touches go to a GestureDetector for taps and double taps and to a TouchDetector that
 * calls onDrag and onScale2; each change to suppMatrix is followed by checkBounds and then apply.
 * update() rebuilds the fit and clears suppMatrix, so it must run after the image or the size
 * changes. getScale reads only suppMatrix, so the min, mid and max scales are relative to the fit.
 */
package com.jalrirex.readilyshoot.img.zoom;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Zooming and panning of an ImageView through its image matrix: pinch and drag (TouchDetector),
 * double tap steps min -> mid -> max -> min, a tap reports the spot on the photo or the view. The
 * image is first fitted by the chosen scale type; the zoom scale is on top of that fit.
 */
public class ZoomAttacher implements Zoomable, View.OnTouchListener, TouchDetector.GestureListener {

    public interface OnPhotoTapListener {
        /** x and y as fractions of the photo's width and height. */
        void onPhotoTap(View view, float x, float y);
    }

    public interface OnViewTapListener {
        /**
         * x and y are view pixels; called when the tap misses the photo or no photo listener is
         * set.
         */
        void onViewTap(View view, float x, float y);
    }

    public interface OnMatrixChangeListener {
        /**
         * Gets the image's drawn rectangle after each apply.
         */
        void onMatrixChanged(RectF rect);
    }

    /** A tap anywhere on the view. */
    public interface OnTapListener {
        void onTap();
    }

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix(), suppMatrix = new Matrix(), drawMatrix = new Matrix();
    private final TouchDetector touchDetector;
    private final GestureDetector gestureDetector;
    /**
     * Zoom steps relative to the fit; a pinch may go down to half of minScale until the finger
     * lifts.
     */
    private float minScale = 1f, midScale = 1.75f, maxScale = 3f;
    private boolean allowParentIntercept = true, zoomable = true;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    private View.OnLongClickListener longClickListener;
    private OnPhotoTapListener photoTapListener;
    private OnViewTapListener viewTapListener;
    private OnMatrixChangeListener matrixChangeListener;
    private OnTapListener tapListener;

    public ZoomAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);
        // MATRIX makes the view draw with the image matrix this class sets.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        touchDetector = TouchDetector.create(imageView.getContext(), this);
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                if (longClickListener != null) longClickListener.onLongClick(ZoomAttacher.this.imageView);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // The plain tap listener fires on every confirmed tap, before the photo and view
                // listeners.
                if (tapListener != null) tapListener.onTap();
                RectF rect = getDisplayRect();
                if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    // Example: a rect with left 100 and width 400 and a tap at x 300 gives 0.5.
                    photoTapListener.onPhotoTap(ZoomAttacher.this.imageView, (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                    return true;
                }
                if (viewTapListener != null) viewTapListener.onViewTap(ZoomAttacher.this.imageView, e.getX(), e.getY());
                // A tap outside the photo is consumed only when a plain tap listener is set.
                return tapListener != null;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // With the defaults 1, 1.75 and 3 the steps go 1 to 1.75 to 3 and back to 1; a
                // scale of 2 goes to 3.
                float next = scale < midScale ? midScale : scale < maxScale ? maxScale : minScale;
                zoomTo(next, e.getX(), e.getY());
                return true;
            }
        });
    }

    /** Fits the drawable anew (after a new image or a new size) and drops the zoom. */
    public void update() {
        Drawable d = imageView.getDrawable();
        int vw = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int vh = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.reset();
        // Without a drawable, or with a zero intrinsic or view size, the fit stays the identity.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && vw > 0 && vh > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()), dst = new RectF(0, 0, vw, vh);
            switch (scaleType) {
                case CENTER:
                    baseMatrix.postTranslate((vw - src.width()) / 2, (vh - src.height()) / 2);
                    break;
                case CENTER_CROP: {
                    // Example: a 200x100 image in a 400x400 view gives s = max(2, 4) = 4, an
                    // 800x400 image shifted by -200 in x so both sides are cropped evenly.
                    float s = Math.max(vw / src.width(), vh / src.height());
                    baseMatrix.postScale(s, s);
                    baseMatrix.postTranslate((vw - src.width() * s) / 2, (vh - src.height() * s) / 2);
                    break;
                }
                case CENTER_INSIDE: {
                    // Capped at 1, so a small image is centred at its own size and never enlarged.
                    float s = Math.min(1f, Math.min(vw / src.width(), vh / src.height()));
                    baseMatrix.postScale(s, s);
                    baseMatrix.postTranslate((vw - src.width() * s) / 2, (vh - src.height() * s) / 2);
                    break;
                }
                case FIT_START:
                    baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.START);
                    break;
                case FIT_END:
                    baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.END);
                    break;
                case FIT_XY:
                    baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
                    break;
                // FIT_CENTER and any type not listed fit the whole image, centred.
                default:
                    baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
            }
        }
        // Zoom and pan were relative to the old fit, so they are dropped here.
        suppMatrix.reset();
        apply();
    }

    private void apply() {
        drawMatrix.set(baseMatrix);
        // postConcat applies suppMatrix after the fit, so zoom focus points and pan offsets are in
        // view pixels.
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
        if (matrixChangeListener != null) {
            RectF rect = getDisplayRect();
            if (rect != null) matrixChangeListener.onMatrixChanged(rect);
        }
    }

    /** Keeps the image over the view: centred when smaller, its edges at the view's edges when larger. */
    private boolean checkBounds() {
        RectF rect = getDisplayRect();
        if (rect == null) return false;
        int vw = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int vh = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        float dx = 0, dy = 0;
        // Example: in a 400 px wide view a 300 px image at left 20 moves by 30 to be centred; an
        // 800 px image at left 10 moves by -10 so no gap shows.
        if (rect.width() <= vw) dx = (vw - rect.width()) / 2 - rect.left;
        else if (rect.left > 0) dx = -rect.left;
        else if (rect.right < vw) dx = vw - rect.right;
        if (rect.height() <= vh) dy = (vh - rect.height()) / 2 - rect.top;
        else if (rect.top > 0) dy = -rect.top;
        else if (rect.bottom < vh) dy = vh - rect.bottom;
        // Only suppMatrix changes here; callers call apply() afterwards to show it.
        suppMatrix.postTranslate(dx, dy);
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event to the view's own handling when zoom is off or there is
        // no image.
        if (!zoomable || imageView.getDrawable() == null) return false;
        // Keeps a scrolling parent from taking the gesture at its start; onDrag hands it back at
        // an image edge.
        if (event.getAction() == MotionEvent.ACTION_DOWN && v.getParent() != null) v.getParent().requestDisallowInterceptTouchEvent(true);
        boolean handled = gestureDetector.onTouchEvent(event);
        // The compound assignment still calls the touch detector when the gesture detector handled
        // the event, so both see every event.
        handled |= touchDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // A pinch may leave the scale below minScale; lifting the finger springs it back to
            // minScale about the lift point.
            if (getScale() < minScale) zoomTo(minScale, event.getX(), event.getY());
        }
        // The event is always claimed, so the view's own click handling does not see it.
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        if (touchDetector.isInProgress()) return;
        suppMatrix.postTranslate(dx, dy);
        checkBounds();
        apply();
        RectF rect = getDisplayRect();
        // At an edge the parent (a pager) may take the gesture over.
        if (allowParentIntercept && imageView.getParent() != null && rect != null
                && ((dx >= 1f && rect.left >= -1f) || (dx <= -1f && rect.right <= imageView.getWidth() + 1f))) {
            // Reached when dragging right with the left edge within 1 px of the view's left, or
            // dragging left with the right edge within 1 px of its right, where the image can move
            // no further.
            imageView.getParent().requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
    }

    @Override
    public void onScale2(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // Growth stops at maxScale and shrinking at half of minScale: with the defaults, a scale
        // of 3 can only shrink and 0.5 can only grow.
        if ((scale < maxScale || scaleFactor < 1f) && (scale > minScale / 2 || scaleFactor > 1f)) {
            suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            checkBounds();
            apply();
        }
    }

    @Override
    public boolean isZoomed() {
        // The 0.01 tolerance absorbs float error from repeated postScale factors.
        return Math.abs(getScale() - minScale) > 0.01f;
    }

    @Override
    public void setAllowParentInterceptOnEdge(boolean allowParentIntercept) {
        this.allowParentIntercept = allowParentIntercept;
    }

    @Override
    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    @Override
    public float getMinScale() {
        return minScale;
    }

    @Override
    public void setMidScale(float midScale) {
        this.midScale = midScale;
    }

    @Override
    public float getMidScale() {
        return midScale;
    }

    @Override
    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    @Override
    public float getMaxScale() {
        return maxScale;
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener listener) {
        longClickListener = listener;
    }

    @Override
    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    @Override
    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    @Override
    public void setOnMatrixChangeListener(OnMatrixChangeListener listener) {
        matrixChangeListener = listener;
    }

    public void setOnTapListener(OnTapListener listener) {
        tapListener = listener;
    }

    /** Where the image is drawn in the view; null without an image. */
    @Override
    public RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) return null;
        // Rebuilt from base and supp rather than read from drawMatrix, so it reflects changes not
        // yet applied, as checkBounds needs after a postScale.
        Matrix m = new Matrix(baseMatrix);
        m.postConcat(suppMatrix);
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        m.mapRect(rect);
        return rect;
    }

    @Override
    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        // Turning zoom off refits the image and drops the current zoom.
        if (!zoomable) update();
    }

    /** The zoom on top of the fit. */
    @Override
    public float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        // The length of the matrix's first column; with uniform scaling only, this equals the zoom
        // factor, e.g. 1.75 after one double tap from 1.
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X] + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    @Override
    public void zoomTo(float scale, float focalX, float focalY) {
        // Scales outside min to max are ignored, not clamped.
        if (scale < minScale || scale > maxScale) return;
        // The factor is relative to the current zoom: from 1.75 to 3 it is about 1.714.
        float factor = scale / getScale();
        suppMatrix.postScale(factor, factor, focalX, focalY);
        checkBounds();
        apply();
    }

    @Override
    public void setScaleType(ImageView.ScaleType scaleType) {
        // MATRIX is refused because this class drives the matrix itself; a new fit type refits at
        // once and drops the zoom.
        if (scaleType == null || scaleType == ImageView.ScaleType.MATRIX) return;
        this.scaleType = scaleType;
        update();
    }

    @Override
    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }
}
