/*
 * Connects DialogAct's annotated fields and handlers to the views in its layout. bind looks up
 * each required view by id and casts it into the matching field. For the three buttons it also
 * attaches a click listener and a long-click listener that call DialogAct's handler methods.
 * unbind nulls every field so the activity no longer holds the views. bind must run after the
 * content view is set, since every lookup is required.
 */
package com.jalrirex.view.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrirex.app.R;

/**
 * The type parameter lets any subclass of DialogAct reuse the same binder.
 */
public class DialogAct$$ViewBinder<T extends DialogAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and handlers; findRequiredView puts it into the error
    // it raises when the id is absent from the source.
    view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
    target.layout = finder.castView(view, R.id.layout, "field 'layout'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.message, "field 'message'");
    target.message = finder.castView(view, R.id.message, "field 'message'");
    view = finder.findRequiredView(source, R.id.single_line, "field 'singleLine'");
    target.singleLine = finder.castView(view, R.id.single_line, "field 'singleLine'");
    view = finder.findRequiredView(source, R.id.second_line, "field 'secondLine'");
    target.secondLine = finder.castView(view, R.id.second_line, "field 'secondLine'");
    view = finder.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn', method 'onCancelBtnClick', and method 'onCancelBtnLongClick'");
    target.cancelBtn = finder.castView(view, R.id.cancel_btn, "field 'cancelBtn'");
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a quick double tap calls onCancelBtnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCancelBtnClick(
        );
      }
    });
    // The handler's boolean tells Android whether the long press was consumed; true keeps a click
    // from also firing on release.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View p0) {
        return target.onCancelBtnLongClick(
        );
      }
    });
    view = finder.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn', method 'onConfirmBtnClick', and method 'onConfirmBtnLongClick'");
    target.confirmBtn = finder.castView(view, R.id.confirm_btn, "field 'confirmBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onConfirmBtnClick(
        );
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View p0) {
        return target.onConfirmBtnLongClick(
        );
      }
    });
    view = finder.findRequiredView(source, R.id.neutral_btn, "field 'neutralBtn', method 'onNeutralBtnClick', and method 'onNeutralBtnLongClick'");
    target.neutralBtn = finder.castView(view, R.id.neutral_btn, "field 'neutralBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNeutralBtnClick(
        );
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View p0) {
        return target.onNeutralBtnLongClick(
        );
      }
    });
  }

  /**
   * Only the fields are cleared; listeners attached in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.layout = null;
    target.title = null;
    target.message = null;
    target.singleLine = null;
    target.secondLine = null;
    target.cancelBtn = null;
    target.confirmBtn = null;
    target.neutralBtn = null;
  }
}
