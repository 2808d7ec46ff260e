/*
 * Shows two report lists in a tabbed pager: one ReportListFragment built with "case" and one built
 * with "check". Each tab is labelled from the matching entry of the titles array. Both fragments
 * are kept in fields so that a new intent can reload them.
 */
package com.fenvatia.reportclient.ui.activity;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.fenvatia.reportclient.R;
import com.fenvatia.reportclient.ui.adapter.base.LazyFragmentPagerAdapter;
import com.fenvatia.reportclient.ui.base.AbstractActivity;
import com.fenvatia.reportclient.ui.fragment.ReportListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 上报记录、存档记录
 */
public class ReportListActivity extends AbstractActivity {

    @BindView(R.id.viewPager)
    ViewPager pager;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    List<Fragment> mFragments;

    private ReportListFragment uploadFragment;
    private ReportListFragment saveFragment;

    @Override
    public int bindLayout() {
        return R.layout.activity_report_list;
    }

    @Override
    public void initView() {
        setActivityTitle("上报记录");
    }

    @Override
    public void loadData() {
        mFragments = new ArrayList<>();
        uploadFragment = ReportListFragment.getInstance("case");
        mFragments.add(uploadFragment);
        saveFragment = ReportListFragment.getInstance("check");
        mFragments.add(saveFragment);

        // Titles follow the order of mFragments; setupWithViewPager builds the tabs from the
        // adapter's page titles.
        String[] titles = new String[]{"上报记录", "存档记录"};
        LazyFragmentPagerAdapter adapter = new LazyFragmentPagerAdapter(getSupportFragmentManager(), mFragments, titles);
        // A limit of 2 for two pages keeps both lists alive while switching tabs.
        pager.setOffscreenPageLimit(mFragments.size());
        pager.setAdapter(adapter);

        tabLayout.setupWithViewPager(pager);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Relies on loadData having created both fragments; each list reloads in place.
        uploadFragment.onReloadCalled(true);
        saveFragment.onReloadCalled(true);
    }
}
