/*
 * Links every view field of the prize-mailing activity to its layout view by resource id, and
 * clears those fields again. bind looks up each of the twenty ids in the source through the Finder
 * and casts the result to the field's declared type. unbind nulls the same twenty fields so the
 * activity no longer holds its views.
 */
package com.jalrirex.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalrirex.app.R;
import com.jalrirex.view.LoadingView;

/**
 * The type parameter lets one binder serve the activity or any subclass of it. It assigns the
 * activity's package-private view fields directly, which works only because both classes sit in
 * the same package.
 */
public class Cdtv5GetAwardToMailActivity$$ViewBinder<T extends Cdtv5GetAwardToMailActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * source is the object the lookups run against, here the activity passed to ButterKnife.bind.
     * Each field needs one findRequiredView call followed by one castView call.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error quoting the description string when the id is
        // missing from the inflated layout, so every id listed here must exist in
        // act_cdtv5_get_award_mail. castView then checks that the view really has the field's
        // type.
        view = finder.findRequiredView(source, R.id.thumb, "field 'thumb'");
        target.thumb = (ImageView) finder.castView(view, R.id.thumb, "field 'thumb'");
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.source, "field 'source'");
        target.source = (TextView) finder.castView(view, R.id.source, "field 'source'");
        view = finder.findRequiredView(source, R.id.t1, "field 't1'");
        target.t1 = (LinearLayout) finder.castView(view, R.id.t1, "field 't1'");
        view = finder.findRequiredView(source, R.id.time, "field 'time'");
        target.time = (TextView) finder.castView(view, R.id.time, "field 'time'");
        view = finder.findRequiredView(source, R.id.t4, "field 't4'");
        target.t4 = (LinearLayout) finder.castView(view, R.id.t4, "field 't4'");
        view = finder.findRequiredView(source, R.id.noAddress, "field 'noAddress'");
        target.noAddress = (RelativeLayout) finder.castView(view, R.id.noAddress, "field 'noAddress'");
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = (TextView) finder.castView(view, R.id.name, "field 'name'");
        view = finder.findRequiredView(source, R.id.mobile, "field 'mobile'");
        target.mobile = (TextView) finder.castView(view, R.id.mobile, "field 'mobile'");
        view = finder.findRequiredView(source, R.id.address, "field 'address'");
        target.address = (TextView) finder.castView(view, R.id.address, "field 'address'");
        view = finder.findRequiredView(source, R.id.hasAwardAddress, "field 'hasAwardAddress'");
        target.hasAwardAddress = (LinearLayout) finder.castView(view, R.id.hasAwardAddress, "field 'hasAwardAddress'");
        view = finder.findRequiredView(source, R.id.contactBusiness, "field 'contactBusiness'");
        target.contactBusiness = (TextView) finder.castView(view, R.id.contactBusiness, "field 'contactBusiness'");
        view = finder.findRequiredView(source, R.id.getAward, "field 'getAward'");
        target.getAward = (TextView) finder.castView(view, R.id.getAward, "field 'getAward'");
        view = finder.findRequiredView(source, R.id.getSuccess, "field 'getSuccess'");
        target.getSuccess = (ImageView) finder.castView(view, R.id.getSuccess, "field 'getSuccess'");
        // The layout id is loading_view while the field is loadingView. The R constant names the
        // id and the description string names the field.
        view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
        target.loadingView = (LoadingView) finder.castView(view, R.id.loading_view, "field 'loadingView'");
        view = finder.findRequiredView(source, R.id.info, "field 'info'");
        target.info = (LinearLayout) finder.castView(view, R.id.info, "field 'info'");
        view = finder.findRequiredView(source, R.id.right, "field 'right'");
        target.right = (ImageView) finder.castView(view, R.id.right, "field 'right'");
        view = finder.findRequiredView(source, R.id.actTitle, "field 'actTitle'");
        target.actTitle = (TextView) finder.castView(view, R.id.actTitle, "field 'actTitle'");
        view = finder.findRequiredView(source, R.id.channel, "field 'channel'");
        target.channel = (TextView) finder.castView(view, R.id.channel, "field 'channel'");
        view = finder.findRequiredView(source, R.id.program, "field 'program'");
        target.program = (TextView) finder.castView(view, R.id.program, "field 'program'");
    }

    /**
     * Clears every field assigned in bind, in the same order. Once this runs, any access to these
     * views from the activity sees null.
     */
    @Override
    public void unbind(T target) {
        target.thumb = null;
        target.title = null;
        target.source = null;
        target.t1 = null;
        target.time = null;
        target.t4 = null;
        target.noAddress = null;
        target.name = null;
        target.mobile = null;
        target.address = null;
        target.hasAwardAddress = null;
        target.contactBusiness = null;
        target.getAward = null;
        target.getSuccess = null;
        target.loadingView = null;
        target.info = null;
        target.right = null;
        target.actTitle = null;
        target.channel = null;
        target.program = null;
    }
}
