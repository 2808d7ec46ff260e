/*
 * A reusable paged list screen: subclasses supply the adapter and the request, and this class runs
 * the refresh, load-more and reload flow. onCreateView inflates and binds the layout once.
 * lazyInit sizes the status bar spacer, calls initMustParam, attaches the layout manager and
 * adapter, registers the refresh listeners and starts the first refresh. Each request goes through
 * requestListDatas with pageIndex already set. The response must come back through onLoadSuccess
 * or onLoadFail, which merge into dataSource, finish the refresh or load-more animation, and step
 * pageIndex back when a page fails or is empty.
 */
package com.fenvatia.reportclient.ui.fragment.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.fenvatia.reportclient.R;
import com.fenvatia.reportclient.listener.ILoadListDataListener;
import com.fenvatia.reportclient.ui.adapter.base.BaseRecyclerViewAdapter;
import com.fenvatia.reportclient.util.okhttp.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewFragment<T> extends BaseFragment implements OnRefreshListener, OnLoadmoreListener, ILoadListDataListener<T>, BaseRecyclerViewAdapter.IReloadCallListener {

    private View rootView;
    @BindView(R.id.recyleview)
    RecyclerView recyleview;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    protected BaseRecyclerViewAdapter adapter;
    /**
     * Page numbers start at 1; page 1 replaces the list and higher pages append to it.
     */
    protected int pageIndex = 1;
    protected int pageSize = 20;
    /**
     * Subclasses hand this same list to their adapter, so changes here appear after
     * notifyDataSetChanged.
     */
    protected List<T> dataSource = new ArrayList<>();

    @BindView(R.id.statusBarView)
    public View statusBarView;
    @BindView(R.id.titleyout)
    public RelativeLayout titleLayout;
    @BindView(R.id.returnbtn)
    public ImageView backBtn;
    @BindView(R.id.title)
    public TextView titleView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a fragment whose view is recreated reuses its bound
        // views and loaded rows instead of inflating again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_base_recyclerview, null);
            ButterKnife.bind(this, rootView);
        }
        return rootView;
    }

    @Override
    public void lazyInit() {
        super.lazyInit();
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
        linearParams.height = getStatusBarHeight();
        statusBarView.setLayoutParams(linearParams);
        // initMustParam runs before the adapter, the listeners and the first request, so
        // subclasses can read arguments and configure views that the request depends on.
        initMustParam();
        recyleview.setLayoutManager(getLayoutManager());
        adapter = getListAdapter();
        recyleview.setAdapter(adapter);
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadmoreListener(this);
        onRefresh(smartRefreshLayout);
    }

    public void setTitle(String title, boolean showBack) {
        if (title == null) {
            titleLayout.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        backBtn.setVisibility(showBack ? View.VISIBLE : View.GONE);
    }

    protected abstract void initMustParam();


    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // Incremented before the request so the subclass asks for the next page; onLoadSuccess or
        // onLoadFail undo this if that page is empty or fails.
        pageIndex++;
        requestListDatas();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageIndex = 1;
        requestListDatas();
    }

    protected abstract void requestListDatas();

    protected abstract BaseRecyclerViewAdapter getListAdapter();


    public RecyclerView getRecyleview() {
        return recyleview;
    }

    public SmartRefreshLayout getSmartRefreshLayout() {
        return smartRefreshLayout;
    }

    //请求成功，无附加提示信息
    @Override
    public void onLoadSuccess(List<T> data) {
        onLoadSuccess(data, null);
    }


    public void onLoadSuccess(List<T> data, String msg) {
        // Responses that arrive after the fragment is detached are dropped, since its views and
        // adapter may no longer be usable.
        if (!isAdded()) {
            return;
        }
        adapter.setLoading(false);

        // For example, a refresh sets pageIndex to 1, so old rows are cleared and replaced; a
        // load-more at pageIndex 3 appends to the existing rows.
        if (pageIndex == 1) {
            smartRefreshLayout.finishRefresh();
            dataSource.clear();
        } else {
            smartRefreshLayout.finishLoadmore();
        }
        dataSource.addAll(data);
        validateDataSource(true, msg);
        // Example: if page 3 comes back empty, pageIndex drops to 2, so the next load-more asks
        // for page 3 again. Page 1 is never stepped back.
        if (pageIndex >= 2 && data.isEmpty()) {
            pageIndex--;
        }
    }


    @Override
    public void onLoadFail(ResultCallback.BackError error) {
        if (!isAdded()) {
            return;
        }
        adapter.setLoading(false);
        validateDataSource(false, error.getMessage());
        // Failure steps the page back the same way, and both animations are finished because which
        // one started the request is not tracked.
        if (pageIndex >= 2) {
            pageIndex--;
        }
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }

    public void validateDataSource(boolean success, String msg) {
        // An empty list makes the adapter show its placeholder, marked "empty" or "error", with
        // the message or getEmptyString's text; with rows present, a non-null message is only
        // shown as a toast.
        if (dataSource.size() == 0) {
            adapter.setNoDataReason(success ? "empty" : "error");
            adapter.setNoDataText(TextUtils.isEmpty(msg) ? getEmptyString() : msg);
        } else if (msg != null) {
            showMsg(msg);
        }
        adapter.notifyDataSetChanged();
    }


    protected String getEmptyString() {
        return "";
    }

    protected int getEmptyIconResoursId() {
        return -1;
    }

    @OnClick({R.id.returnbtn})
    public void clicked(View view) {
        getActivity().finish();
    }

    @Override
    public void onReloadCalled(boolean reload) {
        // Called from the adapter's reload action; always restarts from page 1, and passes reload
        // through as the adapter's loading flag.
        adapter.setLoading(reload);
        pageIndex = 1;
        requestListDatas();
    }
}
