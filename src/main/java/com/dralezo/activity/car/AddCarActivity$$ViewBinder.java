/*
 * Connects AddCarActivity's layout views to its fields and sends their clicks to its single
 * onClick handler, as the binder ButterKnife uses for that activity. bind looks up each id through
 * finder in source and assigns the cast view to the matching field, and unbind later clears those
 * same fields.
 */
package com.dralezo.activity.car;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrirex.app.R;

public class AddCarActivity$$ViewBinder<T extends AddCarActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is missing from the layout, so
    // every id bound here must exist in the content view; castView then casts the view to the
    // field's declared type.
    view = finder.findRequiredView(source, R.id.carcode, "field 'carcode' and method 'onClick'");
    target.carcode = finder.castView(view, R.id.carcode, "field 'carcode'");
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // re-enabled, so a fast double tap reaches onClick once; every listener in this method calls
    // the same onClick, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.carname, "field 'carname'");
    target.carname = finder.castView(view, R.id.carname, "field 'carname'");
    view = finder.findRequiredView(source, R.id.select_car, "field 'selectCar' and method 'onClick'");
    target.selectCar = finder.castView(view, R.id.select_car, "field 'selectCar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.caroil, "field 'caroil' and method 'onClick'");
    target.caroil = finder.castView(view, R.id.caroil, "field 'caroil'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.addcar, "field 'addcar' and method 'onClick'");
    target.addcar = finder.castView(view, R.id.addcar, "field 'addcar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.caroiltxt, "field 'caroiltxt'");
    target.caroiltxt = finder.castView(view, R.id.caroiltxt, "field 'caroiltxt'");
    view = finder.findRequiredView(source, R.id.carcodeedit, "field 'carcodeedit'");
    target.carcodeedit = finder.castView(view, R.id.carcodeedit, "field 'carcodeedit'");
    // btn_back has no field; it is looked up only so the click listener can be attached.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the view fields are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.carcode = null;
    target.carname = null;
    target.selectCar = null;
    target.caroil = null;
    target.addcar = null;
    target.caroiltxt = null;
    target.carcodeedit = null;
  }
}
