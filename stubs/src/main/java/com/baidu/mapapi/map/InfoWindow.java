/* Plain stand-in for the Baidu map SDK (not served): draws nothing but a placeholder and keeps what it is given in fields. */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }

    public final LatLng position;
    public final View view;
    public final BitmapDescriptor bitmap;
    public final OnInfoWindowClickListener listener;

    public InfoWindow(View view, LatLng position, int yOffset) {
        this(view, null, position, null);
    }

    public InfoWindow(BitmapDescriptor bitmap, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
        this(null, bitmap, position, listener);
    }

    private InfoWindow(View view, BitmapDescriptor bitmap, LatLng position, OnInfoWindowClickListener listener) {
        this.view = view;
        this.bitmap = bitmap;
        this.position = position;
        this.listener = listener;
    }
}
