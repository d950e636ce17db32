/*
 * Binds the week grid cell's TextView into WeekAdapter.ViewHolder by id, failing with a message
 * naming weekDayTxt if it is absent, and nulls the field on unbind.
 */
package com.jalrirex.point.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalrirex.app.R;

public class WeekAdapter$ViewHolder$$ViewBinder<T extends WeekAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_week_day_txt, "field 'weekDayTxt'");
    target.weekDayTxt = finder.castView(view, R.id.item_week_day_txt, "field 'weekDayTxt'");
  }

  @Override public void unbind(T target) {
    target.weekDayTxt = null;
  }
}
