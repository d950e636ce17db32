/*
 * Connects the activity's Java fields to the views inflated from its layout and routes their
 * events back to the activity. bind looks up each view by resource id in source through the
 * finder, casts it to the field's declared type and stores it on target. Item clicks on the lvs
 * list go to target.onItemClick, and clicks on every other clickable view go to the single
 * target.onClick, which tells them apart by view id. unbind nulls the same fourteen fields, so the
 * activity no longer holds those view references.
 */
package com.dralezo.activity.search;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrirex.app.R;

/**
 * T is bounded by the activity type so the binder can write its package-level fields directly,
 * which is why those fields must not be private.
 */
public class SearchStopPlaceStationActivity$$ViewBinder<T extends SearchStopPlaceStationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the quoted field when the id is absent from the
    // layout, so a layout that drops any of these ids fails when bind runs instead of leaving a
    // null field.
    view = finder.findRequiredView(source, R.id.is_show, "field 'isShow'");
    target.isShow = finder.castView(view, R.id.is_show, "field 'isShow'");
    // One lookup serves both the field and the listener, and the description names both so a
    // missing view reports every member that depends on it.
    view = finder.findRequiredView(source, R.id.lvs, "field 'lvs' and method 'onItemClick'");
    target.lvs = finder.castView(view, R.id.lvs, "field 'lvs'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.searchaddress, "field 'searchaddress' and method 'onClick'");
    target.searchaddress = finder.castView(view, R.id.searchaddress, "field 'searchaddress'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // dispatched, so a quick double tap on these views reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onClick'");
    target.cancel = finder.castView(view, R.id.cancel, "field 'cancel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.moshi, "field 'moshi' and method 'onClick'");
    target.moshi = finder.castView(view, R.id.moshi, "field 'moshi'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.search, "field 'search' and method 'onClick'");
    target.search = finder.castView(view, R.id.search, "field 'search'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_refresh, "field 'btnRefresh' and method 'onClick'");
    target.btnRefresh = finder.castView(view, R.id.btn_refresh, "field 'btnRefresh'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_mf, "field 'tvMf' and method 'onClick'");
    target.tvMf = finder.castView(view, R.id.tv_mf, "field 'tvMf'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_sf, "field 'tvSf' and method 'onClick'");
    target.tvSf = finder.castView(view, R.id.tv_sf, "field 'tvSf'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_sn, "field 'tvSn' and method 'onClick'");
    target.tvSn = finder.castView(view, R.id.tv_sn, "field 'tvSn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_lt, "field 'tvLt' and method 'onClick'");
    target.tvLt = finder.castView(view, R.id.tv_lt, "field 'tvLt'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The last two views are bound as fields only; the activity attaches their listeners itself in
    // code.
    view = finder.findRequiredView(source, R.id.ptr_layout, "field 'mPullToRefreshLayout'");
    target.mPullToRefreshLayout = finder.castView(view, R.id.ptr_layout, "field 'mPullToRefreshLayout'");
    view = finder.findRequiredView(source, R.id.parking_list_view, "field 'mParkingListView'");
    target.mParkingListView = finder.castView(view, R.id.parking_list_view, "field 'mParkingListView'");
  }

  /**
   * Clears every field that bind assigned; calling it without a prior bind only writes nulls.
   */
  @Override public void unbind(T target) {
    target.isShow = null;
    target.lvs = null;
    target.searchaddress = null;
    target.cancel = null;
    target.moshi = null;
    target.search = null;
    target.btnRefresh = null;
    target.tvMf = null;
    target.tvSf = null;
    target.tvSn = null;
    target.tvLt = null;
    target.btnBack = null;
    target.mPullToRefreshLayout = null;
    target.mParkingListView = null;
  }
}
