/*
 * Looks up the required R.id.image_view in the source, casts it to ImageView and assigns it to the
 * target's imageView field; unbind sets that field back to null.
 */
package com.jalrirex.view;

import android.view.View;

import butterknife.ButterKnife;

import com.jalrirex.app.R;

/**
 * Binds the views of {@link SingleLiveView}.
 */
public class SingleLiveView$$ViewBinder<T extends com.jalrirex.view.SingleLiveView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.image_view, "field 'imageView'");
    target.imageView = (android.widget.ImageView) finder.castView(view, R.id.image_view, "field 'imageView'");
  }

  @Override public void unbind(T target) {
    target.imageView = null;
  }
}
