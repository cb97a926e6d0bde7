/*
 * Shows two contact-list pages, follow and friend, in a swipeable pager under two tab views, and
 * keeps the tabs' selected state in step with the visible page. Tab clicks move the pager, and
 * page changes from swipes or clicks both end in selectTab. The tab_position extra picks the
 * starting page.
 */
package com.belvinex.shejiao.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.belvinex.shejiao.activity.base.BaseActivity;
import com.belvinex.shejiao.adapter.FragmentListAdapter;
import com.belvinex.shejiao.fragment.ContactListFragment;

import databinding.ActivityContactTabsBinding;

/**
 * 通讯录：关注与好友两页，extra tab_position 为打开时的一页
 */
public class ContactTabsActivity extends BaseActivity {
    ActivityContactTabsBinding binding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityContactTabsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The order of addFragment fixes the page indexes (0 is follow, 1 is friend), which the
        // tab click handlers and selectTab rely on.
        FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager());
        adapter.addFragment(ContactListFragment.newInstance(ContactListFragment.TYPE_FOLLOW));
        adapter.addFragment(ContactListFragment.newInstance(ContactListFragment.TYPE_FRIEND));
        binding.viewPager.setAdapter(adapter);
        binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        binding.tabFollow.setOnClickListener(v -> binding.viewPager.setCurrentItem(0));
        binding.tabFriend.setOnClickListener(v -> binding.viewPager.setCurrentItem(1));
        // Defaults to 0 (follow) when the extra is absent. selectTab is also called directly
        // because the pager does not report a page change when the requested page is already
        // current, as with the default 0.
        int position = getIntent().getIntExtra("tab_position", 0);
        binding.viewPager.setCurrentItem(position);
        selectTab(position);
    }

    /**
     * A position other than 0 or 1 leaves both tabs unselected.
     */
    private void selectTab(int position) {
        binding.tabFollow.setSelected(position == 0);
        binding.tabFriend.setSelected(position == 1);
    }
}
