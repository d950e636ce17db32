/*
 * Connects MainMenuActivity's views to its fields and click handlers. bind looks up each required
 * view by id in source, casts it into the matching field and attaches listeners that forward to
 * target.onItemClick or target.onClick. unbind nulls every field that bind set. Both list views
 * share one item handler, and the six clickable views share one onClick, which tells them apart by
 * view id. bind must run once the activity's layout is in place, because every lookup is required
 * and a missing id fails the bind instead of leaving a null field.
 */
package com.dralezo.activity.mainmenu;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.jalrirex.app.R;

public class MainMenuActivity$$ViewBinder<T extends com.dralezo.activity.mainmenu.MainMenuActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is what the finder reports if this id is absent from source. It names
    // both the field and the handler that depend on the view.
    view = finder.findRequiredView(source, R.id.lv, "field 'lv' and method 'onItemClick'");
    // castView checks that the found view fits the declared field type, NoScrollListview, before
    // assigning it.
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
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
    // The grid gets the same forwarding listener as the list. The activity tells the two apart by
    // parent.getId().
    view = finder.findRequiredView(source, R.id.gv, "field 'gv' and method 'onItemClick'");
    target.gv = finder.castView(view, R.id.gv, "field 'gv'");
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
    view = finder.findRequiredView(source, R.id.gd, "field 'gd' and method 'onClick'");
    target.gd = finder.castView(view, R.id.gd, "field 'gd'");
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so rapid taps don't trigger onClick twice.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.jrxx, "field 'jrxx'");
    target.jrxx = finder.castView(view, R.id.jrxx, "field 'jrxx'");
    view = finder.findRequiredView(source, R.id.userimg, "field 'userimg'");
    target.userimg = finder.castView(view, R.id.userimg, "field 'userimg'");
    view = finder.findRequiredView(source, R.id.username, "field 'username'");
    target.username = finder.castView(view, R.id.username, "field 'username'");
    view = finder.findRequiredView(source, R.id.endcode, "field 'endcode'");
    target.endcode = finder.castView(view, R.id.endcode, "field 'endcode'");
    view = finder.findRequiredView(source, R.id.ishowimg, "field 'ishowimg'");
    target.ishowimg = finder.castView(view, R.id.ishowimg, "field 'ishowimg'");
    view = finder.findRequiredView(source, R.id.tracfficallay, "field 'tracfficallay' and method 'onClick'");
    target.tracfficallay = finder.castView(view, R.id.tracfficallay, "field 'tracfficallay'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ishow_carlist, "field 'ishowCarlist' and method 'onClick'");
    target.ishowCarlist = finder.castView(view, R.id.ishow_carlist, "field 'ishowCarlist'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.flowLayout, "field 'flowLayout'");
    target.flowLayout = finder.castView(view, R.id.flowLayout, "field 'flowLayout'");
    view = finder.findRequiredView(source, R.id.ptr_layout, "field 'mPullToRefreshLayout'");
    target.mPullToRefreshLayout = finder.castView(view, R.id.ptr_layout, "field 'mPullToRefreshLayout'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.loading_view, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.title_layout, "field 'mTitleLayout'");
    // mTitleLayout is declared as a plain View, so no cast is needed.
    target.mTitleLayout = view;
    view = finder.findRequiredView(source, R.id.title_line, "field 'mTitleLine'");
    target.mTitleLine = view;
    view = finder.findRequiredView(source, R.id.title_tv, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.title_tv, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.m_scrollview, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.m_scrollview, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.gv_layout, "field 'mGvLayout'");
    target.mGvLayout = finder.castView(view, R.id.gv_layout, "field 'mGvLayout'");
    // login, btn_back and btn_refresh are bound only for clicks and have no field, so unbind
    // leaves them alone.
    view = finder.findRequiredView(source, R.id.login, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_refresh, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears all 18 view fields so the activity holds no views after unbinding. The listeners stay
   * attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.lv = null;
    target.gv = null;
    target.gd = null;
    target.jrxx = null;
    target.userimg = null;
    target.username = null;
    target.endcode = null;
    target.ishowimg = null;
    target.tracfficallay = null;
    target.ishowCarlist = null;
    target.flowLayout = null;
    target.mPullToRefreshLayout = null;
    target.mLoadingView = null;
    target.mTitleLayout = null;
    target.mTitleLine = null;
    target.mTitleTv = null;
    target.mScrollView = null;
    target.mGvLayout = null;
  }
}
