/*
 * ButterKnife binder for MsgDetailActivity. bind looks up each of the activity's eight annotated
 * views by id in the given source, casts it to the field's type and stores it in the field. unbind
 * clears the same fields. The ids and field names here must match the @Bind annotations in the
 * activity. A mismatch breaks binding at runtime.
 */
package com.jalrirex.msgCenter.msgdetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalrirex.app.R;
import com.jalrirex.msgCenter.widget.ContentView;
import com.jalrirex.view.DetailBottomView3;

public class MsgDetailActivity$$ViewBinder<T extends MsgDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if the id is missing from the source, and the quoted field description
   * goes into that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.headTitle, "field 'mTitleTxt'");
    target.mTitleTxt = finder.castView(view, R.id.headTitle, "field 'mTitleTxt'");
    view = finder.findRequiredView(source, R.id.headRight, "field 'mRightTxt'");
    target.mRightTxt = finder.castView(view, R.id.headRight, "field 'mRightTxt'");
    view = finder.findRequiredView(source, R.id.bottom_view, "field 'mBottomView'");
    target.mBottomView = finder.castView(view, R.id.bottom_view, "field 'mBottomView'");
    view = finder.findRequiredView(source, R.id.msg_type_img, "field 'mMsgTypeImg'");
    target.mMsgTypeImg = finder.castView(view, R.id.msg_type_img, "field 'mMsgTypeImg'");
    view = finder.findRequiredView(source, R.id.msg_type_txt, "field 'mMsgTypeTxt'");
    target.mMsgTypeTxt = finder.castView(view, R.id.msg_type_txt, "field 'mMsgTypeTxt'");
    view = finder.findRequiredView(source, R.id.msg_publish_time_txt, "field 'mMsgPublishTimeTxt'");
    target.mMsgPublishTimeTxt = finder.castView(view, R.id.msg_publish_time_txt, "field 'mMsgPublishTimeTxt'");
    view = finder.findRequiredView(source, R.id.msg_content_txt, "field 'mMsgContentTxt'");
    target.mMsgContentTxt = finder.castView(view, R.id.msg_content_txt, "field 'mMsgContentTxt'");
    view = finder.findRequiredView(source, R.id.content_view, "field 'mContentView'");
    target.mContentView = finder.castView(view, R.id.content_view, "field 'mContentView'");
  }

  /**
   * Clearing each field drops the activity's view references after the views are unbound.
   */
  @Override public void unbind(T target) {
    target.mTitleTxt = null;
    target.mRightTxt = null;
    target.mBottomView = null;
    target.mMsgTypeImg = null;
    target.mMsgTypeTxt = null;
    target.mMsgPublishTimeTxt = null;
    target.mMsgContentTxt = null;
    target.mContentView = null;
  }
}
