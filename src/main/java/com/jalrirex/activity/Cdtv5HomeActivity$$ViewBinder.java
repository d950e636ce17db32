/*
 * Binds the home screen's views to the activity's fields and releases them again. During binding,
 * each view is looked up by its resource ID in the given source and cast to the field's declared
 * type before it is stored on the target. The target's content view must be set before binding,
 * because every lookup is a required one. After unbind, every field bound here is null, so nothing
 * on the activity keeps a reference to the old view tree.
 */
package com.jalrirex.activity;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalrirex.app.R;
import com.jalrirex.view.LoadingView;
import com.jalrirex.view.MyScrollView;
import com.jalrirex.view.NoScrollGridView;
import com.chanven.lib.cptr.PtrClassicFrameLayout;

public class Cdtv5HomeActivity$$ViewBinder<T extends Cdtv5HomeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls finds a view by its ID and then casts it. If the view is absent or has the
   * wrong type, ButterKnife fails and uses the quoted field description in its error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.backBtn = finder.<ImageView>castView(view, R.id.back_btn, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.refresh_btn, "field 'refreshBtn'");
    target.refreshBtn = finder.<ImageView>castView(view, R.id.refresh_btn, "field 'refreshBtn'");
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'bottomLayout'");
    target.bottomLayout = finder.<RelativeLayout>castView(view, R.id.bottom_layout, "field 'bottomLayout'");
    view = finder.findRequiredView(source, R.id.top_image, "field 'topImage'");
    target.topImage = finder.<ImageView>castView(view, R.id.top_image, "field 'topImage'");
    view = finder.findRequiredView(source, R.id.grid_view, "field 'gridView'");
    target.gridView = finder.<NoScrollGridView>castView(view, R.id.grid_view, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.<LinearLayout>castView(view, R.id.container, "field 'container'");
    view = finder.findRequiredView(source, R.id.iv_loading, "field 'ivLoading'");
    target.ivLoading = finder.<ImageView>castView(view, R.id.iv_loading, "field 'ivLoading'");
    view = finder.findRequiredView(source, R.id.list_view_frame, "field 'listViewFrame'");
    target.listViewFrame = finder.<PtrClassicFrameLayout>castView(view, R.id.list_view_frame, "field 'listViewFrame'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = finder.<LoadingView>castView(view, R.id.loading_view, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.shakeImage, "field 'shakeImage'");
    target.shakeImage = finder.<TextView>castView(view, R.id.shakeImage, "field 'shakeImage'");
    view = finder.findRequiredView(source, R.id.h_scroll_view, "field 'hScrollView'");
    target.hScrollView = finder.<HorizontalScrollView>castView(view, R.id.h_scroll_view, "field 'hScrollView'");
    view = finder.findRequiredView(source, R.id.header, "field 'header'");
    target.header = finder.<RelativeLayout>castView(view, R.id.header, "field 'header'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = finder.<MyScrollView>castView(view, R.id.scroll_view, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.load_more_layout, "field 'loadMoreLayout'");
    // The loadMoreLayout field is declared as a plain View, so the found view is stored directly
    // without a cast.
    target.loadMoreLayout = view;
  }

  /**
   * Clears the same fourteen fields that bind sets, so the destroyed layout can be
   * garbage-collected while the activity object still exists.
   */
  @Override public void unbind(T target) {
    target.backBtn = null;
    target.refreshBtn = null;
    target.bottomLayout = null;
    target.topImage = null;
    target.gridView = null;
    target.container = null;
    target.ivLoading = null;
    target.listViewFrame = null;
    target.loadingView = null;
    target.shakeImage = null;
    target.hScrollView = null;
    target.header = null;
    target.scrollView = null;
    target.loadMoreLayout = null;
  }
}
