/*
 * Shows the dashboard as swipeable tabs. On creating its view, it inflates the layout, titles the
 * action bar, and finds the pager and the tab strip. It then gives the pager an adapter that
 * builds the measures and trouble-code pages, and binds the tab strip to the pager.
 */
package com.zaldavan.obdii.ui.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.zaldavan.obdii.R;
import com.zaldavan.obdii.adapter.DashboardPagerAdapter;
import com.zaldavan.obdii.utils.UIManager;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class DashboardTabFragment extends Fragment {

    private final static String TAG = DashboardTabFragment.class.getSimpleName();

    private DashboardPagerAdapter mDashboardPagerAdapter;
    private SmartTabLayout mViewPagerTab;
    private ViewPager mViewPager;
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tab_dashboard, container, false);
        UIManager.setActionBarTitle(getContext(), getString(R.string.s_dashboard_title));
        // This must run first, since the pager and tab fields are null until it finds them.
        initUI(rootView);
        // The child fragment manager is used because the pages are nested inside this fragment.
        // They are tied to its lifecycle rather than the activity's.
        mDashboardPagerAdapter = new DashboardPagerAdapter(getChildFragmentManager(), getActivity());
        mViewPager.setAdapter(mDashboardPagerAdapter);
        // The tab strip is bound after the adapter is set, so it can read the page titles from it.
        mViewPagerTab.setViewPager(mViewPager);
        return rootView;
    }

    private void initUI(View view) {
        mViewPager = view.findViewById(R.id.viewpager);
        mViewPagerTab = view.findViewById(R.id.viewpagertab);
    }
}
