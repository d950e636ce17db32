/*
 * Fills ActivityPageFragment's view fields from its layout: bind finds the indicator and pager by
 * id in the given source and casts them into the fields, and unbind clears them. The fragment
 * binds after inflating and unbinds in onDestroyView.
 */
package com.jalrirex.fragment.home;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.jalrirex.app.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ActivityPageFragment$$ViewBinder<T extends ActivityPageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails with an error instead of leaving the field null when the id is
    // absent.
    view = (View) finder.findRequiredView(source, R.id.magic_indicator, "field 'magicIndicator'");
    target.magicIndicator = (MagicIndicator) finder.castView(view, R.id.magic_indicator, "field 'magicIndicator'");
    view = (View) finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.viewpager, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    target.magicIndicator = null;
    target.mViewPager = null;
  }
}
