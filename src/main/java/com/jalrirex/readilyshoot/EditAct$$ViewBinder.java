/*
 * Connects the eight widget fields of an EditAct to views in a layout source, found by resource
 * id, and detaches them again. bind looks up each view through the finder, then casts it to the
 * field's declared type before assigning it. unbind sets the same fields back to null. The pair
 * has to stay in step with the @Bind fields declared in EditAct.
 */
package com.jalrirex.readilyshoot;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalrirex.app.R;

// Generated code from Butter Knife. Do not modify!
public class EditAct$$ViewBinder<T extends com.jalrirex.readilyshoot.EditAct> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so a layout that lacks one of these ids fails
   * here. The quoted field text is only the label the finder uses when it reports that failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_adress, "field 'tvAdress'");
    target.tvAdress = finder.castView(view, R.id.tv_adress, "field 'tvAdress'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.tv_type, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.img_select, "field 'imgSelect'");
    target.imgSelect = finder.castView(view, R.id.img_select, "field 'imgSelect'");
    view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
    target.layout = finder.castView(view, R.id.layout, "field 'layout'");
    view = finder.findRequiredView(source, R.id.et_title, "field 'etTitle'");
    target.etTitle = finder.castView(view, R.id.et_title, "field 'etTitle'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.et_content, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.noScrollgridview, "field 'noScrollgridview'");
    target.noScrollgridview = finder.castView(view, R.id.noScrollgridview, "field 'noScrollgridview'");
    view = finder.findRequiredView(source, R.id.img_del_adress, "field 'imgDelAdress'");
    target.imgDelAdress = finder.castView(view, R.id.img_del_adress, "field 'imgDelAdress'");
  }

  /**
   * This clears exactly the fields that bind sets, so after it runs the activity holds no
   * references to the old views. Any field added to bind must also be nulled here.
   */
  @Override public void unbind(T target) {
    target.tvAdress = null;
    target.tvType = null;
    target.imgSelect = null;
    target.layout = null;
    target.etTitle = null;
    target.etContent = null;
    target.noScrollgridview = null;
    target.imgDelAdress = null;
  }
}
