/* Plain stand-in for the Baidu panorama SDK (not served): a view that draws a placeholder and keeps the position it is given. */
package com.baidu.lbsapi.panoramaview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PanoramaView extends FrameLayout {
    public enum ImageDefinition {
        ImageDefinitionLow, ImageDefinitionMiddle, ImageDefinitionHigh
    }

    public double lon, lat;
    public boolean showTopoLink;
    public ImageDefinition imageLevel;
    public PanoramaViewListener listener;
    public String state = "created";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PanoramaView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public PanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setPanorama(double lon, double lat) {
        this.lon = lon;
        this.lat = lat;
        // This stub never loads imagery: every call reports begin and then an error at once, in
        // the same call. The Baidu SDK instead fetches the panorama for that point.
        if (listener != null) {
            listener.onLoadPanoramaBegin();
            listener.onLoadPanoramaError("no panorama in this stand-in");
        }
        invalidate();
    }

    public void setShowTopoLink(boolean show) {
        showTopoLink = show;
    }

    public void setPanoramaImageLevel(ImageDefinition level) {
        imageLevel = level;
    }

    public void setPanoramaViewListener(PanoramaViewListener listener) {
        this.listener = listener;
    }

    public void onResume() {
        state = "resumed";
    }

    public void onPause() {
        state = "paused";
    }

    public void destroy() {
        state = "destroyed";
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.parseColor("#DCE6F0"));
        paint.setColor(Color.parseColor("#3A4A5A"));
        paint.setTextSize(28);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("panorama " + lat + "," + lon, getWidth() / 2f, getHeight() / 2f, paint);
    }
}
