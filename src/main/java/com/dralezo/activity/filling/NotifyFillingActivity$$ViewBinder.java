/*
 * Connects NotifyFillingActivity to its layout. Each bind call finds the pull-to-refresh frame,
 * the list and the loading view by id, casts each one into the activity's field, and sends
 * back-button clicks to the activity's onClick through a debouncing listener. unbind clears the
 * three view fields but leaves the listener on the back button.
 */
package com.dralezo.activity.filling;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrirex.app.R;
import com.jalrirex.view.LoadingView;
import com.chanven.lib.cptr.PtrClassicFrameLayout;

public class NotifyFillingActivity$$ViewBinder<T extends NotifyFillingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from source, and castView throws if the view has
    // another type, so a layout mismatch fails at bind time instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.ptr_layout, "field 'mPullToRefreshLayout'");
    target.mPullToRefreshLayout = (PtrClassicFrameLayout) finder.castView(view, R.id.ptr_layout, "field 'mPullToRefreshLayout'");
    view = finder.findRequiredView(source, R.id.m_list_view, "field 'mListView'");
    target.mListView = (ListView) finder.castView(view, R.id.m_list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mLoadingView = (LoadingView) finder.castView(view, R.id.loading_view, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.mPullToRefreshLayout = null;
    target.mListView = null;
    target.mLoadingView = null;
  }
}
