/*
 * Connects StopPlaceActivity's layout to its code for ButterKnife. bind looks up the
 * pull-to-refresh container, the parking list and the loading view in source and stores them in
 * the activity's fields. It then attaches click listeners on four controls, and each of them
 * forwards to the activity's single onClick method. unbind clears the view fields again.
 */
package com.dralezo.activity.stop;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrirex.app.R;
import com.jalrirex.view.LoadingView;
import com.chanven.lib.cptr.PtrClassicFrameLayout;

public class StopPlaceActivity$$ViewBinder<T extends StopPlaceActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView looks each id up in source, and castView converts the result to the field's
   * type. The quoted text names the field or method that depends on the view, so a failed lookup
   * can say which one it was.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ptr_layout, "field 'mPullToRefreshLayout'");
    target.mPullToRefreshLayout = (PtrClassicFrameLayout) finder.castView(view, R.id.ptr_layout, "field 'mPullToRefreshLayout'");
    view = finder.findRequiredView(source, R.id.parking_list_view, "field 'mParkingListView'");
    target.mParkingListView = (ListView) finder.castView(view, R.id.parking_list_view, "field 'mParkingListView'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mLoadingView = (LoadingView) finder.castView(view, R.id.loading_view, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.moshi, "method 'onClick'");
    // DebouncingOnClickListener passes the click to doClick, which hands the clicked view to
    // onClick so the activity can tell the four buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.search, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_refresh, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the three view fields are cleared here; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mPullToRefreshLayout = null;
    target.mParkingListView = null;
    target.mLoadingView = null;
  }
}
