/*
 * Looks up the four views of a points-detail row by id and assigns each to its field in
 * PointAdapter.ViewHolder: the icon, title, date and amount. Each lookup is required, so a missing
 * id fails with a message naming the field. unbind sets all four fields back to null so the holder
 * no longer refers to the row's views.
 */
package com.jalrirex.point.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalrirex.app.R;

public class PointAdapter$ViewHolder$$ViewBinder<T extends PointAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_point_detail_img, "field 'itemPointDetailImg'");
    target.itemPointDetailImg = finder.castView(view, R.id.item_point_detail_img, "field 'itemPointDetailImg'");
    view = finder.findRequiredView(source, R.id.item_point_detail_title_txt, "field 'itemPointDetailTitleTxt'");
    target.itemPointDetailTitleTxt = finder.castView(view, R.id.item_point_detail_title_txt, "field 'itemPointDetailTitleTxt'");
    view = finder.findRequiredView(source, R.id.item_point_detail_date_txt, "field 'itemPointDetailDateTxt'");
    target.itemPointDetailDateTxt = finder.castView(view, R.id.item_point_detail_date_txt, "field 'itemPointDetailDateTxt'");
    view = finder.findRequiredView(source, R.id.item_point_size_txt, "field 'itemPointSizeTxt'");
    target.itemPointSizeTxt = finder.castView(view, R.id.item_point_size_txt, "field 'itemPointSizeTxt'");
  }

  @Override public void unbind(T target) {
    target.itemPointDetailImg = null;
    target.itemPointDetailTitleTxt = null;
    target.itemPointDetailDateTxt = null;
    target.itemPointSizeTxt = null;
  }
}
