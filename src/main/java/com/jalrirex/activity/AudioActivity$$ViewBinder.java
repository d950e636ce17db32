/*
 * Connects the views of the audio screen's layout to the matching fields of an AudioActivity, and
 * clears them again. When AudioActivity calls ButterKnife.bind(this), bind receives the activity
 * as its target. Each field is looked up by resource id, checked against its declared type and
 * assigned, so the activity can use the fields directly afterwards. unbind drops the same fourteen
 * references.
 */
package com.jalrirex.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalrirex.app.R;
import com.jalrirex.view.DetailBottomView;
import com.jalrirex.view.LoadingView;
import com.jalrirex.view.ScrollListView;
import com.chanven.lib.cptr.PtrClassicFrameLayout;

public class AudioActivity$$ViewBinder<T extends AudioActivity> implements ButterKnife.ViewBinder<T> {

	/**
	 * Each id is resolved with findRequiredView. A layout that lacks any of these ids makes
	 * binding fail, with the quoted field name in the message, instead of leaving a null field.
	 * castView then checks the found view against the field's type. The single local view is
	 * reused for every lookup.
	 */
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The root container is bound first. AudioActivity reads its bottom edge when it computes
		// the scroll to the comment area.
		view = finder.findRequiredView(source, R.id.main, "field 'main'");
		target.main = (RelativeLayout) finder.castView(view, R.id.main, "field 'main'");
		view = finder.findRequiredView(source, R.id.head_icon, "field 'headIcon'");
		target.headIcon = (ImageView) finder.castView(view, R.id.head_icon, "field 'headIcon'");
		view = finder.findRequiredView(source, R.id.infoOperating, "field 'infoOperating'");
		target.infoOperating = (ImageView) finder.castView(view, R.id.infoOperating, "field 'infoOperating'");
		view = finder.findRequiredView(source, R.id.play, "field 'play'");
		target.play = (ImageView) finder.castView(view, R.id.play, "field 'play'");
		view = finder.findRequiredView(source, R.id.tv_timecurrent1, "field 'tvTimecurrent1'");
		target.tvTimecurrent1 = (TextView) finder.castView(view, R.id.tv_timecurrent1, "field 'tvTimecurrent1'");
		view = finder.findRequiredView(source, R.id.seekbar1, "field 'seekbar1'");
		target.seekbar1 = (SeekBar) finder.castView(view, R.id.seekbar1, "field 'seekbar1'");
		view = finder.findRequiredView(source, R.id.tv_time_total1, "field 'tvTimeTotal1'");
		target.tvTimeTotal1 = (TextView) finder.castView(view, R.id.tv_time_total1, "field 'tvTimeTotal1'");
		view = finder.findRequiredView(source, R.id.linearLayout_c, "field 'linearLayoutC'");
		target.linearLayoutC = (RelativeLayout) finder.castView(view, R.id.linearLayout_c, "field 'linearLayoutC'");
		view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
		target.listView = (ScrollListView) finder.castView(view, R.id.list_view, "field 'listView'");
		view = finder.findRequiredView(source, R.id.list_view_frame, "field 'ptrFrameLayout'");
		target.ptrFrameLayout = (PtrClassicFrameLayout) finder.castView(view, R.id.list_view_frame, "field 'ptrFrameLayout'");
		view = finder.findRequiredView(source, R.id.detail_bottom_view, "field 'detailBottomView'");
		target.detailBottomView = (DetailBottomView) finder.castView(view, R.id.detail_bottom_view, "field 'detailBottomView'");
		view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
		target.loadingView = (LoadingView) finder.castView(view, R.id.loading_view, "field 'loadingView'");
		view = finder.findRequiredView(source, R.id.comment_title_layout, "field 'commentTitleLayout'");
		target.commentTitleLayout = (LinearLayout) finder.castView(view, R.id.comment_title_layout, "field 'commentTitleLayout'");
		view = finder.findRequiredView(source, R.id.comment_type_title_txt, "field 'mCommentTypeTitleTxt'");
		target.mCommentTypeTitleTxt = (TextView) finder.castView(view, R.id.comment_type_title_txt, "field 'mCommentTypeTitleTxt'");
	}

	/**
	 * Sets each bound field back to null so the activity stops holding the views. Every field
	 * assigned in bind must also be cleared here.
	 */
	@Override
	public void unbind(T target) {
		target.main = null;
		target.headIcon = null;
		target.infoOperating = null;
		target.play = null;
		target.tvTimecurrent1 = null;
		target.seekbar1 = null;
		target.tvTimeTotal1 = null;
		target.linearLayoutC = null;
		target.listView = null;
		target.ptrFrameLayout = null;
		target.detailBottomView = null;
		target.loadingView = null;
		target.commentTitleLayout = null;
		target.mCommentTypeTitleTxt = null;
	}
}
