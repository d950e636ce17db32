/*
 * Binds the search activity's views from a layout source into its fields and attaches their click
 * handlers, and clears those fields again on unbind. bind looks up each id through the Finder,
 * casts the view to the field's declared type and stores it. Views that also have a handler get a
 * listener that forwards to the activity's single onClick or to its onItemClick. bind must run
 * before the activity reads any of these fields. The string arguments only label the field or
 * method in the error raised when a required view is absent.
 */
package com.dralezo.activity.search;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrirex.app.R;

/**
 * The type parameter lets one binder serve the activity and any subclass, because it only touches
 * members declared on SearchFillingStationActivity.
 */
public class SearchFillingStationActivity$$ViewBinder<T extends SearchFillingStationActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The local view is reused: each findRequiredView call replaces it before the cast and the
   * listener setup that use it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.is_show, "field 'isShow'");
    target.isShow = finder.castView(view, R.id.is_show, "field 'isShow'");
    // lvs gets an item-click listener rather than a click listener, and the position p2 is passed
    // through unchanged, so the activity can index its list of nearby places with it.
    view = finder.findRequiredView(source, R.id.lvs, "field 'lvs' and method 'onItemClick'");
    target.lvs = finder.castView(view, R.id.lvs, "field 'lvs'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3
        ) {
          target.onItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.searchaddress, "field 'searchaddress' and method 'onClick'");
    target.searchaddress = finder.castView(view, R.id.searchaddress, "field 'searchaddress'");
    // DebouncingOnClickListener delivers clicks to doClick and suppresses rapid repeats; each one
    // hands the clicked view to the shared onClick, which switches on its id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onClick'");
    target.cancel = finder.castView(view, R.id.cancel, "field 'cancel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.moshi, "field 'moshi' and method 'onClick'");
    target.moshi = finder.castView(view, R.id.moshi, "field 'moshi'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.search, "field 'search' and method 'onClick'");
    target.search = finder.castView(view, R.id.search, "field 'search'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_refresh, "field 'btnRefresh' and method 'onClick'");
    target.btnRefresh = finder.castView(view, R.id.btn_refresh, "field 'btnRefresh'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_zsy, "field 'tvZsy' and method 'onClick'");
    target.tvZsy = finder.castView(view, R.id.tv_zsy, "field 'tvZsy'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_zsh, "field 'tvZsh' and method 'onClick'");
    target.tvZsh = finder.castView(view, R.id.tv_zsh, "field 'tvZsh'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_zhy, "field 'tvZhy' and method 'onClick'");
    target.tvZhy = finder.castView(view, R.id.tv_zhy, "field 'tvZhy'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_kp, "field 'tvKp' and method 'onClick'");
    target.tvKp = finder.castView(view, R.id.tv_kp, "field 'tvKp'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_jr, "field 'tvJr' and method 'onClick'");
    target.tvJr = finder.castView(view, R.id.tv_jr, "field 'tvJr'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_jw, "field 'tvJw' and method 'onClick'");
    target.tvJw = finder.castView(view, R.id.tv_jw, "field 'tvJw'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_jb, "field 'tvJb' and method 'onClick'");
    target.tvJb = finder.castView(view, R.id.tv_jb, "field 'tvJb'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_l, "field 'tvL' and method 'onClick'");
    target.tvL = finder.castView(view, R.id.tv_l, "field 'tvL'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // The pull-to-refresh layout and the station list are stored as fields only; the activity sets
    // their handlers itself.
    view = finder.findRequiredView(source, R.id.ptr_layout, "field 'mPullToRefreshLayout'");
    target.mPullToRefreshLayout = finder.castView(view, R.id.ptr_layout, "field 'mPullToRefreshLayout'");
    view = finder.findRequiredView(source, R.id.filling_list_view, "field 'mFillingListView'");
    target.mFillingListView = finder.castView(view, R.id.filling_list_view, "field 'mFillingListView'");
    // The back button is looked up only for its click handler and is never stored in a field, so
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the stored fields are nulled; listeners stay on the views, and any activity code that
   * runs after this sees null fields.
   */
  @Override public void unbind(T target) {
    target.isShow = null;
    target.lvs = null;
    target.searchaddress = null;
    target.cancel = null;
    target.moshi = null;
    target.search = null;
    target.btnRefresh = null;
    target.tvZsy = null;
    target.tvZsh = null;
    target.tvZhy = null;
    target.tvKp = null;
    target.tvJr = null;
    target.tvJw = null;
    target.tvJb = null;
    target.tvL = null;
    target.mPullToRefreshLayout = null;
    target.mFillingListView = null;
  }
}
