/*
 * Binds the list, back button and loading view of TravelTipsActivity by resource id and clears
 * them again on unbind. Each lookup uses findRequiredView, so a missing id fails with the quoted
 * field description. Clicks on the back button go through a DebouncingOnClickListener, which drops
 * rapid repeats, to the target's onClick.
 */
package com.dralezo.activity.traveltips;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrirex.app.R;
import com.jalrirex.view.LoadingView;

public class TravelTipsActivity$$ViewBinder<T extends TravelTipsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.isshowtraffical, "field 'isshowtraffical'");
        target.isshowtraffical = (ListView) finder.castView(view, R.id.isshowtraffical, "field 'isshowtraffical'");
        view = (View) finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
        target.btnBack = (ImageView) finder.castView(view, R.id.btn_back, "field 'btnBack'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The loading view is bound last, so a failed lookup here leaves the list and back button
        // fields already assigned.
        view = (View) finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
        target.mLoadingView = (LoadingView) finder.castView(view, R.id.loading_view, "field 'mLoadingView'");
    }

    @Override
    public void unbind(T t) {
        t.isshowtraffical = null;
        t.btnBack = null;
        t.mLoadingView = null;
    }
}
