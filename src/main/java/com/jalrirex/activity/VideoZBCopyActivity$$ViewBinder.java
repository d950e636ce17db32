/*
 * Connects the fields of a VideoZBCopyActivity to the views of its inflated layout, and
 * disconnects them again. bind looks up each view by resource id through the Finder and casts it
 * to the field's declared type. unbind nulls the same fourteen fields. bind must run after the
 * content view is set, which the activity does right after setContentView. The fields must stay
 * non-private so this separate class can assign them.
 */
package com.jalrirex.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalrirex.app.R;
import com.jalrirex.view.DetailBottomView;
import com.jalrirex.view.LoadingView;
import com.jalrirex.view.ScrollListView;
import com.chanven.lib.cptr.PtrClassicFrameLayout;

/**
 * The type bound lets bind and unbind write the activity's package-private view fields directly
 * through the target.
 */
public class VideoZBCopyActivity$$ViewBinder<T extends VideoZBCopyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup here is required, so a missing id makes the Finder fail with the quoted field
    // description rather than leave the field null. main needs no cast because the field is a
    // plain View.
    view = (View) finder.findRequiredView(source, R.id.main, "field 'main'");
    target.main = view;
    view = (View) finder.findRequiredView(source, R.id.act_bg, "field 'actBg'");
    // castView turns the found View into the field's widget type. If the view has another type,
    // the error reports the same id and field description.
    target.actBg = (ImageView) finder.castView(view, R.id.act_bg, "field 'actBg'");
    view = (View) finder.findRequiredView(source, R.id.live_time, "field 'liveTime'");
    target.liveTime = (TextView) finder.castView(view, R.id.live_time, "field 'liveTime'");
    view = (View) finder.findRequiredView(source, R.id.live_time_countdown, "field 'liveTimeCountdown'");
    target.liveTimeCountdown = (TextView) finder.castView(view, R.id.live_time_countdown, "field 'liveTimeCountdown'");
    view = (View) finder.findRequiredView(source, R.id.not_start, "field 'notStart'");
    target.notStart = (LinearLayout) finder.castView(view, R.id.not_start, "field 'notStart'");
    view = (View) finder.findRequiredView(source, R.id.live_over, "field 'liveOver'");
    target.liveOver = (TextView) finder.castView(view, R.id.live_over, "field 'liveOver'");
    view = (View) finder.findRequiredView(source, R.id.act_live, "field 'actLive'");
    target.actLive = (RelativeLayout) finder.castView(view, R.id.act_live, "field 'actLive'");
    view = (View) finder.findRequiredView(source, R.id.video_panel_container, "field 'videoContainer'");
    target.videoContainer = (RelativeLayout) finder.castView(view, R.id.video_panel_container, "field 'videoContainer'");
    view = (View) finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = (ScrollListView) finder.castView(view, R.id.list_view, "field 'listView'");
    view = (View) finder.findRequiredView(source, R.id.list_view_frame, "field 'ptrFrameLayout'");
    // The pull-to-refresh frame and the app's own list, bottom bar and loading views are bound the
    // same way as the platform widgets above.
    target.ptrFrameLayout = (PtrClassicFrameLayout) finder.castView(view, R.id.list_view_frame, "field 'ptrFrameLayout'");
    view = (View) finder.findRequiredView(source, R.id.detail_bottom_view, "field 'detailBottomView'");
    target.detailBottomView = (DetailBottomView) finder.castView(view, R.id.detail_bottom_view, "field 'detailBottomView'");
    view = (View) finder.findRequiredView(source, R.id.zb_loading_view, "field 'mLoadingView'");
    target.mLoadingView = (LoadingView) finder.castView(view, R.id.zb_loading_view, "field 'mLoadingView'");
    view = (View) finder.findRequiredView(source, R.id.comment_title_layout, "field 'commentTitleLayout'");
    target.commentTitleLayout = (LinearLayout) finder.castView(view, R.id.comment_title_layout, "field 'commentTitleLayout'");
    view = (View) finder.findRequiredView(source, R.id.comment_type_title_txt, "field 'mCommentTypeTitleTxt'");
    target.mCommentTypeTitleTxt = (TextView) finder.castView(view, R.id.comment_type_title_txt, "field 'mCommentTypeTitleTxt'");
  }

  /**
   * Undoes bind by clearing every field it set, so the activity stops holding references to its
   * views once unbound.
   */
  @Override
  public void unbind(T target) {
    target.main = null;
    target.actBg = null;
    target.liveTime = null;
    target.liveTimeCountdown = null;
    target.notStart = null;
    target.liveOver = null;
    target.actLive = null;
    target.videoContainer = null;
    target.listView = null;
    target.ptrFrameLayout = null;
    target.detailBottomView = null;
    target.mLoadingView = null;
    target.commentTitleLayout = null;
    target.mCommentTypeTitleTxt = null;
  }
}
