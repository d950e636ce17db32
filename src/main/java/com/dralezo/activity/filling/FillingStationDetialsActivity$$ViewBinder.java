/*
 * Looks up each view that the activity binds by resource id and assigns it to the matching field
 * on the target, then sets those same fields back to null on unbind. bind and unbind cover the
 * same seven fields, so a field added to one must also be added to the other.
 */
package com.dralezo.activity.filling;

import android.view.View;

import butterknife.ButterKnife;

import com.jalrirex.app.R;

public class FillingStationDetialsActivity$$ViewBinder<T extends FillingStationDetialsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is resolved through findRequiredView, which fails when the id is missing from source.
   * castView then converts the view to the field's declared type. The quoted field name only
   * labels any resulting error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.loading_view, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.detail_bottom_view, "field 'detailBottomView'");
    target.detailBottomView = finder.castView(view, R.id.detail_bottom_view, "field 'detailBottomView'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.list_view_frame, "field 'ptrFrameLayout'");
    target.ptrFrameLayout = finder.castView(view, R.id.list_view_frame, "field 'ptrFrameLayout'");
    view = finder.findRequiredView(source, R.id.main, "field 'main'");
    target.main = finder.castView(view, R.id.main, "field 'main'");
    view = finder.findRequiredView(source, R.id.comment_title_layout, "field 'commentTitleLayout'");
    target.commentTitleLayout = finder.castView(view, R.id.comment_title_layout, "field 'commentTitleLayout'");
    view = finder.findRequiredView(source, R.id.comment_type_title_txt, "field 'mCommentTypeTitleTxt'");
    target.mCommentTypeTitleTxt = finder.castView(view, R.id.comment_type_title_txt, "field 'mCommentTypeTitleTxt'");
  }

  /**
   * After this runs, every bound view field on the target is null, so code using them must not run
   * afterwards.
   */
  @Override public void unbind(T target) {
    target.mLoadingView = null;
    target.detailBottomView = null;
    target.listView = null;
    target.ptrFrameLayout = null;
    target.main = null;
    target.commentTitleLayout = null;
    target.mCommentTypeTitleTxt = null;
  }
}
