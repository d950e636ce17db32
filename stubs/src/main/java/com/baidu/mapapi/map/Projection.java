/* Plain stand-in for the Baidu map SDK (not served): draws nothing but a placeholder and keeps what it is given in fields. */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/** Screen position of a point: a plain linear mapping around the map's target (1e-5 degree a pixel). */
public class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng p) {
        LatLng c = map.getMapStatus().target;
        return new Point((int) Math.round((p.longitude - c.longitude) * 1e5), (int) Math.round((c.latitude - p.latitude) * 1e5));
    }

    public LatLng fromScreenLocation(Point p) {
        LatLng c = map.getMapStatus().target;
        return new LatLng(c.latitude - p.y / 1e5, c.longitude + p.x / 1e5);
    }
}
