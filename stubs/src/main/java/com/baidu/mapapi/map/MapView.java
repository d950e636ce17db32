/* Plain stand-in for the Baidu map SDK (not served): draws nothing but a placeholder and keeps what it is given in fields. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A view that draws a plain placeholder in place of the map and keeps its map and settings in fields. */
public class MapView extends FrameLayout {
    public static boolean customMapEnabled;
    public static String customMapStylePath;
    private final BaiduMap map = new BaiduMap();
    public boolean scaleControlShown = true;
    public boolean zoomControlsShown = true;
    public String state = "created";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public static void setMapCustomEnable(boolean enable) {
        customMapEnabled = enable;
    }

    public static void setCustomMapStylePath(String path) {
        customMapStylePath = path;
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showScaleControl(boolean show) {
        scaleControlShown = show;
    }

    public void showZoomControls(boolean show) {
        zoomControlsShown = show;
    }

    public void onResume() {
        state = "resumed";
    }

    public void onPause() {
        state = "paused";
    }

    public void onDestroy() {
        state = "destroyed";
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.parseColor("#E3EDE0"));
        paint.setColor(Color.parseColor("#556B55"));
        paint.setTextSize(32);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("map (" + map.overlays.size() + " markers)", getWidth() / 2f, getHeight() / 2f, paint);
    }
}
