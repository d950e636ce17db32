/*
 * Binds the map view and back button of CanvasMapActivity by resource id, and releases them again.
 * bind must run before the activity touches mMapView or btnBack. findRequiredView fails with the
 * quoted field description if an id is missing from the layout. unbind only clears the two fields
 * and does not remove the click listener.
 */
package com.dralezo.activity.traveltips;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.baidu.mapapi.map.MapView;
import com.jalrirex.app.R;

public class CanvasMapActivity$$ViewBinder<T extends CanvasMapActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.bmapView, "field 'mMapView'");
        target.mMapView = (MapView) finder.castView(view, R.id.bmapView, "field 'mMapView'");
        view = (View) finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
        target.btnBack = (ImageView) finder.castView(view, R.id.btn_back, "field 'btnBack'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T t) {
        t.mMapView = null;
        t.btnBack = null;
    }
}
