/*
 * Binds the required title view of ActivityLiveListActivity by id, failing if it is missing, and
 * clears that reference on unbind.
 */
package com.jalrirex.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalrirex.app.R;

public class ActivityLiveListActivity$$ViewBinder<T extends ActivityLiveListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
  }

  @Override public void unbind(T target) {
    target.title = null;
  }
}
