/*
 * A row of tabs for a pager. setViewPager removes any old tabs, then adds one equally weighted
 * TextView per adapter page, showing that page's title with its icon on top, and makes each tap
 * set the pager's current page. A page-change listener then marks the matching tab selected
 * through selectTab. A first selectTab call matches the row to the page already shown.
 */
package com.android.support.exitpage.slidingtablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.support.exitpage.R;

/**
 * A row of tabs, one per page of the pager, each with the adapter's icon and title. Tapping a tab
 * shows its page, and the tab of the page shown is the selected one.
 */
public class TabLayout extends LinearLayout {

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(final ViewPager viewPager, SlidingTabAdapter adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copies the loop index into a final local, because the click listener must capture a
            // value that does not change.
            final int page = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getTabTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setBackgroundResource(R.drawable.lib_exit_tab_background);
            tab.setCompoundDrawablesWithIntrinsicBounds(0, adapter.getTabIcon(i), 0, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(page);
                }
            });
            // Width 0 with weight 1 splits the row equally: with 4 pages, each tab gets a quarter
            // of the width.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        selectTab(viewPager.getCurrentItem());
    }

    void selectTab(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // A position with no tab, such as -1, leaves every tab unselected.
            getChildAt(i).setSelected(i == position);
        }
    }
}
