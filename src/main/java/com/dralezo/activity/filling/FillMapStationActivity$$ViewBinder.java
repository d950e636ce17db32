/*
 * Wires the views of FillMapStationActivity's layout into the activity's fields and its click
 * handler through ButterKnife. bind looks up each view by resource id, casts it to the field's
 * type and stores it on the target, and gives three of the views debouncing click listeners that
 * all forward to the target's single onClick method. unbind reverses only the field assignments,
 * so bind must run before the fields are read and unbind once the views are no longer needed.
 */
package com.dralezo.activity.filling;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrirex.app.R;

public class FillMapStationActivity$$ViewBinder<T extends com.dralezo.activity.filling.FillMapStationActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is fetched with findRequiredView, which fails with the quoted field description when
   * the id is absent from source, so every id listed here must exist in the layout. The single
   * local view variable is reused for every lookup, which is why each listener is attached right
   * after its own lookup and before the next one overwrites it.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bmapView, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.bmapView, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv, "field 'iv'");
    view = finder.findRequiredView(source, R.id.iv_type, "field 'ivType'");
    target.ivType = finder.castView(view, R.id.iv_type, "field 'ivType'");
    view = finder.findRequiredView(source, R.id.tv, "field 'tv'");
    target.tv = finder.castView(view, R.id.tv, "field 'tv'");
    view = finder.findRequiredView(source, R.id.tv_yp_je, "field 'tvYpJe'");
    target.tvYpJe = finder.castView(view, R.id.tv_yp_je, "field 'tvYpJe'");
    view = finder.findRequiredView(source, R.id.tv_yj_je, "field 'tvYjJe'");
    target.tvYjJe = finder.castView(view, R.id.tv_yj_je, "field 'tvYjJe'");
    view = finder.findRequiredView(source, R.id.iv_zf_je, "field 'ivZfJe'");
    target.ivZfJe = finder.castView(view, R.id.iv_zf_je, "field 'ivZfJe'");
    view = finder.findRequiredView(source, R.id.tv_yp_jw, "field 'tvYpJw'");
    target.tvYpJw = finder.castView(view, R.id.tv_yp_jw, "field 'tvYpJw'");
    view = finder.findRequiredView(source, R.id.tv_yj_jw, "field 'tvYjJw'");
    target.tvYjJw = finder.castView(view, R.id.tv_yj_jw, "field 'tvYjJw'");
    view = finder.findRequiredView(source, R.id.iv_zf_jw, "field 'ivZfJw'");
    target.ivZfJw = finder.castView(view, R.id.iv_zf_jw, "field 'ivZfJw'");
    view = finder.findRequiredView(source, R.id.contentlay, "field 'contentlay' and method 'onClick'");
    target.contentlay = finder.castView(view, R.id.contentlay, "field 'contentlay'");
    // The debouncing listener suppresses repeated clicks that arrive in quick succession and
    // forwards the accepted ones to target.onClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.moshi, "field 'moshi' and method 'onClick'");
    target.moshi = finder.castView(view, R.id.moshi, "field 'moshi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_yp_l, "field 'tvYpL'");
    target.tvYpL = finder.castView(view, R.id.tv_yp_l, "field 'tvYpL'");
    view = finder.findRequiredView(source, R.id.tv_yj_l, "field 'tvYjL'");
    target.tvYjL = finder.castView(view, R.id.tv_yj_l, "field 'tvYjL'");
    view = finder.findRequiredView(source, R.id.iv_zf_l, "field 'ivZfL'");
    target.ivZfL = finder.castView(view, R.id.iv_zf_l, "field 'ivZfL'");
    view = finder.findRequiredView(source, R.id.distance, "field 'distance'");
    target.distance = finder.castView(view, R.id.distance, "field 'distance'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadinView'");
    target.mLoadinView = finder.castView(view, R.id.loading_view, "field 'mLoadinView'");
    // btn_back gets only a click listener and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls every bound field so the target no longer holds the views; the click listeners set in
   * bind stay on the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.mMapView = null;
    target.iv = null;
    target.ivType = null;
    target.tv = null;
    target.tvYpJe = null;
    target.tvYjJe = null;
    target.ivZfJe = null;
    target.tvYpJw = null;
    target.tvYjJw = null;
    target.ivZfJw = null;
    target.contentlay = null;
    target.moshi = null;
    target.tvYpL = null;
    target.tvYjL = null;
    target.ivZfL = null;
    target.distance = null;
    target.mLoadinView = null;
  }
}
