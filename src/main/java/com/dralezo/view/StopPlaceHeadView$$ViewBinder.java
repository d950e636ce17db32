/*
 * ButterKnife binder for StopPlaceHeadView. bind looks up 17 views by id in source, casts each to
 * its field's type and assigns it to target. It also wires five of them, the navigation text and
 * four share controls, to target.onClick through debouncing listeners. unbind sets the same 17
 * fields back to null. Every lookup follows one pattern: findRequiredView, then castView, with a
 * description string naming the field for error messages.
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

/**
 * The type parameter lets one binder fill StopPlaceHeadView or any subclass. Its fields are
 * package-private, so this class must stay in the same package.
 */
public class StopPlaceHeadView$$ViewBinder<T extends StopPlaceHeadView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, so each setOnClickListener below applies to the
        // view found just before it.
        View view;
        view = (View) finder.findRequiredView(source, R.id.showp, "field 'showp'");
          target.showp = (ImageView) finder.castView(view, R.id.showp, "field 'showp'");
        view = (View) finder.findRequiredView(source, R.id.parkname, "field 'parkname'");
         target.parkname = (TextView) finder.castView(view, R.id.parkname, "field 'parkname'");
        view = (View) finder.findRequiredView(source, R.id.typecode, "field 'typecode'");
          target.typecode = (ImageView) finder.castView(view, R.id.typecode, "field 'typecode'");
        view = (View) finder.findRequiredView(source, R.id.pricetype, "field 'pricetype'");
         target.pricetype = (ImageView) finder.castView(view, R.id.pricetype, "field 'pricetype'");
        view = (View) finder.findRequiredView(source, R.id.total_num, "field 'totalNum'");
         target.totalNum = (TextView) finder.castView(view, R.id.total_num, "field 'totalNum'");
        view = (View) finder.findRequiredView(source, R.id.empty_num, "field 'emptyNum'");
         target.emptyNum = (TextView) finder.castView(view, R.id.empty_num, "field 'emptyNum'");
        view = (View) finder.findRequiredView(source, R.id.distance, "field 'distance'");
         target.distance = (TextView) finder.castView(view, R.id.distance, "field 'distance'");
        view = (View) finder.findRequiredView(source, R.id.day_price, "field 'dayPrice'");
         target.dayPrice = (TextView) finder.castView(view, R.id.day_price, "field 'dayPrice'");
        view = (View) finder.findRequiredView(source, R.id.night_price, "field 'nightPrice'");
         target.nightPrice = (TextView) finder.castView(view, R.id.night_price, "field 'nightPrice'");
        view = (View) finder.findRequiredView(source, R.id.address, "field 'address'");
         target.address = (TextView) finder.castView(view, R.id.address, "field 'address'");
        // The description also names onClick, since this view gets a click binding as well as a
        // field.
        view = (View) finder.findRequiredView(source, R.id.daohang, "field 'daohang' and method 'onClick'");
         target.daohang = (TextView) finder.castView(view, R.id.daohang, "field 'daohang'");
        // ButterKnife's debouncing listener suppresses rapid repeat clicks and then forwards the
        // view to target.onClick, where a switch on the view id picks the action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The field name (likeView) differs from the id (dianzanview); the description string
        // records the field name.
        view = (View) finder.findRequiredView(source, R.id.dianzanview, "field 'likeView'");
         target.likeView = (LikeView) finder.castView(view, R.id.dianzanview, "field 'likeView'");
        view = (View) finder.findRequiredView(source, R.id.share_wechat, "field 'shareWechat' and method 'onClick'");
         target.shareWechat = (LinearLayout) finder.castView(view, R.id.share_wechat, "field 'shareWechat'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.share_wechat_moments, "field 'shareWechatMoments' and method 'onClick'");
         target.shareWechatMoments = (LinearLayout) finder.castView(view, R.id.share_wechat_moments, "field 'shareWechatMoments'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.share_sina_weibo, "field 'shareSinaWeibo' and method 'onClick'");
         target.shareSinaWeibo = (LinearLayout) finder.castView(view, R.id.share_sina_weibo, "field 'shareSinaWeibo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.share_more, "field 'shareMore' and method 'onClick'");
         target.shareMore = (TextView) finder.castView(view, R.id.share_more, "field 'shareMore'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The id is panorama_layout while the field is mPanramaLayout; the assignment must use the
        // field's spelling as StopPlaceHeadView declares it.
        view = (View) finder.findRequiredView(source, R.id.panorama_layout, "field 'mPanramaLayout'");
         target.mPanramaLayout = (LinearLayout) finder.castView(view, R.id.panorama_layout, "field 'mPanramaLayout'");
    }

    @Override
    public void unbind(T target) {
          target.showp = null;
         target.parkname = null;
          target.typecode = null;
         target.pricetype = null;
         target.totalNum = null;
         target.emptyNum = null;
         target.distance = null;
         target.dayPrice = null;
         target.nightPrice = null;
         target.address = null;
         target.daohang = null;
         target.likeView = null;
         target.shareWechat = null;
         target.shareWechatMoments = null;
         target.shareSinaWeibo = null;
         target.shareMore = null;
         target.mPanramaLayout = null;
    }
}
