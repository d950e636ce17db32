/*
 * Wires the views of CommentDetailActivity by resource id. bind looks up six views in the given
 * source and assigns them to the activity's package-visible fields, and unbind sets the same six
 * fields back to null. bind needs the layout to be inflated first, so the activity calls
 * ButterKnife.bind after setContentView. Renaming a field or id in the activity means changing the
 * matching pair of lines here.
 */
package com.jalrirex.msgCenter.commentdetail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalrirex.app.R;
import com.jalrirex.view.DetailBottomView3;
import com.jalrirex.view.LoadingView;
import com.chanven.lib.cptr.PtrClassicFrameLayout;

public class CommentDetailActivity$$ViewBinder<T extends CommentDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is first found and then cast into the target field's type; the string names the
   * field so a failure can report which binding broke.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is missing from the layout, so
    // a layout without headTitle stops binding here.
    view = finder.findRequiredView(source, R.id.headTitle, "field 'mTitleTxt'");
    target.mTitleTxt = finder.castView(view, R.id.headTitle, "field 'mTitleTxt'");
    view = finder.findRequiredView(source, R.id.headRight, "field 'mRightTxt'");
    target.mRightTxt = finder.castView(view, R.id.headRight, "field 'mRightTxt'");
    view = finder.findRequiredView(source, R.id.bottom_view, "field 'mBottomView'");
    target.mBottomView = finder.castView(view, R.id.bottom_view, "field 'mBottomView'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.loading_view, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.ptr_layout, "field 'mPtrLayout'");
    target.mPtrLayout = finder.castView(view, R.id.ptr_layout, "field 'mPtrLayout'");
    view = finder.findRequiredView(source, R.id.msg_recycler_view, "field 'mMsgRecyclerView'");
    // The RecyclerView is bound last; nothing depends on this order because each lookup is
    // independent.
    target.mMsgRecyclerView = finder.castView(view, R.id.msg_recycler_view, "field 'mMsgRecyclerView'");
  }

  /**
   * Clears every bound field so the activity no longer holds the views; the fields must not be
   * used after this without binding again.
   */
  @Override public void unbind(T target) {
    target.mTitleTxt = null;
    target.mRightTxt = null;
    target.mBottomView = null;
    target.mLoadingView = null;
    target.mPtrLayout = null;
    target.mMsgRecyclerView = null;
  }
}
