/** Stand-in for SmartRefreshLayout (com.scwang.smartrefresh): pull-to-refresh through the androidx SwipeRefreshLayout; load-more is only kept as set. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {

    private boolean enableLoadmore = true;
    private OnLoadmoreListener loadmoreListener;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 全名：类内的 OnRefreshListener 指 SwipeRefreshLayout 自己的接口
    public void setOnRefreshListener(final com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        // 下拉由 SwipeRefreshLayout 处理，松手后交给 listener
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh(SmartRefreshLayout.this);
            }
        });
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
    }

    public void finishRefresh() {
        setRefreshing(false);
    }

    /**
     * This body is empty, and the stored load-more listener is never called, unlike
     * SmartRefreshLayout, which calls it on pull-up and ends loading here.
     */
    public void finishLoadmore() {
    }
}
