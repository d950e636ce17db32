/*
 * Binds BottomReadliyView's three footer views from the inflated layout into its fields by
 * resource id, and clears them on unbind.
 */
package com.jalrirex.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalrirex.app.R;

public class BottomReadliyView$$ViewBinder<T extends BottomReadliyView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the layout lacks the id, so all three ids must exist in the
    // bound layout.
    view = finder.findRequiredView(source, R.id.foot_back, "field 'footBack'");
    target.footBack = finder.castView(view, R.id.foot_back, "field 'footBack'");
    view = finder.findRequiredView(source, R.id.foot_middle_btn, "field 'footMiddleBtn'");
    target.footMiddleBtn = finder.castView(view, R.id.foot_middle_btn, "field 'footMiddleBtn'");
    view = finder.findRequiredView(source, R.id.foot_refresh, "field 'footRefresh'");
    target.footRefresh = finder.castView(view, R.id.foot_refresh, "field 'footRefresh'");
  }

  @Override public void unbind(T target) {
    target.footBack = null;
    target.footMiddleBtn = null;
    target.footRefresh = null;
  }
}
