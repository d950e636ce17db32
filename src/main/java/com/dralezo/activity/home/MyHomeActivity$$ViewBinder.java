/*
 * Wires MyHomeActivity's layout to its fields and its click handler. bind looks up each required
 * view by resource id in source, casts it to the field's declared type and stores it on the
 * target. It gives the seven clickable views a debouncing listener that forwards to
 * target.onClick. unbind clears the eleven view fields. bind must run after the content view
 * exists, because findRequiredView fails when an id is missing from source.
 */
package com.dralezo.activity.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrirex.app.R;
import com.jalrirex.view.LoadingView;

public class MyHomeActivity$$ViewBinder<T extends MyHomeActivity> implements
		ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The description string is used only in the error raised when the view is missing or has
		// the wrong type, so it names the field and the method that the view serves.
		view = finder.findRequiredView(source, R.id.addressbyhome,
				"field 'addressbyhome'");
		target.addressbyhome = finder.castView(view, R.id.addressbyhome,
				"field 'addressbyhome'");
		view = finder.findRequiredView(source, R.id.home_add,
				"field 'homeAdd' and method 'onClick'");
		target.homeAdd = finder.castView(view, R.id.home_add, "field 'homeAdd'");
		// DebouncingOnClickListener ignores a click that arrives before the previous one has been
		// handled and re-enabled on the main thread, so a quick double tap reaches onClick once;
		// every listener calls the same target.onClick, which tells views apart by id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.addressbywork,
				"field 'addressbywork'");
		target.addressbywork = finder.castView(view, R.id.addressbywork,
				"field 'addressbywork'");
		view = finder.findRequiredView(source, R.id.work_add,
				"field 'workAdd' and method 'onClick'");
		target.workAdd = finder
				.castView(view, R.id.work_add, "field 'workAdd'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.home_del,
				"field 'homeDel' and method 'onClick'");
		target.homeDel = finder.castView(view, R.id.home_del, "field 'homeDel'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.home_bianji,
				"field 'homeBianji' and method 'onClick'");
		target.homeBianji = finder.castView(view, R.id.home_bianji,
				"field 'homeBianji'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.home_lay, "field 'homeLay'");
		target.homeLay = finder.castView(view, R.id.home_lay, "field 'homeLay'");
		view = finder.findRequiredView(source, R.id.work_del,
				"field 'workDel' and method 'onClick'");
		target.workDel = finder.castView(view, R.id.work_del, "field 'workDel'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.work_bianji,
				"field 'workBianji' and method 'onClick'");
		target.workBianji = finder.castView(view, R.id.work_bianji,
				"field 'workBianji'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.work_lay, "field 'workLay'");
		target.workLay = finder.castView(view, R.id.work_lay, "field 'workLay'");
		view = finder.findRequiredView(source, R.id.loading_view,
				"field 'mLoadingView'");
		target.mLoadingView = finder.castView(view, R.id.loading_view,
				"field 'mLoadingView'");
		// btn_back gets only a listener and no field, so unbind has nothing to clear for it.
		view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	@Override
	public void unbind(T target) {
		// Only the fields are nulled; the anonymous listeners stay attached to their views and
		// still reference target.
		target.addressbyhome = null;
		target.homeAdd = null;
		target.addressbywork = null;
		target.workAdd = null;
		target.homeDel = null;
		target.homeBianji = null;
		target.homeLay = null;
		target.workDel = null;
		target.workBianji = null;
		target.workLay = null;
		target.mLoadingView = null;
	}
}
