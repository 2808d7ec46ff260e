/*
 * Shows one report, passed in the "report" extra, as fields, a grid of its images and, if present,
 * the reply. initView reads the report and sets up the grid adapter over imgPaths. loadData then
 * fills the views and the list, so it depends on initView having run first. Tapping an image opens
 * ViewPagerImagesActivity at that position; for reports of type "check", the submit button opens
 * AddReportActivity with the report.
 */
package com.fenvatia.reportclient.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fenvatia.reportclient.R;
import com.fenvatia.reportclient.entity.Report;
import com.fenvatia.reportclient.ui.adapter.ImageGridAdapter;
import com.fenvatia.reportclient.ui.base.AbstractActivity;
import com.fenvatia.reportclient.ui.imageshower.ViewPagerImagesActivity;
import com.fenvatia.reportclient.util.ScreenUtils;
import com.fenvatia.reportclient.util.Util;
import com.fenvatia.reportclient.util.okhttp.Constant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import view.InputReadableView;
import view.InputWriteableView;
import view.NoScrollGridView;

/**
 * 举报详情
 */
public class ReportDetailActivity extends AbstractActivity implements ImageGridAdapter.OnViewClickListener {

    @BindView(R.id.statusView)
    InputReadableView statusView;
    @BindView(R.id.eventTypeView)
    InputReadableView eventTypeView;
    @BindView(R.id.gridView)
    NoScrollGridView gridView;
    @BindView(R.id.timeView)
    InputWriteableView timeView;
    @BindView(R.id.locationAddressView)
    InputWriteableView locationAddressView;
    @BindView(R.id.communityNameView)
    InputWriteableView communityNameView;
    @BindView(R.id.detailAddressView)
    InputWriteableView detailAddressView;
    @BindView(R.id.content)
    TextView contentEditText;
    @BindView(R.id.replyContentLLayout)
    LinearLayout replyContentLLayout;
    @BindView(R.id.replyContentTv)
    TextView replyContentTv;

    private Report report;
    /**
     * Passed to gridAdapter, filled in loadData, and sent whole to the image viewer.
     */
    private List<String> imgPaths = new ArrayList<>();
    private ImageGridAdapter gridAdapter;

    @Override
    public int bindLayout() {
        return R.layout.activity_report_detail;
    }

    @Override
    public void initView() {
        setActivityTitle("举报详情");
        report = (Report) getIntent().getSerializableExtra("report");

        // Cell width is the screen width minus 16dp on each side, split into three columns. For a
        // 1080 px screen where dip2px returns 48, size is (1080 - 96) / 3 = 328.
        int size = (ScreenUtils.getScreenWidth(this) - ScreenUtils.dip2px(this, 16.0F) * 2) / 3;
        gridAdapter = new ImageGridAdapter(this, imgPaths, size, false, false);
        gridAdapter.setOnViewClickListener(this);
        gridView.setAdapter(gridAdapter);
    }

    @Override
    public void loadData() {
        // Reports of type "check" hide the status row and get an edit button; this is the same
        // string ReportListActivity uses for its second list.
        if ("check".equals(report.getUploadtype())) {
            statusView.setVisibility(View.GONE);
            setSubmitButton("编辑");
        }

        List<String> stringList = Arrays.asList(getResources().getStringArray(R.array.yiweitong_eventType));
        // Only event types found in this string array make the community and detail address rows
        // visible; their text is written again below for every report.
        if (stringList.contains(report.getEventtype())) {
            communityNameView.setVisibility(View.VISIBLE);
            detailAddressView.setVisibility(View.VISIBLE);
            communityNameView.setText(report.getPlotname());
            detailAddressView.setText(report.getAddress());
        }

        String backoption = report.getBackoption();
        // isEmpty treats null and "" alike. Any reply text replaces the shown status with the
        // replied label and reveals the reply section.
        if (!TextUtils.isEmpty(backoption)) {
            statusView.setText("已回复");
            replyContentLLayout.setVisibility(View.VISIBLE);
            replyContentTv.setText(backoption);
        } else {
            statusView.setText(report.getStatus());
        }
        timeView.setText(Util.timeMillisToDateString(report.getCasetime(), "yyyy-MM-dd HH:mm"));
        locationAddressView.setText(report.getDistrict());
        communityNameView.setText(report.getPlotname());
        detailAddressView.setText(report.getAddress());
        contentEditText.setText(report.getCasecontent());
        eventTypeView.setText(report.getEventtype());

        if (!TextUtils.isEmpty(report.getImagepath())) {
            // Entries are separated by ';' and each keeps only the part before its first '|'. For
            // example, "a.jpg|x;b.jpg|y" gives IMG_BASE_PATH + "a.jpg" and IMG_BASE_PATH +
            // "b.jpg". The '|' is escaped because split takes a regex.
            String[] imgs = report.getImagepath().split(";");
            for (int i = 0; i < imgs.length; i++) {
                String picPath = imgs[i].split("\\|")[0];
                imgPaths.add(i, Constant.URL.IMG_BASE_PATH + picPath);

            }
            // Runs only when imagepath is non-empty; otherwise the grid stays empty.
            gridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemViewClick(View v, int position) {
        Intent intent = new Intent(this, ViewPagerImagesActivity.class);
        // imgPaths is an ArrayList, so the Serializable cast holds; the viewer opens at the tapped
        // position.
        intent.putExtra("images", (Serializable) imgPaths);
        intent.putExtra("currentitem", position);
        startActivity(intent);
    }

    @Override
    protected void onSubmitBtnClicked() {
        // A saved report is edited in AddReportActivity.
        Intent intent = new Intent(this, AddReportActivity.class);
        intent.putExtra("report", report);
        startActivity(intent);
    }

    /**
     * Uses the same "report" key that initView reads back.
     */
    public static void intentTo(Context context, Report report) {
        Intent intent = new Intent(context, ReportDetailActivity.class);
        intent.putExtra("report", report);
        context.startActivity(intent);
    }
}
