/*
 * Binds ConListAdapter.TopicViewHolder with ButterKnife. bind looks up each bound id in the source
 * through the Finder, casts the view to the field's type and assigns it. unbind sets all nine
 * fields back to null. findRequiredView fails with the given field description when an id is
 * missing, so every id listed here must exist in the layout passed to ButterKnife.bind.
 */
package com.jalrirex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalrirex.app.R;

public class ConListAdapter$TopicViewHolder$$ViewBinder<T extends ConListAdapter.TopicViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string argument names the target field so a failed lookup can say which binding broke.
    view = finder.findRequiredView(source, R.id.image_title_tv, "field 'imageTitleTv'");
    target.imageTitleTv = finder.castView(view, R.id.image_title_tv, "field 'imageTitleTv'");
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.image_linearLayout, "field 'imageLinearLayout'");
    target.imageLinearLayout = finder.castView(view, R.id.image_linearLayout, "field 'imageLinearLayout'");
    view = finder.findRequiredView(source, R.id.type, "field 'type'");
    target.type = finder.castView(view, R.id.type, "field 'type'");
    view = finder.findRequiredView(source, R.id.type2, "field 'type2'");
    target.type2 = finder.castView(view, R.id.type2, "field 'type2'");
    view = finder.findRequiredView(source, R.id.type3, "field 'type3'");
    target.type3 = finder.castView(view, R.id.type3, "field 'type3'");
    view = finder.findRequiredView(source, R.id.type_topic, "field 'typeTopic'");
    target.typeTopic = finder.castView(view, R.id.type_topic, "field 'typeTopic'");
    view = finder.findRequiredView(source, R.id.copyfrom, "field 'copyfrom'");
    target.copyfrom = finder.castView(view, R.id.copyfrom, "field 'copyfrom'");
    // line is declared as a plain View, so the found view is assigned without castView.
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
  }

  @Override public void unbind(T target) {
    // Clearing the fields drops the holder's references to the row's views.
    target.imageTitleTv = null;
    target.imageView = null;
    target.imageLinearLayout = null;
    target.type = null;
    target.type2 = null;
    target.type3 = null;
    target.typeTopic = null;
    target.copyfrom = null;
    target.line = null;
  }
}
