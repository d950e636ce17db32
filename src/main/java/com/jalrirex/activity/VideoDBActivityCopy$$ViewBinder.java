/*
 * Connects VideoDBActivityCopy's annotated view fields to the activity's views and later clears
 * them. bind looks up each required view by resource id in the source, casts it to the field's
 * type and assigns it. unbind nulls the same seven fields. The quoted field names are the text
 * ButterKnife reports when a view is missing or has the wrong type.
 */
package com.jalrirex.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalrirex.app.R;
import com.jalrirex.view.DetailBottomView;
import com.jalrirex.view.LoadingView;
import com.jalrirex.view.ScrollListView;
import com.chanven.lib.cptr.PtrClassicFrameLayout;

public class VideoDBActivityCopy$$ViewBinder<T extends VideoDBActivityCopy> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each field takes two steps: a required lookup, which fails binding when the id is absent
        // from the layout, then a typed cast into the matching activity field.
        view = finder.findRequiredView(source, R.id.main, "field 'main'");
        target.main = finder.castView(view, R.id.main, "field 'main'");
        view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
        target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
        view = finder.findRequiredView(source, R.id.list_view_frame, "field 'ptrFrameLayout'");
        target.ptrFrameLayout = finder.castView(view, R.id.list_view_frame, "field 'ptrFrameLayout'");
        view = finder.findRequiredView(source, R.id.detail_bottom_view, "field 'detailBottomView'");
        target.detailBottomView = finder.castView(view, R.id.detail_bottom_view, "field 'detailBottomView'");
        view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
        target.mLoadingView = finder.castView(view, R.id.loading_view, "field 'mLoadingView'");
        view = finder.findRequiredView(source, R.id.comment_title_layout, "field 'commentTitleLayout'");
        target.commentTitleLayout = finder.castView(view, R.id.comment_title_layout, "field 'commentTitleLayout'");
        view = finder.findRequiredView(source, R.id.comment_type_title_txt, "field 'mCommentTypeTitleTxt'");
        target.mCommentTypeTitleTxt = finder.castView(view, R.id.comment_type_title_txt, "field 'mCommentTypeTitleTxt'");
    }

    @Override
    public void unbind(T target) {
        // After unbind the activity holds no references to these views, so any later use of the
        // fields sees null.
        target.main = null;
        target.listView = null;
        target.ptrFrameLayout = null;
        target.detailBottomView = null;
        target.mLoadingView = null;
        target.commentTitleLayout = null;
        target.mCommentTypeTitleTxt = null;
    }
}
