/*
 * Binds the five view fields of an ItemImgSelectAdapter holder by id through ButterKnife's Finder,
 * and nulls them in unbind so the holder drops its view references.
 */
package com.jalrirex.readilyshoot.adpter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalrirex.app.R;

public class ItemImgSelectAdapter$ImgViewHolder$$ViewBinder<T extends com.jalrirex.readilyshoot.adpter.ItemImgSelectAdapter.ImgViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when an id is missing from the item layout, so each id here must
        // exist there; the quoted string names the field in that error.
        view = finder.findRequiredView(source, R.id.img, "field 'img'");
        target.img = finder.castView(view, R.id.img, "field 'img'");
        view = finder.findRequiredView(source, R.id.img_del, "field 'imgDel'");
        target.imgDel = finder.castView(view, R.id.img_del, "field 'imgDel'");
        view = finder.findRequiredView(source, R.id.tv_progress, "field 'tvProgress'");
        target.tvProgress = finder.castView(view, R.id.tv_progress, "field 'tvProgress'");
        view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
        // layout and imgVideoFlag are plain View fields, so they are assigned without castView.
        target.layout = view;
        view = finder.findRequiredView(source, R.id.img_video_flag, "field 'imgVideoFlag'");
        target.imgVideoFlag = view;
    }

    @Override
    public void unbind(T target) {
        target.img = null;
        target.imgDel = null;
        target.tvProgress = null;
        target.layout = null;
		target.imgVideoFlag = null;
    }
}
