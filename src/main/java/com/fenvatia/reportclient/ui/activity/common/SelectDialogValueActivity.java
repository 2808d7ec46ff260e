/*
 * Shows a list of strings passed in the launch intent, marks the preselected one, and returns the
 * tapped value together with the caller's viewID as the activity result. loadData reads the extras
 * and fills the adapter. When showSearch is set, it precomputes two pinyin forms per entry so a
 * text watcher can filter by Chinese substring or by pinyin prefix. onItemClick ends the screen
 * with result code Global.ReturnSelectDialogValueCode.
 */
package com.fenvatia.reportclient.ui.activity.common;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.OnClick;

import com.fenvatia.reportclient.R;
import com.fenvatia.reportclient.listener.TextChangeListener;
import com.fenvatia.reportclient.setting.Global;
import com.fenvatia.reportclient.ui.adapter.SelectDialogValueApdater;
import com.fenvatia.reportclient.ui.base.AbstractActivity;
import com.fenvatia.reportclient.util.Pinyin4jUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SelectDialogValueActivity extends AbstractActivity implements SelectDialogValueApdater.OnItemClickListener {

    /**
     * value is the preselected entry; data is the full list, kept in its original order for the
     * search indexes.
     */
    private String value;
    private String[] data;
    private int viewID;
    private SelectDialogValueApdater valueListAdapter;

    @Override
    public void initView() {
    }

    @Override
    public void loadData() {
        setShowTitle(true, false);
        value = getIntent().getStringExtra("value");
        data = (String[]) getIntent().getSerializableExtra("data");
        // Echoed back unchanged in the result, so a caller that opens this screen for several
        // fields can tell which one the value belongs to.
        viewID = getIntent().getIntExtra("viewID", 0);
        String title = getIntent().getStringExtra("title");
        boolean isShowSearch = getIntent().getBooleanExtra("showSearch", false);
        ListView valueList = findViewById(R.id.receiveraddrlist);
        TextView titleView = findViewById(R.id.selectdialogtitle);
        final EditText searchEText = findViewById(R.id.searchEText);
        final ImageView searchBtn = findViewById(R.id.searchBtn);
        valueListAdapter = new SelectDialogValueApdater(this);
        valueList.setAdapter(valueListAdapter);
        valueListAdapter.setOnItemClickListener(this);
        titleView.setText(title);
        getListData();
        if (isShowSearch) {
            searchBtn.setVisibility(View.VISIBLE);
            searchBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchEText.setVisibility(View.VISIBLE);
                    searchBtn.setVisibility(View.GONE);
                    titleView.setVisibility(View.GONE);
                }
            });
            pinyinSource = new ArrayList<>();
            pinyinHeadSource = new ArrayList<>();
            // Both pinyin lists are filled in data order, so index i in each refers to data[i];
            // the search loop relies on this alignment.
            for (String str : data) {
                pinyinSource.add(Pinyin4jUtil.getFirstSpellPinYin(str, true));
                pinyinHeadSource.add(Pinyin4jUtil.getHeadByString(str, false));
            }
            dataSource = new ArrayList<String>();
            searchEText.addTextChangedListener(new TextChangeListener() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    dataSource.clear();
                    if (!TextUtils.isEmpty(s)) {
                        // Only the first character picks the mode: inside U+4E00 to U+9FA5 the
                        // whole query is matched as a substring of the original strings, otherwise
                        // as a prefix of either pinyin form.
                        if (s.subSequence(0, 1).toString().matches("[\u4E00-\u9fa5]")) {//中文
                            for (String str : data) {
                                if (str.contains(s)) {
                                    dataSource.add(str);
                                }
                            }
                        } else {
                            for (int i = 0; i < pinyinSource.size(); i++) {
                                // Only the query is lowercased; the stored pinyin forms are
                                // compared as they are. For the query "bj", data[i] is kept when
                                // pinyinSource or pinyinHeadSource at i starts with "bj".
                                String searchStr = s.toString().toLowerCase();
                                String pinyinStr = pinyinSource.get(i);
                                String headStr = pinyinHeadSource.get(i);
                                if (pinyinStr.startsWith(searchStr) || headStr.startsWith(searchStr)) {//不重复添加
                                    // Stops a duplicate entry in data from being listed twice; the
                                    // Chinese branch has no such check.
                                    if (!dataSource.contains(data[i])) {
                                        dataSource.add(data[i]);
                                    }
                                }
                            }
                        }
                        // For any non-empty query the literal "其它" entry is appended at the end
                        // unless a match already added it, so it stays selectable even when
                        // nothing else matches.
                        if (!dataSource.contains("其它")) {
                            dataSource.add("其它");
                        }
                    } else {
                        // An empty query restores the full list in its original order.
                        dataSource.addAll(Arrays.asList(data));
                    }
                    // The adapter gets a new array on every keystroke, built from the matches.
                    valueListAdapter.setData(dataSource.toArray(new String[dataSource.size()]));
                    valueListAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    private List<String> pinyinSource;
    private List<String> pinyinHeadSource;
    private List<String> dataSource;

    /**
     * Bound to the returnbtn click through the generated view binding.
     */
    @OnClick(R.id.returnbtn)
    public void back() {
        finish();
    }

    private void getListData() {
        // selectValue is set before the data so the preselected entry is marked on the first draw.
        valueListAdapter.selectValue = value;
        valueListAdapter.setData(data);
        valueListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, String name) {
        valueListAdapter.selectValue = name;
        valueListAdapter.notifyDataSetChanged();
        Intent intent = new Intent();
        // The placeholder "请选择" is returned as an empty string, so the caller never receives the
        // placeholder text as a value.
        if ("请选择".equals(valueListAdapter.selectValue)) {
            intent.putExtra("value", "");
        } else {
            intent.putExtra("value", valueListAdapter.selectValue);
        }
        intent.putExtra("viewID", viewID);
        // The result code is the Global constant rather than RESULT_OK, so callers must check for
        // that code.
        setResult(Global.ReturnSelectDialogValueCode, intent);
        finish();
    }

    @Override
    public int bindLayout() {
        return R.layout.select_dialogvalue_list;
    }

}
