/*
 * Connects ActivityLiveView's three view fields to views found under the source. bind looks up
 * each required id through the Finder and casts the view into the target's field, passing the
 * field description that findRequiredView puts in its error when an id is absent. unbind nulls the
 * same three fields so the target stops holding those views.
 */
package com.jalrirex.view;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.jalrirex.app.R;
import com.chanven.lib.cptr.PtrClassicFrameLayout;

public class ActivityLiveView$$ViewBinder<T extends ActivityLiveView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loading_view, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.list_view_frame, "field 'listViewFrame'");
    target.listViewFrame = finder.castView(view, R.id.list_view_frame, "field 'listViewFrame'");
  }

  @Override public void unbind(T target) {
    target.loadingView = null;
    target.listView = null;
    target.listViewFrame = null;
  }
}
