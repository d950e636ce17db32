/*
 * Connects ContentListView's loadingView, listView and listViewFrame fields to the views with
 * matching ids under source, casting each to the field's type; findRequiredView fails when an id
 * is missing.
 */
package com.jalrirex.view;

import android.view.View;

import butterknife.ButterKnife;

import com.jalrirex.app.R;

public class ContentListView$$ViewBinder<T extends ContentListView> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
		target.loadingView = finder.castView(view, R.id.loading_view, "field 'loadingView'");
		view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
		target.listView = finder.castView(view, R.id.listView, "field 'listView'");
		view = finder.findRequiredView(source, R.id.list_view_frame, "field 'listViewFrame'");
		target.listViewFrame = finder.castView(view, R.id.list_view_frame, "field 'listViewFrame'");
	}

	/**
	 * Clears the same three fields, so the target no longer holds the views.
	 */
	@Override
	public void unbind(T target) {
		target.loadingView = null;
		target.listView = null;
		target.listViewFrame = null;
	}
}
