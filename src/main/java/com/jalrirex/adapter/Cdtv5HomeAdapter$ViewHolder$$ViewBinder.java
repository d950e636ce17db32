/*
 * Binds the twelve views of one Cdtv5HomeAdapter item row to its ViewHolder fields, and releases
 * them again. bind looks up each id in the source through the ButterKnife Finder and casts the
 * view to the field's declared type. unbind sets the same fields back to null. ButterKnife.bind in
 * the ViewHolder constructor uses this binder, so the ids and field names here have to match the
 * @Bind annotations on that holder.
 */
package com.jalrirex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalrirex.app.R;

public class Cdtv5HomeAdapter$ViewHolder$$ViewBinder<T extends Cdtv5HomeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Any id missing from the inflated item layout makes findRequiredView fail at once, before later
   * fields are set. The quoted text only appears in that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each pair of lines first finds the view, then casts it. A view whose type differs from the
    // field, such as a TextView bound to an ImageView field, fails in castView.
    view = finder.findRequiredView(source, R.id.middle_image_view, "field 'middleImageView'");
    target.middleImageView = finder.castView(view, R.id.middle_image_view, "field 'middleImageView'");
    view = finder.findRequiredView(source, R.id.p_icon, "field 'pIcon'");
    target.pIcon = finder.castView(view, R.id.p_icon, "field 'pIcon'");
    view = finder.findRequiredView(source, R.id.p_title, "field 'pTitle'");
    target.pTitle = finder.castView(view, R.id.p_title, "field 'pTitle'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.begin_btn, "field 'beginBtn'");
    target.beginBtn = finder.castView(view, R.id.begin_btn, "field 'beginBtn'");
    view = finder.findRequiredView(source, R.id.type_video, "field 'typeVideo'");
    target.typeVideo = finder.castView(view, R.id.type_video, "field 'typeVideo'");
    view = finder.findRequiredView(source, R.id.type_pic, "field 'typePic'");
    target.typePic = finder.castView(view, R.id.type_pic, "field 'typePic'");
    view = finder.findRequiredView(source, R.id.type_audio, "field 'typeAudio'");
    target.typeAudio = finder.castView(view, R.id.type_audio, "field 'typeAudio'");
    view = finder.findRequiredView(source, R.id.type_layout, "field 'typeLayout'");
    target.typeLayout = finder.castView(view, R.id.type_layout, "field 'typeLayout'");
    view = finder.findRequiredView(source, R.id.come_from, "field 'comeFrom'");
    target.comeFrom = finder.castView(view, R.id.come_from, "field 'comeFrom'");
    view = finder.findRequiredView(source, R.id.over_time, "field 'overTime'");
    target.overTime = finder.castView(view, R.id.over_time, "field 'overTime'");
    view = finder.findRequiredView(source, R.id.type_topic, "field 'typeTopic'");
    target.typeTopic = finder.castView(view, R.id.type_topic, "field 'typeTopic'");
  }

  /**
   * Clears exactly the twelve fields that bind assigns, so the holder no longer references the
   * row's views.
   */
  @Override public void unbind(T target) {
    target.middleImageView = null;
    target.pIcon = null;
    target.pTitle = null;
    target.titleTv = null;
    target.beginBtn = null;
    target.typeVideo = null;
    target.typePic = null;
    target.typeAudio = null;
    target.typeLayout = null;
    target.comeFrom = null;
    target.overTime = null;
    target.typeTopic = null;
  }
}
