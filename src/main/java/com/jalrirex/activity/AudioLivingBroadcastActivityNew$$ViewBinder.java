/*
 * Copies views from an inflated layout into the fields of AudioLivingBroadcastActivityNew for
 * ButterKnife. bind resolves each id against the source and casts the view to the type of its
 * field. unbind clears the same ten fields, so the activity no longer holds references to those
 * views once it is unbound.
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

public class AudioLivingBroadcastActivityNew$$ViewBinder<T extends AudioLivingBroadcastActivityNew> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair first looks the view up and then casts it. findRequiredView throws when an id is
   * missing from the source, and the quoted field description goes into the error message. So a
   * layout that lacks any of these ten ids fails here at bind time instead of leaving a null field
   * for later code to hit. The target fields must not be private so that this class can assign
   * them directly.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.list_view_frame, "field 'ptrFrameLayout'");
    target.ptrFrameLayout = finder.castView(view, R.id.list_view_frame, "field 'ptrFrameLayout'");
    view = finder.findRequiredView(source, R.id.detail_bottom_view, "field 'detailBottomView'");
    target.detailBottomView = finder.castView(view, R.id.detail_bottom_view, "field 'detailBottomView'");
    view = finder.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
    target.contentLayout = finder.castView(view, R.id.content_layout, "field 'contentLayout'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.title_layout, "field 'titleLayout'");
    target.titleLayout = finder.castView(view, R.id.title_layout, "field 'titleLayout'");
    view = finder.findRequiredView(source, R.id.comment_title_layout, "field 'commentTitleLayout'");
    target.commentTitleLayout = finder.castView(view, R.id.comment_title_layout, "field 'commentTitleLayout'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.loading_view, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.main, "field 'main'");
    target.main = finder.castView(view, R.id.main, "field 'main'");
    view = finder.findRequiredView(source, R.id.comment_type_title_txt, "field 'mCommentTypeTitleTxt'");
    target.mCommentTypeTitleTxt = finder.castView(view, R.id.comment_type_title_txt, "field 'mCommentTypeTitleTxt'");
  }

  /**
   * Nulls exactly the fields that bind assigned; any later access to them from the activity sees
   * null.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.ptrFrameLayout = null;
    target.detailBottomView = null;
    target.contentLayout = null;
    target.tvTitle = null;
    target.titleLayout = null;
    target.commentTitleLayout = null;
    target.mLoadingView = null;
    target.main = null;
    target.mCommentTypeTitleTxt = null;
  }
}
