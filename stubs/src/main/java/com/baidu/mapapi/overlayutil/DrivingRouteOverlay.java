/* Plain stand-in for the Baidu map overlay utility (not served): keeps the route it is given. */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.search.route.DrivingRouteLine;

public class DrivingRouteOverlay {
    protected final BaiduMap baiduMap;
    public DrivingRouteLine route;
    public boolean onMap;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public void setData(DrivingRouteLine route) {
        this.route = route;
    }

    public void addToMap() {
        onMap = true;
    }

    public void zoomToSpan() {
    }

    /** The icon at the route's start; null draws none. */
    public BitmapDescriptor getStartMarker() {
        return null;
    }

    /** The icon at the route's end; null draws none. */
    public BitmapDescriptor getTerminalMarker() {
        return null;
    }
}
