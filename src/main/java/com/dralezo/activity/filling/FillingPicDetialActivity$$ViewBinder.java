/*
 * Connects the panorama page's views. Binding looks up each view by id, casts it into the matching
 * activity field and attaches the back button's click handler. Unbinding sets both fields back to
 * null.
 */
package com.dralezo.activity.filling;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.jalrirex.app.R;

public class FillingPicDetialActivity$$ViewBinder<T extends FillingPicDetialActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that names the quoted field when the layout has no view
    // with this id.
    view = finder.findRequiredView(source, R.id.panorama, "field 'mPanoramaView'");
    target.mPanoramaView = (PanoramaView) finder.castView(view, R.id.panorama, "field 'mPanoramaView'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = (ImageView) finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // A debouncing listener passes a burst of rapid taps on to onClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.mPanoramaView = null;
    target.btnBack = null;
  }
}
