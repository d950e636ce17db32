/*
 * Binds ActivityLiveAdapter.ViewHolder to its row layout. bind looks up eight views by resource id
 * and stores each in the matching holder field. unbind clears those same eight fields.
 */
package com.jalrirex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalrirex.app.R;

public class ActivityLiveAdapter$ViewHolder$$ViewBinder<T extends ActivityLiveAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		// findRequiredView requires the view to exist in source, and the quoted field description
		// names the field in the failure message. castView then converts the result to the field's
		// declared type.
		Object view = finder.findRequiredView(source, R.id.middle_image_view, "field 'middleImageView'");
		target.middleImageView = finder.castView((View)view, R.id.middle_image_view, "field 'middleImageView'");
		view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
		target.titleTv = finder.castView((View)view, R.id.title_tv, "field 'titleTv'");
		view = finder.findRequiredView(source, R.id.type, "field 'type'");
		target.type = finder.castView((View)view, R.id.type, "field 'type'");
		view = finder.findRequiredView(source, R.id.way, "field 'way'");
		target.way = finder.castView((View)view, R.id.way, "field 'way'");
		view = finder.findRequiredView(source, R.id.come_from, "field 'comeFrom'");
		target.comeFrom = finder.castView((View)view, R.id.come_from, "field 'comeFrom'");
		view = finder.findRequiredView(source, R.id.start_time, "field 'startTime'");
		target.startTime = finder.castView((View)view, R.id.start_time, "field 'startTime'");
		view = finder.findRequiredView(source, R.id.like_conut, "field 'likeConut'");
		target.likeConut = finder.castView((View)view, R.id.like_conut, "field 'likeConut'");
		view = finder.findRequiredView(source, R.id.likeLayout, "field 'likeLayout'");
		target.likeLayout = finder.castView((View)view, R.id.likeLayout, "field 'likeLayout'");
	}

	@Override
	public void unbind(T target) {
		// Every reference set in bind is released here so the holder no longer keeps the row views
		// alive.
		target.middleImageView = null;
		target.titleTv = null;
		target.type = null;
		target.way = null;
		target.comeFrom = null;
		target.startTime = null;
		target.likeConut = null;
		target.likeLayout = null;
	}
}
