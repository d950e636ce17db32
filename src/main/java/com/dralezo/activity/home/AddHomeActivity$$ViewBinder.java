/*
 * Connects AddHomeActivity to its layout: each view is found by id, cast to its declared widget
 * type and stored in the matching field. The city selector, the next button and the back button
 * each get a debouncing listener that forwards to the activity's single onClick, which tells them
 * apart by view id. unbind nulls the six stored fields; the back button is never stored and only
 * gets a listener.
 */
package com.dralezo.activity.home;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrirex.app.R;

public class AddHomeActivity$$ViewBinder<T extends AddHomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from source, and castView throws when the
    // type differs, so a layout mismatch fails here.
    view = finder.findRequiredView(source, R.id.addresstypes, "field 'addresstypes'");
    target.addresstypes = (TextView) finder.castView(view, R.id.addresstypes, "field 'addresstypes'");
    view = finder.findRequiredView(source, R.id.areaname, "field 'areaname'");
    target.areaname = (TextView) finder.castView(view, R.id.areaname, "field 'areaname'");
    // One lookup serves both the field and the listener, so the view stored in selectCar is the
    // same one that forwards clicks.
    view = finder.findRequiredView(source, R.id.select_car, "field 'selectCar' and method 'onClick'");
    target.selectCar = (RelativeLayout) finder.castView(view, R.id.select_car, "field 'selectCar'");
    // The debouncing listener drops a click that arrives before the previous bound click has been
    // handled, so rapid taps do not open the next screen twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.next, "field 'next' and method 'onClick'");
    target.next = (TextView) finder.castView(view, R.id.next, "field 'next'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.titlename, "field 'titlename'");
    target.titlename = (TextView) finder.castView(view, R.id.titlename, "field 'titlename'");
    view = finder.findRequiredView(source, R.id.addressdetial, "field 'addressdetial'");
    target.addressdetial = (EditText) finder.castView(view, R.id.addressdetial, "field 'addressdetial'");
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

  /**
   * Only field references are cleared; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.addresstypes = null;
    target.areaname = null;
    target.selectCar = null;
    target.next = null;
    target.titlename = null;
    target.addressdetial = null;
  }
}
