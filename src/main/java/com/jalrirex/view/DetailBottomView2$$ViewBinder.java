/*
 * Connects DetailBottomView2's four annotated fields (back button, avatar image, text and comment
 * layout) to the matching views in a source. Binding fails at once if an id is missing or has the
 * wrong widget type. unbind clears the same four fields.
 */
package com.jalrirex.view;

import android.view.View;

import butterknife.ButterKnife;

import com.jalrirex.app.R;

public class DetailBottomView2$$ViewBinder<T extends DetailBottomView2> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
        target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
        view = finder.findRequiredView(source, R.id.user_image, "field 'userImage'");
        target.userImage = finder.castView(view, R.id.user_image, "field 'userImage'");
        view = finder.findRequiredView(source, R.id.v_b_clicktext, "field 'vBClicktext'");
        target.vBClicktext = finder.castView(view, R.id.v_b_clicktext, "field 'vBClicktext'");
        view = finder.findRequiredView(source, R.id.comment_layout, "field 'commentLayout'");
        target.commentLayout = finder.castView(view, R.id.comment_layout, "field 'commentLayout'");
    }

    /**
     * After this runs, DetailBottomView2 methods that touch these fields would hit null references
     * until it is bound again.
     */
    @Override
    public void unbind(T target) {
        target.backBtn = null;
        target.userImage = null;
        target.vBClicktext = null;
        target.commentLayout = null;
    }
}
