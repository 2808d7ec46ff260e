/*
 * Shows the current user's case reports in a list that can be refreshed but not paged. The base
 * fragment calls initMustParam once and then requestListDatas on each refresh. CaseDao gets this
 * fragment as its listener, so results return through the base class's load callbacks into the
 * dataSource list that the adapter reads. The RxBus registration made during setup is removed in
 * onDestroy.
 */
package com.fenvatia.reportclient.ui.fragment;

import androidx.core.content.ContextCompat;

import com.fenvatia.reportclient.R;
import com.fenvatia.reportclient.ReportClientApplication;
import com.fenvatia.reportclient.dao.CaseDao;
import com.fenvatia.reportclient.entity.Report;
import com.fenvatia.reportclient.entity.UserInfo;
import com.fenvatia.reportclient.ui.adapter.MsgListAdapter;
import com.fenvatia.reportclient.ui.adapter.base.BaseRecyclerViewAdapter;
import com.fenvatia.reportclient.ui.fragment.base.BaseRecyclerViewFragment;

import gorden.rxbus2.RxBus;

import java.util.HashMap;

public class MsgListFragment extends BaseRecyclerViewFragment<Report> {


    public static MsgListFragment getInstance() {
        return new MsgListFragment();
    }

    @Override
    protected void initMustParam() {
        RxBus.get().register(this);
        // With load-more off, pageIndex stays at 1, so every response replaces the whole list.
        getSmartRefreshLayout().setEnableLoadmore(false);
        getRecyleview().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorF8F8F8));
    }

    @Override
    protected void requestListDatas() {
        // getUserInfo's result is used without a null check, so a user must already be stored
        // before the list loads.
        UserInfo userInfo = ReportClientApplication.getInstance().getUserInfo();
        HashMap<String, Object> map = new HashMap<>();
        map.put("informeruserid", userInfo.getInformeruserid());
        map.put("teamid", userInfo.getTeamid());
        // Unlike ReportListFragment, the upload type here is fixed and no usertype entry is sent.
        map.put("uploadtype", "case");
        CaseDao.queryReportList(map, this);
    }

    @Override
    protected BaseRecyclerViewAdapter getListAdapter() {
        return new MsgListAdapter(getContext(), dataSource, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.get().unRegister(this);
    }
}
