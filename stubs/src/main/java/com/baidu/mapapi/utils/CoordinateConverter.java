/* Plain stand-in for the Baidu map SDK (not served): draws nothing but a placeholder and keeps what it is given in fields. */
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

/** Keeps the point and the coordinate type it is given. */
public class CoordinateConverter {
    public enum CoordType {
        GPS, COMMON
    }

    private LatLng point;
    private CoordType from;

    public CoordinateConverter coord(LatLng point) {
        this.point = point;
        return this;
    }

    public CoordinateConverter from(CoordType from) {
        this.from = from;
        return this;
    }
}
