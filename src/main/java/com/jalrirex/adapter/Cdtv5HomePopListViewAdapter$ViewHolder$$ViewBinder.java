/*
 * Binds the time, type and title text views of one Cdtv5HomePopListViewAdapter row to its
 * ViewHolder, fails through the Finder when an id is missing or has another type, and unbind sets
 * the three fields back to null.
 */
package com.jalrirex.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalrirex.app.R;

public class Cdtv5HomePopListViewAdapter$ViewHolder$$ViewBinder<T extends Cdtv5HomePopListViewAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.type, "field 'type'");
    target.type = finder.castView(view, R.id.type, "field 'type'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
  }

  @Override public void unbind(T target) {
    target.time = null;
    target.type = null;
    target.title = null;
  }
}
