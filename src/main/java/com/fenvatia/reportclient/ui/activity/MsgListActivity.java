/*
 * Shows a titled screen whose body is a MsgListFragment, which loadData places into
 * R.id.fragmentLayout. When the activity receives a new intent, that same fragment is told to
 * reload.
 */
package com.fenvatia.reportclient.ui.activity;

import android.content.Intent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenvatia.reportclient.R;
import com.fenvatia.reportclient.ui.base.AbstractActivity;
import com.fenvatia.reportclient.ui.fragment.MsgListFragment;

/**
 * 消息列表
 */
public class MsgListActivity extends AbstractActivity {

    private MsgListFragment fragment;

    @Override
    public int bindLayout() {
        return R.layout.activity_common_fragment;
    }

    @Override
    public void initView() {
        setActivityTitle("消息中心");
    }

    @Override
    public void loadData() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        fragment = MsgListFragment.getInstance();
        transaction.replace(R.id.fragmentLayout, fragment);
        transaction.commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Relies on loadData having created fragment; the list already on screen reloads instead
        // of being replaced.
        fragment.onReloadCalled(true);
    }
}
