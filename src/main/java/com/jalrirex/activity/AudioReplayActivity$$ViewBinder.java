/*
 * Looks up each view that the activity's @Bind fields need by resource id, casts it to the field's
 * declared type and assigns it, and unbind clears the same fourteen fields. ButterKnife.bind(this)
 * in the activity's onCreate runs bind against the inflated layout, so the layout must already be
 * set. Every field is therefore filled before the activity's own setup reads it.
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

/**
 * T is bounded by the activity so the binder can write its package-private fields directly, which
 * compiles only because both types share this package.
 */
public class AudioReplayActivity$$ViewBinder<T extends AudioReplayActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView throws when the id is absent from the source, and the description string
     * names the field in that error. castView throws when the found view is not of the field's
     * type. A layout change that drops or retypes one of these ids therefore breaks binding at
     * startup rather than leaving a null field.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The single local view is reused for each lookup, and each pair of lines resolves one id
        // and assigns one field.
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
        view = finder.findRequiredView(source, R.id.seekbar1, "field 'seekBar'");
        target.seekBar = (SeekBar) finder.castView(view, R.id.seekbar1, "field 'seekBar'");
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
     * Nulls every field set in bind so the views are no longer reachable through the target, and
     * any field added to bind needs a matching line here.
     */
    @Override public void unbind(T target) {
        target.main = null;
        target.headIcon = null;
        target.infoOperating = null;
        target.play = null;
        target.tvTimecurrent1 = null;
        target.seekBar = null;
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
