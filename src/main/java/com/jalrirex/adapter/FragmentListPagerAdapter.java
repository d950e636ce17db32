/*
 * Supplies a ViewPager with pages taken from a caller-owned Fragment list, and records whichever
 * fragment the pager last reported as primary so callers can ask for the page currently shown.
 */
package com.jalrirex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import java.util.List;

public class FragmentListPagerAdapter extends android.support.v4.app.FragmentPagerAdapter { // 用于FragmentPager数据填充
    /**
     * Held by reference, so this list decides both the page order and getCount.
     */
    private List<Fragment> fragments;
    private Fragment currentFragment;
    public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object)
    {
            // The pager passes in the fragment for the page it makes primary; getPrimaryFragment
            // returns it, or null before the first call.
            currentFragment= (Fragment) object;
    }

    public Fragment getPrimaryFragment(){
            return currentFragment;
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
