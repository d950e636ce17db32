/*
 * Connects DetailBottomView3's five annotated fields (share, refresh, back and close buttons and
 * the bottom layout) to the matching views in a source. findRequiredView fails at once if an id is
 * absent. unbind sets all five back to null, after which the bar's setters would dereference null.
 */
package com.jalrirex.view;

import android.view.View;

import butterknife.ButterKnife;

import com.jalrirex.app.R;

public class DetailBottomView3$$ViewBinder<T extends DetailBottomView3> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted name is used only in the failure message when share_btn cannot be found or
        // cast.
        view = finder.findRequiredView(source, R.id.share_btn, "field 'shareBtn'");
        target.shareBtn = finder.castView(view, R.id.share_btn, "field 'shareBtn'");
        view = finder.findRequiredView(source, R.id.refresh_btn, "field 'refreshBtn'");
        target.refreshBtn = finder.castView(view, R.id.refresh_btn, "field 'refreshBtn'");
        view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
        target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
        view = finder.findRequiredView(source, R.id.bottom_layout, "field 'bottomLayout'");
        target.bottomLayout = finder.castView(view, R.id.bottom_layout, "field 'bottomLayout'");
        view = finder.findRequiredView(source, R.id.close_btn, "field 'closeBtn'");
        target.closeBtn = finder.castView(view, R.id.close_btn, "field 'closeBtn'");
    }

    @Override
    public void unbind(T target) {
        target.shareBtn = null;
        target.refreshBtn = null;
        target.backBtn = null;
        target.bottomLayout = null;
        target.closeBtn = null;
    }
}
