/*
 * Connects the views of a NearFillingStationFragment layout to its fields and its click handler.
 * bind looks up each id in source, casts three of them into the pull-to-refresh, list and loading
 * fields, and routes four buttons to the single target.onClick, which switches on the view id.
 * unbind clears only the three fields; the click listeners stay on their views.
 */
package com.dralezo.fragment.other;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrirex.app.R;
import com.jalrirex.view.LoadingView;
import com.chanven.lib.cptr.PtrClassicFrameLayout;

public class NearFillingStationFragment$$ViewBinder<T extends NearFillingStationFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted text names the member in that
    // error.
    view = finder.findRequiredView(source, R.id.ptr_layout, "field 'mPullToRefreshLayout'");
    target.mPullToRefreshLayout = finder.castView(view, R.id.ptr_layout, "field 'mPullToRefreshLayout'");
    view = finder.findRequiredView(source, R.id.filling_list_view, "field 'mFillingListView'");
    target.mFillingListView = finder.castView(view, R.id.filling_list_view, "field 'mFillingListView'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.loading_view, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.moshi, "method 'onClick'");
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession before
    // passing the view to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.search, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_refresh, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the bound fields are nulled, so the fragment must not touch them after unbind.
    target.mPullToRefreshLayout = null;
    target.mFillingListView = null;
    target.mLoadingView = null;
  }
}
