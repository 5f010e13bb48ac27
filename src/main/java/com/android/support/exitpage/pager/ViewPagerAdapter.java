/*
 * Supplies pages and tab labels to a sliding tab layout from two caller-supplied lists, one of
 * fragments and one of tab info, both indexed by page position; the page count comes from the
 * fragment list alone.
 */
package com.android.support.exitpage.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.support.exitpage.R;
import com.android.support.exitpage.slidingtablayout.SlidingTabAdapter;
import com.android.support.exitpage.slidingtablayout.model.TabInfo;

import java.util.ArrayList;

public class ViewPagerAdapter extends SlidingTabAdapter {

    private ArrayList<Fragment> listFragment;
    private ArrayList<TabInfo> listTabInfo;

    public ViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> listFragment, ArrayList<TabInfo> listTabInfo) {
        super(fm);
        this.listFragment = listFragment;
        this.listTabInfo = listTabInfo;
    }

    @Override
    protected int getTabIcon(int position) {
        // Every position past 2 falls back to the fourth icon, so a fifth or later page reuses it.
        if (position == 0) {
            return R.drawable.lib_exit_tab_1_selected;
        } else if (position == 1) {
            return R.drawable.lib_exit_tab_2_selected;
        } else if (position == 2) {
            return R.drawable.lib_exit_tab_3_selected;
        } else {
            return R.drawable.lib_exit_tab_4_selected;
        }
    }

    @Override
    protected String getTabTitle(int position) {
        // The tab info list must be at least as long as the fragment list, or this throws
        // IndexOutOfBoundsException for the extra pages.
        return listTabInfo.get(position).getTitle();
    }

    @Override
    public int getCount() {
        return listFragment.size();
    }

    @Override
    public Fragment getItem(int position) {
        return listFragment.get(position);
    }
}
