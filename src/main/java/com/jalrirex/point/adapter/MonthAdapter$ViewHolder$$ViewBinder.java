/*
 * Binds the month grid cell's day TextView into MonthAdapter.ViewHolder by id, failing with a
 * message naming monthDayTxt if the layout lacks it, and clears the field again on unbind.
 */
package com.jalrirex.point.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalrirex.app.R;

public class MonthAdapter$ViewHolder$$ViewBinder<T extends MonthAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_month_day_txt, "field 'monthDayTxt'");
    target.monthDayTxt = finder.castView(view, R.id.item_month_day_txt, "field 'monthDayTxt'");
  }

  @Override public void unbind(T target) {
    target.monthDayTxt = null;
  }
}
