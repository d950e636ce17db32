/*
 * Fills the activity's indicator and pager fields from the inflated views by resource id on bind,
 * and sets both fields back to null on unbind so the activity stops holding those views.
 */
package com.dralezo.activity.filling;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.jalrirex.app.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class FillingStationActivity$$ViewBinder<T extends FillingStationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing, and the quoted field name is used in that
    // error message.
    view = finder.findRequiredView(source, R.id.menu_tabs_indicator, "field 'mIndicator'");
    target.mIndicator = finder.castView(view, R.id.menu_tabs_indicator, "field 'mIndicator'");
    view = finder.findRequiredView(source, R.id.vp_view, "field 'vpView'");
    target.vpView = finder.castView(view, R.id.vp_view, "field 'vpView'");
  }

  @Override
  public void unbind(T target) {
    target.mIndicator = null;
    target.vpView = null;
  }
}
