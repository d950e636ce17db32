/*
 * Serves the given list of fragments to a ViewPager by position, and the page count is the list
 * size.
 */
package com.dralezo.adapter.fillingstation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 加油站页（附近、家庭附近、公司附近）的 ViewPager 适配器
 */
public class MyPagerAdapter extends FragmentPagerAdapter {

    private final List<? extends Fragment> fragments;

    public MyPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        // The list is kept as passed in, and both getters read it live.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
