/*
 * Copies the activity's annotated view references out of its inflated layout. bind looks up each
 * id on the source through the ButterKnife finder and casts the view into the matching field of
 * the target activity. unbind clears the same seven fields. bind has to run after the layout is
 * set, because every lookup is required.
 */
package com.jalrirex.readilyshoot.detail;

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

public class AticleDetailActCopy$$ViewBinder<T extends AticleDetailActCopy> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair first finds the view and then casts it to the field's declared type. The quoted
   * field name is only text for the error the finder raises when an id is missing or has the wrong
   * type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.list_view_frame, "field 'ptrFrameLayout'");
    target.ptrFrameLayout = finder.castView(view, R.id.list_view_frame, "field 'ptrFrameLayout'");
    view = finder.findRequiredView(source, R.id.detail_bottom_view, "field 'detailBottomView'");
    target.detailBottomView = finder.castView(view, R.id.detail_bottom_view, "field 'detailBottomView'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loading_view, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.main, "field 'main'");
    target.main = finder.castView(view, R.id.main, "field 'main'");
    view = finder.findRequiredView(source, R.id.comment_title_layout, "field 'commentTitleLayout'");
    target.commentTitleLayout = finder.castView(view, R.id.comment_title_layout, "field 'commentTitleLayout'");
    view = finder.findRequiredView(source, R.id.comment_type_title_txt, "field 'mCommentTypeTitleTxt'");
    target.mCommentTypeTitleTxt = finder.castView(view, R.id.comment_type_title_txt, "field 'mCommentTypeTitleTxt'");
  }

  /**
   * Sets each bound field back to null, so code that runs after unbind sees null rather than a
   * detached view.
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
