/*
 * Supplies pages to a ViewPager from two parallel lists given by the caller: getItem and
 * getPageTitle index them by page position and getCount follows the fragment list, so the title
 * list needs at least as many entries.
 */
package com.valvatec.lock.views.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentAdapter extends FragmentPagerAdapter {
    private List fragments = null;
    private FragmentManager fragmentManager;
    private List titles;

    public FragmentAdapter(FragmentManager childFM, List fragList, List titleList) {
        super(childFM);
        fragments = fragList;
        fragmentManager = childFM;
        titles = titleList;
    }

    @Override
    public Fragment getItem(int position) {
        // The lists are raw, so elements are cast on read and a wrong type fails here.
        return (Fragment) fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (CharSequence) titles.get(position);
    }
}
