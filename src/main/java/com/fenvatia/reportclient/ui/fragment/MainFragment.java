/*
 * Home screen fragment with two entries, bound by ButterKnife, that open the report record list
 * and the message list activities.
 */
package com.fenvatia.reportclient.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvatia.reportclient.R;
import com.fenvatia.reportclient.ui.activity.MsgListActivity;
import com.fenvatia.reportclient.ui.activity.ReportListActivity;
import com.fenvatia.reportclient.ui.fragment.base.BaseFragment;

/**
 * 首页
 */
public class MainFragment extends BaseFragment {

    /**
     * Returns a new fragment on each call and takes no arguments.
     */
    public static MainFragment getInstance() {
        return new MainFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // Binding must happen before the view is returned so that the @OnClick method is attached
        // to the two entries.
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick({R.id.reportRecordLL, R.id.msgCenterRL})
    public void onClick(View v) {
        // Only the two bound ids reach this method; each one starts its activity through
        // BaseFragment's setIntentTo with context.
        switch (v.getId()) {
            case R.id.reportRecordLL:
                // 上报记录
                setIntentTo(context, ReportListActivity.class, null);
                break;
            case R.id.msgCenterRL:
                // 消息中心
                setIntentTo(context, MsgListActivity.class, null);
                break;
        }
    }
}
