/*
 * Binds the type picker row's single TextView by id through ButterKnife, failing if R.id.tv_name
 * is absent from the row, and nulls it on unbind.
 */
package com.jalrirex.readilyshoot.adpter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalrirex.app.R;

public class ReadliyTypeSelctAdapter$ViewHolder$$ViewBinder<T extends com.jalrirex.readilyshoot.adpter.ReadliyTypeSelctAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    }

    @Override
    public void unbind(T target) {
        target.tvName = null;
    }
}
