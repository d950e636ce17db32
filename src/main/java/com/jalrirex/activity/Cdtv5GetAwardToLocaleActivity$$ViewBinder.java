/*
 * Binds the activity's fifteen view fields to views from its inflated layout, then clears them
 * again on unbind. bind looks up each view by resource id through the Finder, which resolves ids
 * against the given source, and casts it to the field's declared type. unbind sets the same fields
 * to null so the activity no longer holds the views.
 */
package com.jalrirex.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalrirex.app.R;
import com.jalrirex.view.LoadingView;

public class Cdtv5GetAwardToLocaleActivity$$ViewBinder<T extends Cdtv5GetAwardToLocaleActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required: if an id is missing from the layout, ButterKnife fails here with a
   * message built from the quoted field description, instead of leaving the field null. The
   * description uses the Java field name, so way_text is reported as wayText.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The one local is reused for every lookup. Each pair of lines finds a view and then assigns
    // its typed cast to the target.
    View view;
    view = finder.findRequiredView(source, R.id.thumb, "field 'thumb'");
    target.thumb = finder.castView(view, R.id.thumb, "field 'thumb'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.source, "field 'source'");
    target.source = finder.castView(view, R.id.source, "field 'source'");
    view = finder.findRequiredView(source, R.id.t1, "field 't1'");
    target.t1 = finder.castView(view, R.id.t1, "field 't1'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.t4, "field 't4'");
    target.t4 = finder.castView(view, R.id.t4, "field 't4'");
    view = finder.findRequiredView(source, R.id.info, "field 'info'");
    target.info = finder.castView(view, R.id.info, "field 'info'");
    view = finder.findRequiredView(source, R.id.way_text, "field 'wayText'");
    target.wayText = finder.castView(view, R.id.way_text, "field 'wayText'");
    view = finder.findRequiredView(source, R.id.code, "field 'code'");
    target.code = finder.castView(view, R.id.code, "field 'code'");
    view = finder.findRequiredView(source, R.id.notice, "field 'notice'");
    target.notice = finder.castView(view, R.id.notice, "field 'notice'");
    view = finder.findRequiredView(source, R.id.getSuccess, "field 'getSuccess'");
    target.getSuccess = finder.castView(view, R.id.getSuccess, "field 'getSuccess'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loading_view, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.actTitle, "field 'actTitle'");
    target.actTitle = finder.castView(view, R.id.actTitle, "field 'actTitle'");
    view = finder.findRequiredView(source, R.id.channel, "field 'channel'");
    target.channel = finder.castView(view, R.id.channel, "field 'channel'");
    view = finder.findRequiredView(source, R.id.program, "field 'program'");
    target.program = finder.castView(view, R.id.program, "field 'program'");
  }

  /**
   * This must list the same fields that bind sets; any field left out here would keep its view
   * after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.thumb = null;
    target.title = null;
    target.source = null;
    target.t1 = null;
    target.time = null;
    target.t4 = null;
    target.info = null;
    target.wayText = null;
    target.code = null;
    target.notice = null;
    target.getSuccess = null;
    target.loadingView = null;
    target.actTitle = null;
    target.channel = null;
    target.program = null;
  }
}
