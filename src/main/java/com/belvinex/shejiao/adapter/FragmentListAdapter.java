/*
 * Backs a ViewPager with a list of fragments supplied through addFragment, and each page index
 * maps straight to a list position.
 */
package com.belvinex.shejiao.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class FragmentListAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();

    public FragmentListAdapter(FragmentManager manager) {
        super(manager);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @androidx.annotation.NonNull
    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    /**
     * Add pages before attaching the pager, because getCount reads this list directly.
     */
    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }
}
