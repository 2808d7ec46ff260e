/*
 * Lists the user's reports for one upload type, given at creation through the fragment arguments,
 * and opens the detail screen when an item is tapped. Setup reads the type and adds row spacing.
 * Each refresh sends the user's ids, usertype 0 and the type to CaseDao, and its results come back
 * through the base class's load callbacks into dataSource. While alive, the fragment is registered
 * on RxBus so an event with code 1 carrying a Report can update the matching row's image path in
 * place.
 */
package com.fenvatia.reportclient.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.fenvatia.reportclient.R;
import com.fenvatia.reportclient.ReportClientApplication;
import com.fenvatia.reportclient.dao.CaseDao;
import com.fenvatia.reportclient.entity.Report;
import com.fenvatia.reportclient.entity.UserInfo;
import com.fenvatia.reportclient.ui.activity.ReportDetailActivity;
import com.fenvatia.reportclient.ui.adapter.ReportListAdapter;
import com.fenvatia.reportclient.ui.adapter.base.BaseRecyclerViewAdapter;
import com.fenvatia.reportclient.ui.fragment.base.BaseRecyclerViewFragment;
import com.fenvatia.reportclient.util.ScreenUtils;

import gorden.rxbus2.RxBus;
import gorden.rxbus2.Subscribe;
import gorden.rxbus2.ThreadMode;

import java.util.HashMap;

import view.CommItemDecoration;

public class ReportListFragment extends BaseRecyclerViewFragment<Report> implements ReportListAdapter.OnItemClickListener {


    private String uploadtype;

    /**
     * Create through this factory: initMustParam reads "uploadtype" from the arguments, and
     * getArguments() returns null if none were set.
     */
    public static ReportListFragment getInstance(String uploadtype) {
        ReportListFragment reportListFragment = new ReportListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("uploadtype", uploadtype);
        reportListFragment.setArguments(bundle);
        return reportListFragment;
    }


    @Override
    protected void initMustParam() {
        RxBus.get().register(this);

        uploadtype = getArguments().getString("uploadtype");
        getSmartRefreshLayout().setEnableLoadmore(false);
        // Rows are separated by 12dp converted to pixels for the screen density; context was set
        // from the host activity in BaseFragment.onCreate.
        getRecyleview().addItemDecoration(CommItemDecoration.createVertical(context, ContextCompat.getColor(context, R.color.colorF8F8F8), ScreenUtils.dip2px(context, 12)));
    }

    @Override
    protected void requestListDatas() {
        UserInfo userInfo = ReportClientApplication.getInstance().getUserInfo();
        HashMap<String, Object> map = new HashMap<>();
        map.put("informeruserid", userInfo.getInformeruserid());
        map.put("usertype", 0);
        map.put("teamid", userInfo.getTeamid());
        map.put("uploadtype", uploadtype);
        CaseDao.queryReportList(map, this);
    }

    @Override
    protected BaseRecyclerViewAdapter getListAdapter() {
        ReportListAdapter adapter = new ReportListAdapter(getContext(), dataSource, this);
        adapter.setOnItemClickListener(this);
        return adapter;
    }

    @Override
    public void onItemClick(View v, int position) {
        // The adapter was built over this same dataSource list, so the adapter position maps
        // straight to the tapped report.
        ReportDetailActivity.intentTo(getActivity(), dataSource.get(position));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.get().unRegister(this);
    }

    /**
     * Runs on the main thread for RxBus events with code 1. It finds the first listed report with
     * the same informerreportcaseid and copies only its image path; if none matches, the list
     * stays unchanged but is still redrawn.
     */
    @Subscribe(code = 1, threadMode = ThreadMode.MAIN)
    public void onImageDelSuccess(Report report) {
        for (int i = 0; i < dataSource.size(); i++) {
            Report tempReport = dataSource.get(i);
            if (tempReport.getInformerreportcaseid().equals(report.getInformerreportcaseid())) {
                tempReport.setImagepath(report.getImagepath());
                break;
            }
        }

        adapter.notifyDataSetChanged();
    }
}
