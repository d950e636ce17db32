/*
 * Finds each view the activity needs in the given source by resource id and stores it, cast, into
 * the activity's fields. It also attaches click listeners for three ids, and all of them call the
 * activity's single onClick. bind must run before the activity touches these fields, and unbind
 * clears them afterwards.
 */
package com.dralezo.activity.stop;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.baidu.mapapi.map.MapView;
import com.jalrirex.app.R;
import com.jalrirex.view.LoadingView;

@SuppressWarnings("all")
public class StopMapPlaceActivity$$ViewBinder<T extends StopMapPlaceActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a missing id in the layout stops binding with an
   * exception that quotes the description string, instead of leaving a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bmapView, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.bmapView, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv, "field 'iv'");
    view = finder.findRequiredView(source, R.id.tv, "field 'tv'");
    target.tv = finder.castView(view, R.id.tv, "field 'tv'");
    // moshi is both stored in a field and given a click listener, so its description string names
    // both uses.
    view = finder.findRequiredView(source, R.id.moshi, "field 'moshi' and method 'onClick'");
    target.moshi = finder.castView(view, R.id.moshi, "field 'moshi'");
    // The debouncing listener ignores rapid repeat clicks; the activity's onClick then tells the
    // views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.contentlay, "field 'contentlay' and method 'onClick'");
    target.contentlay = finder.castView(view, R.id.contentlay, "field 'contentlay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.empty_num, "field 'emptyNum'");
    target.emptyNum = finder.castView(view, R.id.empty_num, "field 'emptyNum'");
    view = finder.findRequiredView(source, R.id.total_num, "field 'totalNum'");
    target.totalNum = finder.castView(view, R.id.total_num, "field 'totalNum'");
    view = finder.findRequiredView(source, R.id.typecode, "field 'typecode'");
    target.typecode = finder.castView(view, R.id.typecode, "field 'typecode'");
    view = finder.findRequiredView(source, R.id.pricetype, "field 'pricetype'");
    target.pricetype = finder.castView(view, R.id.pricetype, "field 'pricetype'");
    view = finder.findRequiredView(source, R.id.distance, "field 'distance'");
    target.distance = finder.castView(view, R.id.distance, "field 'distance'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadinView'");
    target.mLoadinView = finder.castView(view, R.id.loading_view, "field 'mLoadinView'");
    // btn_back only gets a listener and has no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls the eleven view fields so the activity stops referencing the views; the listeners set in
   * bind are not removed here.
   */
  @Override public void unbind(T target) {
    target.mMapView = null;
    target.iv = null;
    target.tv = null;
    target.moshi = null;
    target.contentlay = null;
    target.emptyNum = null;
    target.totalNum = null;
    target.typecode = null;
    target.pricetype = null;
    target.distance = null;
    target.mLoadinView = null;
  }
}
