/*
 * Finds each view that the activity's layout must contain, casts it to its field's type and stores
 * it in the activity's package-private fields. Unbinding clears the same seven fields again. The
 * quoted field names are passed along so that a missing or wrongly typed view fails with a message
 * naming the field that needed it.
 */
package com.dralezo.activity.stop;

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

public class StopPlaceDetialActivity$$ViewBinder<T extends com.dralezo.activity.stop.StopPlaceDetialActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails instead of returning null, so after bind every listed field is set.
   * Each castView checks the found view against the declared field type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = (ScrollListView) finder.castView(view, R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.list_view_frame, "field 'ptrFrameLayout'");
    target.ptrFrameLayout = (PtrClassicFrameLayout) finder.castView(view, R.id.list_view_frame, "field 'ptrFrameLayout'");
    view = finder.findRequiredView(source, R.id.detail_bottom_view, "field 'detailBottomView'");
    target.detailBottomView = (DetailBottomView) finder.castView(view, R.id.detail_bottom_view, "field 'detailBottomView'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = (LoadingView) finder.castView(view, R.id.loading_view, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.main, "field 'main'");
    target.main = (RelativeLayout) finder.castView(view, R.id.main, "field 'main'");
    view = finder.findRequiredView(source, R.id.comment_title_layout, "field 'commentTitleLayout'");
    target.commentTitleLayout = (LinearLayout) finder.castView(view, R.id.comment_title_layout, "field 'commentTitleLayout'");
    view = finder.findRequiredView(source, R.id.comment_type_title_txt, "field 'mCommentTypeTitleTxt'");
    target.mCommentTypeTitleTxt = (TextView) finder.castView(view, R.id.comment_type_title_txt, "field 'mCommentTypeTitleTxt'");
  }

  /**
   * Sets each of the seven fields that bind assigned back to null, which drops the activity's
   * references to those views.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.ptrFrameLayout = null;
    target.detailBottomView = null;
    target.loadingView = null;
    target.main = null;
    target.commentTitleLayout = null;
    target.mCommentTypeTitleTxt = null;
  }
}
