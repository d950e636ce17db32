/*
 * Copies six views out of the inflated AticleHeadView layout into that view's package-private
 * fields, and clears them again. bind looks up each id with findRequiredView, then castView
 * converts the result to the field's declared type. The quoted field name only appears in
 * ButterKnife's error message when a lookup or cast fails. unbind nulls the same six fields, so
 * the target stops holding those views.
 */
package com.jalrirex.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalrirex.app.R;

public class AticleHeadView$$ViewBinder<T extends AticleHeadView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes two calls. The lookup fails when the id is absent from source, and the cast
    // then checks the view against the field type, so an id wired to the wrong widget class fails
    // here at bind time.
    view = finder.findRequiredView(source, R.id.publisher_header_img, "field 'publisherHeaderImg'");
    target.publisherHeaderImg = finder.castView(view, R.id.publisher_header_img, "field 'publisherHeaderImg'");
    view = finder.findRequiredView(source, R.id.publisher_nickname_txt, "field 'publisherNicknameTxt'");
    target.publisherNicknameTxt = finder.castView(view, R.id.publisher_nickname_txt, "field 'publisherNicknameTxt'");
    view = finder.findRequiredView(source, R.id.publish_date, "field 'tvPublishDate'");
    target.tvPublishDate = finder.castView(view, R.id.publish_date, "field 'tvPublishDate'");
    view = finder.findRequiredView(source, R.id.publish_content_txt, "field 'publishContentTxt'");
    target.publishContentTxt = finder.castView(view, R.id.publish_content_txt, "field 'publishContentTxt'");
    view = finder.findRequiredView(source, R.id.publish_content_img_grid, "field 'publishContentImgGrid'");
    target.publishContentImgGrid = finder.castView(view, R.id.publish_content_img_grid, "field 'publishContentImgGrid'");
    view = finder.findRequiredView(source, R.id.img_adopted, "field 'imgAdopted'");
    target.imgAdopted = finder.castView(view, R.id.img_adopted, "field 'imgAdopted'");
  }

  @Override public void unbind(T target) {
    target.publisherHeaderImg = null;
    target.publisherNicknameTxt = null;
    target.tvPublishDate = null;
    target.publishContentTxt = null;
    target.publishContentImgGrid = null;
    target.imgAdopted = null;
  }
}
