/*
 * Binds the views of a DetailHeaderView's inflated header layout to its fields. bind looks up each
 * id in the source with findRequiredView, which fails with the quoted field description when the
 * id is absent, then castView converts the view to the field's declared type. unbind clears the
 * same nine fields, so the header no longer holds its child views.
 */
package com.jalrirex.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalrirex.app.R;

public class DetailHeaderView$$ViewBinder<T extends DetailHeaderView> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup and cast pair runs in layout order, and the shared local view is reused for every
   * id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_layout, "field 'mHeaderLayout'");
    target.mHeaderLayout = finder.castView(view, R.id.header_layout, "field 'mHeaderLayout'");
    view = finder.findRequiredView(source, R.id.left_layout, "field 'mLeftLayout'");
    target.mLeftLayout = finder.castView(view, R.id.left_layout, "field 'mLeftLayout'");
    view = finder.findRequiredView(source, R.id.left_btn_txt, "field 'mLeftBtnTxt'");
    target.mLeftBtnTxt = finder.castView(view, R.id.left_btn_txt, "field 'mLeftBtnTxt'");
    view = finder.findRequiredView(source, R.id.left_btn_img, "field 'mLeftBtnImg'");
    target.mLeftBtnImg = finder.castView(view, R.id.left_btn_img, "field 'mLeftBtnImg'");
    view = finder.findRequiredView(source, R.id.center_title_txt, "field 'mCenterTitleTxt'");
    target.mCenterTitleTxt = finder.castView(view, R.id.center_title_txt, "field 'mCenterTitleTxt'");
    view = finder.findRequiredView(source, R.id.right_layout, "field 'mRightLayout'");
    target.mRightLayout = finder.castView(view, R.id.right_layout, "field 'mRightLayout'");
    view = finder.findRequiredView(source, R.id.right_btn_img, "field 'mRightBtnImg'");
    target.mRightBtnImg = finder.castView(view, R.id.right_btn_img, "field 'mRightBtnImg'");
    view = finder.findRequiredView(source, R.id.right_btn_txt, "field 'mRightBtnTxt'");
    target.mRightBtnTxt = finder.castView(view, R.id.right_btn_txt, "field 'mRightBtnTxt'");
    // The divider field is a plain View, so it is assigned directly without a castView step.
    view = finder.findRequiredView(source, R.id.line_view, "field 'mLineView'");
    target.mLineView = view;
  }

  /**
   * Clears exactly the fields that bind set, after which the header's setters would find null
   * views.
   */
  @Override public void unbind(T target) {
    target.mHeaderLayout = null;
    target.mLeftLayout = null;
    target.mLeftBtnTxt = null;
    target.mLeftBtnImg = null;
    target.mCenterTitleTxt = null;
    target.mRightLayout = null;
    target.mRightBtnImg = null;
    target.mRightBtnTxt = null;
    target.mLineView = null;
  }
}
