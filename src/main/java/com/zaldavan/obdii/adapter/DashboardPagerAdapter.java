/*
 * Supplies the dashboard pager's pages. Position 1 builds a trouble-code fragment, and every other
 * position builds a measures fragment. The page count and the tab titles both come from one string
 * array resource, read through the held activity, so they stay in step.
 */
package com.zaldavan.obdii.adapter;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zaldavan.obdii.R;
import com.zaldavan.obdii.ui.measures.MeasuresFragment;
import com.zaldavan.obdii.ui.trouble.TroubleCodeFragment;

public class DashboardPagerAdapter extends FragmentPagerAdapter {

    private final Activity mActivity;

    public DashboardPagerAdapter(FragmentManager fm, Activity activity) {
        super(fm);
        mActivity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // This is the default, so any position other than 0 or 1 also gets a MeasuresFragment. For
        // example, a third entry in the array would show a second measures page.
        Fragment fragment = new MeasuresFragment();
        switch (position) {
            case 0:
                fragment = new MeasuresFragment();
                break;
            case 1:
                fragment = new TroubleCodeFragment();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Adding a title to the array adds a page, so the array length and the switch above must
        // be kept in agreement.
        return mActivity.getResources().getStringArray(R.array.dashboard).length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mActivity.getResources().getStringArray(R.array.dashboard)[position];
    }
}
