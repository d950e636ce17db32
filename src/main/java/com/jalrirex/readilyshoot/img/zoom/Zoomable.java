/*
 * Declares the operations a zoomable image view offers: reading and setting the minimum, middle
 * and maximum scales, reading the current scale and zooming to a given scale around a focal point.
 * It also covers the displayed rectangle, the scale type, tap, long-click and matrix-change
 * listeners, and whether the parent may intercept touches at an edge.
 */
package com.jalrirex.readilyshoot.img.zoom;

import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;

public interface Zoomable {

    boolean isZoomed();

    void setAllowParentInterceptOnEdge(boolean allowParentIntercept);

    void setMinScale(float minScale);

    float getMinScale();

    void setMidScale(float midScale);

    float getMidScale();

    void setMaxScale(float maxScale);

    float getMaxScale();

    void setOnLongClickListener(View.OnLongClickListener listener);

    void setOnPhotoTapListener(ZoomAttacher.OnPhotoTapListener listener);

    void setOnViewTapListener(ZoomAttacher.OnViewTapListener listener);

    void setOnMatrixChangeListener(ZoomAttacher.OnMatrixChangeListener listener);

    RectF getDisplayRect();

    void setZoomable(boolean zoomable);

    float getScale();

    void zoomTo(float scale, float focalX, float focalY);
    
    void setScaleType(ImageView.ScaleType scaleType);
    
    ImageView.ScaleType getScaleType();
}
