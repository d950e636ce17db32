/*
 * Connects the twelve ButterKnife-annotated fields of DetailBottomView to the views with matching
 * resource ids inside a given source, and clears them again. bind has to run before any
 * DetailBottomView method that touches these fields. unbind drops the same references.
 * findRequiredView and castView make binding fail at once if an id is missing from the layout or
 * has the wrong widget type, rather than leaving a field null.
 */
package com.jalrirex.view;

import android.view.View;

import butterknife.ButterKnife;

import com.jalrirex.app.R;

public class DetailBottomView$$ViewBinder<T extends DetailBottomView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One reused local holds each looked-up view only until it is cast and stored in its
        // field.
        View view;
        // The quoted text names the target field, so a failure message points to the field whose
        // id was not found.
        view = finder.findRequiredView(source, R.id.divier, "field 'divier'");
        // castView converts the plain View to the field's declared type, so a TextView field gets
        // a TextView.
        target.divier = finder.castView(view, R.id.divier, "field 'divier'");
        view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
        target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
        view = finder.findRequiredView(source, R.id.user_image, "field 'userImage'");
        target.userImage = finder.castView(view, R.id.user_image, "field 'userImage'");
        view = finder.findRequiredView(source, R.id.rl_comment, "field 'rlComment'");
        target.rlComment = finder.castView(view, R.id.rl_comment, "field 'rlComment'");
        view = finder.findRequiredView(source, R.id.comment_count, "field 'commentCount'");
        target.commentCount = finder.castView(view, R.id.comment_count, "field 'commentCount'");
        view = finder.findRequiredView(source, R.id.fl_comment, "field 'flComment'");
        target.flComment = finder.castView(view, R.id.fl_comment, "field 'flComment'");
        view = finder.findRequiredView(source, R.id.img_like, "field 'imgLike'");
        target.imgLike = finder.castView(view, R.id.img_like, "field 'imgLike'");
        view = finder.findRequiredView(source, R.id.img_share, "field 'imgShare'");
        target.imgShare = finder.castView(view, R.id.img_share, "field 'imgShare'");
        view = finder.findRequiredView(source, R.id.not_topic, "field 'notTopic'");
        target.notTopic = finder.castView(view, R.id.not_topic, "field 'notTopic'");
        view = finder.findRequiredView(source, R.id.image_praise, "field 'imagePraise'");
        target.imagePraise = finder.castView(view, R.id.image_praise, "field 'imagePraise'");
        view = finder.findRequiredView(source, R.id.praise_count, "field 'praiseCount'");
        target.praiseCount = finder.castView(view, R.id.praise_count, "field 'praiseCount'");
        view = finder.findRequiredView(source, R.id.praise_layout, "field 'praiseLayout'");
        target.praiseLayout = finder.castView(view, R.id.praise_layout, "field 'praiseLayout'");
    }

    @Override
    public void unbind(T target) {
        // Setting every field to null here means a later call to a DetailBottomView setter would
        // throw NullPointerException until bind runs again.
        target.divier = null;
        target.backBtn = null;
        target.userImage = null;
        target.rlComment = null;
        target.commentCount = null;
        target.flComment = null;
        target.imgLike = null;
        target.imgShare = null;
        target.notTopic = null;
        target.imagePraise = null;
        target.praiseCount = null;
        target.praiseLayout = null;
    }
}
