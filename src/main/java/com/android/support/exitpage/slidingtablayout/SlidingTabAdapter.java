/*
 * Fragment pager base whose subclasses must also give each position a tab icon resource id and a
 * title.
 */
package com.android.support.exitpage.slidingtablayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public abstract class SlidingTabAdapter extends FragmentPagerAdapter {

    public SlidingTabAdapter(FragmentManager fm) {
        super(fm);
    }

    protected abstract int getTabIcon(int position);
    protected abstract String getTabTitle(int position);

}
