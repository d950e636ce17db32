/*
 * Binds three views from the inflated layout into AticleDetailAct fields. bind looks each id up as
 * required and casts it to the field's type, and unbind sets the same fields back to null.
 */
package com.jalrirex.readilyshoot.detail;

import android.view.View;

import butterknife.ButterKnife;

import com.jalrirex.app.R;
import com.jalrirex.view.AticleHeadView;
import com.jalrirex.view.DetailBottomView3;
import com.jalrirex.view.LoadingView;

public class AticleDetailAct$$ViewBinder<T extends AticleDetailAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, and the quoted field name is
    // used in that error message.
    view = finder.findRequiredView(source, R.id.detail_view, "field 'detailView'");
    target.detailView = finder.castView(view, R.id.detail_view, "field 'detailView'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loading_view, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.bottom_view, "field 'bottomView'");
    target.bottomView = finder.castView(view, R.id.bottom_view, "field 'bottomView'");
  }

  /**
   * Clearing the fields lets the views be released once ButterKnife.unbind is called from the
   * activity.
   */
  @Override public void unbind(T target) {
    target.detailView = null;
    target.loadingView = null;
    target.bottomView = null;
  }
}
