/*
 * Generated ButterKnife binder that fills CommentEssenceListActivity's three view fields from the
 * inflated layout and clears them on unbind. bind looks each id up as a required view, so a layout
 * without list_view, list_view_frame or detail_bottom_view fails at bind time; castView then types
 * the view, and the quoted field name is what appears in the error.
 */
package com.jalrirex.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.jalrirex.app.R;
import com.jalrirex.view.DetailBottomView2;
import com.jalrirex.view.ScrollListView;
import com.chanven.lib.cptr.PtrClassicFrameLayout;

public class CommentEssenceListActivity$$ViewBinder<T extends CommentEssenceListActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
        target.listView = (ScrollListView) finder.castView(view, R.id.list_view, "field 'listView'");
        view = finder.findRequiredView(source, R.id.list_view_frame, "field 'ptrFrameLayout'");
        target.ptrFrameLayout = (PtrClassicFrameLayout) finder.castView(view, R.id.list_view_frame, "field 'ptrFrameLayout'");
        view = finder.findRequiredView(source, R.id.detail_bottom_view, "field 'detailBottomView'");
        target.detailBottomView = (DetailBottomView2) finder.castView(view, R.id.detail_bottom_view, "field 'detailBottomView'");
    }

    /**
     * Nulls the same three fields bind set, so the activity stops holding the views.
     */
    @Override public void unbind(T target) {
        target.listView = null;
        target.ptrFrameLayout = null;
        target.detailBottomView = null;
    }
}
