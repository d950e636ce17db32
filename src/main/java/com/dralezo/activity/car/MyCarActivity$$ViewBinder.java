/*
 * Binds MyCarActivity's list, add-car button, back button and loading view by resource id, failing
 * when a required view is absent. Clicks on the two buttons are routed to the activity's onClick,
 * and unbind clears all four fields.
 */
package com.dralezo.activity.car;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrirex.app.R;
import com.jalrirex.view.LoadingView;

public class MyCarActivity$$ViewBinder<T extends MyCarActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.addcar, "field 'addcar' and method 'onClick'");
    target.addcar = finder.castView(view, R.id.addcar, "field 'addcar'");
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.loading_view, "field 'mLoadingView'");
  }

  /**
   * Nulls the bound fields so the activity holds no view references after unbind; the click
   * listeners stay set on the views.
   */
  @Override public void unbind(T target) {
    target.lv = null;
    target.addcar = null;
    target.btnBack = null;
    target.mLoadingView = null;
  }
}
