/*
 * Generated ButterKnife binder for the video list activity: bind finds the required title view and
 * casts it into target.title, and unbind clears that field again.
 */
package com.jalrirex.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalrirex.app.R;

/**
 * Binder for butterknife
 */
public class Cdtv5VideoListActivity$$ViewBinder<T extends Cdtv5VideoListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        //通过finder的核心方法将view注入到对应的target属性
        View view;
        view = (View) finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
    }
    @Override
    public void unbind(T target) {
        // Nulling the field drops the activity's reference to the view.
        target.title = null;
    }
}
