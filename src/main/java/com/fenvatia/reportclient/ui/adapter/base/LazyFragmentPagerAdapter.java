/*
 * ViewPager adapter over a fixed list of fragments with optional tab titles. The super(fm)
 * constructor keeps the setUserVisibleHint calls that LazyFragment relies on to load a page when
 * it is shown.
 */
package com.fenvatia.reportclient.ui.adapter.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的 fragment 适配器，页面由 LazyFragment 在显示时加载
 */
public class LazyFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private String[] titles;

    public LazyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        this(fm, fragments, null);
    }

    public LazyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        // 旧的行为：通过 setUserVisibleHint 通知当前页
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (titles != null) {
            // titles is indexed by the same position as fragments, so it needs at least as many
            // entries.
            return titles[position];
        }
        return null;
    }
}
