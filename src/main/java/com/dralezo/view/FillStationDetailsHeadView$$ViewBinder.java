/*
 * Wires the header view's fields to the views inflated from its layout, and detaches them again.
 * bind looks up each id in source, casts the result to the field's type and stores it on target.
 * For the navigation control and the four share controls it also installs a click listener that
 * forwards to target.onClick, which tells the controls apart by view id. unbind clears the same
 * fields in the same order, so bind must run before any field is read, and after unbind every
 * bound reference is null.
 */
package com.dralezo.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrirex.app.R;
import com.jalrirex.view.likeview.LikeView;

public class FillStationDetailsHeadView$$ViewBinder<T extends com.dralezo.view.FillStationDetailsHeadView> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is resolved with findRequiredView, which fails with the quoted description in its
   * message when the layout lacks that id. A layout edit that drops one of these ids therefore
   * stops bind at the first missing view instead of leaving a null field. castView then casts to
   * the declared field type, so changing a view's type in the layout also fails here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // This variable is reused for every lookup, and each listener is attached to the value it
    // holds at that moment. Each setOnClickListener call must therefore stay right after its own
    // lookup, before the next reassignment.
    View view;
    view = finder.findRequiredView(source, R.id.typecodeimg, "field 'typecodeimg'");
    target.typecodeimg = finder.castView(view, R.id.typecodeimg, "field 'typecodeimg'");
    view = finder.findRequiredView(source, R.id.fillingname, "field 'fillingname'");
    target.fillingname = finder.castView(view, R.id.fillingname, "field 'fillingname'");
    view = finder.findRequiredView(source, R.id.fromtypedistance, "field 'fromtypedistance'");
    target.fromtypedistance = finder.castView(view, R.id.fromtypedistance, "field 'fromtypedistance'");
    view = finder.findRequiredView(source, R.id.tv_yp_je, "field 'tvYpJe'");
    target.tvYpJe = finder.castView(view, R.id.tv_yp_je, "field 'tvYpJe'");
    view = finder.findRequiredView(source, R.id.tv_yj_je, "field 'tvYjJe'");
    target.tvYjJe = finder.castView(view, R.id.tv_yj_je, "field 'tvYjJe'");
    view = finder.findRequiredView(source, R.id.iv_zf_je, "field 'ivZfJe'");
    target.ivZfJe = finder.castView(view, R.id.iv_zf_je, "field 'ivZfJe'");
    view = finder.findRequiredView(source, R.id.tv_zf_je, "field 'tvZfJe'");
    target.tvZfJe = finder.castView(view, R.id.tv_zf_je, "field 'tvZfJe'");
    view = finder.findRequiredView(source, R.id.tv_yp_jw, "field 'tvYpJw'");
    target.tvYpJw = finder.castView(view, R.id.tv_yp_jw, "field 'tvYpJw'");
    view = finder.findRequiredView(source, R.id.tv_yj_jw, "field 'tvYjJw'");
    target.tvYjJw = finder.castView(view, R.id.tv_yj_jw, "field 'tvYjJw'");
    view = finder.findRequiredView(source, R.id.iv_zf_jw, "field 'ivZfJw'");
    target.ivZfJw = finder.castView(view, R.id.iv_zf_jw, "field 'ivZfJw'");
    view = finder.findRequiredView(source, R.id.tv_zf_jw, "field 'tvZfJw'");
    target.tvZfJw = finder.castView(view, R.id.tv_zf_jw, "field 'tvZfJw'");
    view = finder.findRequiredView(source, R.id.tv_yp_jb, "field 'tvYpJb'");
    target.tvYpJb = finder.castView(view, R.id.tv_yp_jb, "field 'tvYpJb'");
    view = finder.findRequiredView(source, R.id.tv_yj_jb, "field 'tvYjJb'");
    target.tvYjJb = finder.castView(view, R.id.tv_yj_jb, "field 'tvYjJb'");
    view = finder.findRequiredView(source, R.id.iv_zf_jb, "field 'ivZfJb'");
    target.ivZfJb = finder.castView(view, R.id.iv_zf_jb, "field 'ivZfJb'");
    view = finder.findRequiredView(source, R.id.tv_zf_jb, "field 'tvZfJb'");
    target.tvZfJb = finder.castView(view, R.id.tv_zf_jb, "field 'tvZfJb'");
    view = finder.findRequiredView(source, R.id.tv_yp_l, "field 'tvYpL'");
    target.tvYpL = finder.castView(view, R.id.tv_yp_l, "field 'tvYpL'");
    view = finder.findRequiredView(source, R.id.tv_yj_l, "field 'tvYjL'");
    target.tvYjL = finder.castView(view, R.id.tv_yj_l, "field 'tvYjL'");
    view = finder.findRequiredView(source, R.id.iv_zf_l, "field 'ivZfL'");
    target.ivZfL = finder.castView(view, R.id.iv_zf_l, "field 'ivZfL'");
    view = finder.findRequiredView(source, R.id.tv_zf_l, "field 'tvZfL'");
    target.tvZfL = finder.castView(view, R.id.tv_zf_l, "field 'tvZfL'");
    view = finder.findRequiredView(source, R.id.notice, "field 'notice'");
    target.notice = finder.castView(view, R.id.notice, "field 'notice'");
    view = finder.findRequiredView(source, R.id.ishow_notical, "field 'ishowNotical'");
    target.ishowNotical = finder.castView(view, R.id.ishow_notical, "field 'ishowNotical'");
    view = finder.findRequiredView(source, R.id.addressname, "field 'addressname'");
    target.addressname = finder.castView(view, R.id.addressname, "field 'addressname'");
    // The description names both the field and onClick because this view carries a click binding
    // as well as a field binding.
    view = finder.findRequiredView(source, R.id.daohang, "field 'daohang' and method 'onClick'");
    target.daohang = finder.castView(view, R.id.daohang, "field 'daohang'");
    // DebouncingOnClickListener drops a click that arrives before the previous one has finished
    // being handled, so a quick double tap reaches onClick once. target is final so this anonymous
    // class can capture it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // likeView gets no listener here; its events go to whatever listener the header view passes in
    // through setPraiseListener.
    view = finder.findRequiredView(source, R.id.dianzanview, "field 'likeView'");
    target.likeView = finder.castView(view, R.id.dianzanview, "field 'likeView'");
    // The share controls repeat the same pattern, and all four feed the single onClick.
    view = finder.findRequiredView(source, R.id.share_wechat, "field 'shareWechat' and method 'onClick'");
    target.shareWechat = finder.castView(view, R.id.share_wechat, "field 'shareWechat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_wechat_moments, "field 'shareWechatMoments' and method 'onClick'");
    target.shareWechatMoments = finder.castView(view, R.id.share_wechat_moments, "field 'shareWechatMoments'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_sina_weibo, "field 'shareSinaWeibo' and method 'onClick'");
    target.shareSinaWeibo = finder.castView(view, R.id.share_sina_weibo, "field 'shareSinaWeibo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_more, "field 'shareMore' and method 'onClick'");
    target.shareMore = finder.castView(view, R.id.share_more, "field 'shareMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The panorama container gets no listener; the header view adds its panorama widget to it
    // later.
    view = finder.findRequiredView(source, R.id.panorama_layout, "field 'mPanramaLayout'");
    target.mPanramaLayout = finder.castView(view, R.id.panorama_layout, "field 'mPanramaLayout'");
  }

  /**
   * Only the references are dropped; the listeners set in bind stay on the views, and any field
   * read after this call is null.
   */
  @Override public void unbind(T target) {
    target.typecodeimg = null;
    target.fillingname = null;
    target.fromtypedistance = null;
    target.tvYpJe = null;
    target.tvYjJe = null;
    target.ivZfJe = null;
    target.tvZfJe = null;
    target.tvYpJw = null;
    target.tvYjJw = null;
    target.ivZfJw = null;
    target.tvZfJw = null;
    target.tvYpJb = null;
    target.tvYjJb = null;
    target.ivZfJb = null;
    target.tvZfJb = null;
    target.tvYpL = null;
    target.tvYjL = null;
    target.ivZfL = null;
    target.tvZfL = null;
    target.notice = null;
    target.ishowNotical = null;
    target.addressname = null;
    target.daohang = null;
    target.likeView = null;
    target.shareWechat = null;
    target.shareWechatMoments = null;
    target.shareSinaWeibo = null;
    target.shareMore = null;
    target.mPanramaLayout = null;
  }
}
