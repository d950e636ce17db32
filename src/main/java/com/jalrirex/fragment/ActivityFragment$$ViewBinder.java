/*
 * Binds and clears the list view field of ActivityFragment for ButterKnife: bind finds the
 * required view by id and casts it into mListview, and unbind sets it back to null.
 */
package com.jalrirex.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.jalrirex.app.R;
import com.jalrirex.view.XConPCLHNewListView;

public class ActivityFragment$$ViewBinder<T extends ActivityFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.big_image_listview, "field 'mListview'");
    target.mListview = finder.castView(view, R.id.big_image_listview, "field 'mListview'");
  }

  @Override
  public void unbind(T target) {
    target.mListview = null;
  }
}
