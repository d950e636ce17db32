/*
 * Generated ButterKnife binder for ContentListActivity's title: bind requires R.id.title in the
 * layout and casts it to TextView, and unbind clears the field.
 */
package com.jalrirex.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalrirex.app.R;

public class ContentListActivity$$ViewBinder<T extends ContentListActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
    }

    @Override public void unbind(T target) {
        target.title = null;
    }
}
