/*
 * Forwards every zoom call to a ZoomAttacher, which owns the image matrix, while the view itself
 * stays in MATRIX scale type. Each image setter and onSizeChanged refits the image through
 * update(), which also drops any zoom. ImageView's own constructor can call setScaleType and the
 * image setters before the attacher exists, so those overrides check for null and park a
 * non-MATRIX scale type until the attacher is built.
 */
package com.jalrirex.readilyshoot.img.zoom;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView the user can zoom and pan (ZoomAttacher); a new image or size fits it anew.
 */
public class PhotoView extends ImageView implements Zoomable {
    private ZoomAttacher attacher;
    /**
     * Declared without an initializer, so a value written while the superclass constructor runs is
     * not wiped afterwards.
     */
    private ScaleType pendingScaleType;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // While this runs, the attacher's own setScaleType(MATRIX) call reaches this view with
        // attacher still null, so it takes the first branch and leaves pendingScaleType alone.
        attacher = new ZoomAttacher(this);
        // A scale type from the layout becomes the attacher's fit now that the attacher can take
        // it.
        if (pendingScaleType != null) {
            attacher.setScaleType(pendingScaleType);
            pendingScaleType = null;
        }
    }

    /** A tap anywhere on the photo. */
    public void setOnTestClickListener(ZoomAttacher.OnTapListener listener) {
        attacher.setOnTapListener(listener);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Null while ImageView's constructor sets an image from the layout; the fit then comes
        // with the first size change.
        if (attacher != null) attacher.update();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (attacher != null) attacher.update();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (attacher != null) attacher.update();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (attacher != null) attacher.update();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Before the attacher exists, a non-MATRIX type is kept for it, and MATRIX goes only to
        // ImageView.
        if (attacher == null) {
            if (scaleType != ScaleType.MATRIX) pendingScaleType = scaleType;
            super.setScaleType(scaleType);
        } else if (scaleType == ScaleType.MATRIX) {
            super.setScaleType(scaleType);
        } else {
            attacher.setScaleType(scaleType);
        }
    }

    @Override
    public ScaleType getScaleType() {
        // Reports the fit type, not the MATRIX type the view draws with.
        return attacher == null ? super.getScaleType() : attacher.getScaleType();
    }

    @Override
    public boolean isZoomed() {
        return attacher.isZoomed();
    }

    @Override
    public void setAllowParentInterceptOnEdge(boolean allowParentIntercept) {
        attacher.setAllowParentInterceptOnEdge(allowParentIntercept);
    }

    @Override
    public void setMinScale(float minScale) {
        attacher.setMinScale(minScale);
    }

    @Override
    public float getMinScale() {
        return attacher.getMinScale();
    }

    @Override
    public void setMidScale(float midScale) {
        attacher.setMidScale(midScale);
    }

    @Override
    public float getMidScale() {
        return attacher.getMidScale();
    }

    @Override
    public void setMaxScale(float maxScale) {
        attacher.setMaxScale(maxScale);
    }

    @Override
    public float getMaxScale() {
        return attacher.getMaxScale();
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        // Once the attacher takes the touch events, long presses come from its gesture detector,
        // so the listener must go there.
        if (attacher == null) super.setOnLongClickListener(listener);
        else attacher.setOnLongClickListener(listener);
    }

    @Override
    public void setOnPhotoTapListener(ZoomAttacher.OnPhotoTapListener listener) {
        attacher.setOnPhotoTapListener(listener);
    }

    @Override
    public void setOnViewTapListener(ZoomAttacher.OnViewTapListener listener) {
        attacher.setOnViewTapListener(listener);
    }

    @Override
    public void setOnMatrixChangeListener(ZoomAttacher.OnMatrixChangeListener listener) {
        attacher.setOnMatrixChangeListener(listener);
    }

    @Override
    public RectF getDisplayRect() {
        return attacher.getDisplayRect();
    }

    @Override
    public void setZoomable(boolean zoomable) {
        attacher.setZoomable(zoomable);
    }

    @Override
    public float getScale() {
        return attacher.getScale();
    }

    @Override
    public void zoomTo(float scale, float focalX, float focalY) {
        attacher.zoomTo(scale, focalX, focalY);
    }
}
