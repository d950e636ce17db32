/*
 * Binds the title text and the list of the address confirmation page into the activity's fields
 * and sends back-button clicks to its onClick. The back button is only wired to that method and
 * not stored, so unbinding clears just the two fields.
 */
package com.dralezo.activity.home;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrirex.app.R;

public class NearlyLocationActivity$$ViewBinder<T extends NearlyLocationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titlename, "field 'titlename'");
    target.titlename = (TextView) finder.castView(view, R.id.titlename, "field 'titlename'");
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = (ListView) finder.castView(view, R.id.lv, "field 'lv'");
    // The view is looked up only so the listener can be attached to it.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.titlename = null;
    target.lv = null;
  }
}
