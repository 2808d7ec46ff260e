/*
 * Screen for creating or editing a complaint report. When the intent carries a "report" extra, the
 * form is filled from that report and the upload carries its case id. Otherwise a location lookup
 * starts to fill the area field. The image grid is backed by imgPaths, whose null entry is the
 * add-photo cell; new images are inserted before it. submit validates the form and uploads the
 * values with only the local image files. On success the user is sent to the report list.
 */
package com.fenvatia.reportclient.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenvatia.reportclient.R;
import com.fenvatia.reportclient.ReportClientApplication;
import com.fenvatia.reportclient.entity.Report;
import com.fenvatia.reportclient.entity.UserInfo;
import com.fenvatia.reportclient.setting.Global;
import com.fenvatia.reportclient.ui.activity.common.ScanActivity;
import com.fenvatia.reportclient.ui.adapter.ImageGridAdapter;
import com.fenvatia.reportclient.ui.imageshower.ViewPagerImagesActivity;
import com.fenvatia.reportclient.util.LocationUtil;
import com.fenvatia.reportclient.util.ScreenUtils;
import com.fenvatia.reportclient.util.Util;
import com.fenvatia.reportclient.util.okhttp.Constant;
import com.fenvatia.reportclient.util.okhttp.RequestAPI;
import com.fenvatia.reportclient.util.okhttp.callback.ResultCallback;
import com.fenvatia.reportclient.util.okhttp.callback.ResultModel;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import view.InputReadableView;
import view.InputWriteableView;
import view.NoScrollGridView;

/**
 * @class: AddReportActivity
 * @description:举报数据的添加
 */

public class AddReportActivity extends ScanActivity implements ImageGridAdapter.OnViewClickListener, View.OnClickListener {

    @BindView(R.id.eventTypeView)
    InputReadableView eventTypeView;
    @BindView(R.id.gridView)
    NoScrollGridView gridView;
    /**
     * Grid data. A null entry is the add-photo slot, entries starting with "http" are server
     * images, and any other entry is a local file path.
     */
    private List<String> imgPaths = new ArrayList<>();
    @BindView(R.id.timeView)
    InputWriteableView timeView;
    @BindView(R.id.locationAddressView)
    InputWriteableView locationAddressView;
    @BindView(R.id.communityNameView)
    InputWriteableView communityNameView;
    @BindView(R.id.detailAddressView)
    InputWriteableView detailAddressView;
    @BindView(R.id.content)
    EditText contentEditText;
    //显示图片的适配器
    private ImageGridAdapter gridAdapter;
    private UserInfo userInfo;
    private LocationUtil locationUtil;
    /**
     * Report being edited, read from the intent; null means a new report. It decides whether
     * loadData fills the form and whether submit sends the case id.
     */
    private Report report;
    @BindView(R.id.locationTypeView)
    InputReadableView locationTypeView;

    @Override
    public void initView() {
        setActivityTitle("投诉上报");
        report = (Report) getIntent().getSerializableExtra("report");

        // Cell width for three columns after 16dp side margins. For example, on a 1080px screen
        // where dip2px(16) returns 48, the width is (1080 - 96) / 3 = 328px.
        int width = (ScreenUtils.getScreenWidth(this) - ScreenUtils.dip2px(this, 16) * 2) / 3;

        // The null placeholder goes in first, so every image later inserted at or before its index
        // keeps it as the last cell.
        imgPaths.add(null);
        gridAdapter = new ImageGridAdapter(this, imgPaths, width, true, false);
        gridAdapter.setOnViewClickListener(this);
        gridView.setAdapter(gridAdapter);
        timeView.setClickListener(this);
        locationAddressView.setClickListener(this);
    }

    @Override
    public void loadData() {
        // submit reads the user's identity fields from this object, so it must be set before
        // either button is pressed.
        userInfo = ReportClientApplication.getInstance().getUserInfo();
        if (report != null) {
            setReportData();
        } else {
            getLocation();
        }
    }

    public void setReportData() {
        timeView.setText(Util.timeMillisToDateString(report.getCasetime(), "yyyy-MM-dd HH:mm"));
        locationAddressView.setText(report.getDistrict());
        communityNameView.setText(report.getPlotname());
        detailAddressView.setText(report.getAddress());
        contentEditText.setText(report.getCasecontent());
        eventTypeView.setText(report.getEventtype());
        if (!TextUtils.isEmpty(report.getImagepath())) {
            // Imagepath holds ';'-separated entries, and only the text before the first '|' in
            // each is kept. For example, "a.jpg|x;b.jpg" gives IMG_BASE_PATH+"a.jpg" and
            // IMG_BASE_PATH+"b.jpg".
            String[] paths = report.getImagepath().split(";");
            for (int i = 0; i < paths.length; i++) {
                String path = paths[i].split("\\|")[0];
                String photoPath = Constant.URL.IMG_BASE_PATH + path;
                // Inserting at i keeps the server order and leaves the null add cell after these
                // URLs.
                imgPaths.add(i, photoPath);
            }
            gridAdapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.eventTypeView, R.id.locationTypeView})
    public void clickListener(View view) {
        if (view.getId() == R.id.eventTypeView) {
            // The field's id is passed along so onActivityResult can tell which field the chosen
            // value belongs to.
            Util.showSelectDialogValue(this, getResources().getStringArray(R.array.yiweitong_eventType),
                    "选择事件类型", eventTypeView.getText(), eventTypeView.getId());
        } else if (view.getId() == R.id.locationTypeView) {
            Util.showSelectDialogValue(this, getResources().getStringArray(R.array.location_Type),
                    "选择违建类型", locationTypeView.getText(), locationTypeView.getId());
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_add_report;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.calendarIcon) {
            // Opens a date picker that writes into the time field, using the same pattern that
            // submit later parses.
            Util.showSelectDateDialog(this, timeView.getLabelValET(), 0L, true, "yyyy-MM-dd HH:mm", null);
        } else if (v.getId() == R.id.locationIcon) {
            getLocation();
        }
    }

    @OnClick({R.id.submitBtn, R.id.saveBtn})
    public void submit(View view) {
        String informTime = timeView.getText();
        String locationAddress = locationAddressView.getText().trim();
        String eventType = eventTypeView.getText();
        String communityName = communityNameView.getText().trim();
        String addressDetail = detailAddressView.getText().trim();
        String content = contentEditText.getText().toString().trim();
        String locationType = locationTypeView.getText();
        // Checks run in order, and the first failure shows its message and aborts. For text fields
        // it also moves focus to the field.
        if (TextUtils.isEmpty(informTime)) {
            showMsg("违法时间必须填写");
            return;
        }
        if (TextUtils.isEmpty(eventType)) {
            showMsg("问题类型必选");
            return;
        }
        if (TextUtils.isEmpty(locationAddress)) {
            showMsg("违法区域必须填写");
            Util.SetFocus(locationAddressView.getLabelValET());
            return;
        }
        if (TextUtils.isEmpty(content)) {
            showMsg("详细描述必须填写");
            Util.SetFocus(contentEditText);
            return;
        }
        // The location type is required only while its field shows; an event type that hides it
        // (e.g. "其它") is submitted without it.
        if (locationTypeView.getVisibility() == View.VISIBLE && TextUtils.isEmpty(locationType)) {
            showMsg("违建位置类型必须选择");
            return;
        }

        Map<String, Object> valueMaps = new HashMap<>();
        valueMaps.put("usertype", 0);
        valueMaps.put("type", "image");
        valueMaps.put("casecontent", content);
        valueMaps.put("eventtype", eventType);
        valueMaps.put("address", addressDetail);
        valueMaps.put("plotname", communityName);
        valueMaps.put("district", locationAddress);
        // Sent as read, even when the field is hidden.
        valueMaps.put("locationType", locationType);
        // Parsed with the same "yyyy-MM-dd HH:mm" pattern used by setReportData and the date
        // dialog.
        valueMaps.put("casetime", Util.dateStringToTimeMillis(informTime, "yyyy-MM-dd HH:mm"));
        valueMaps.put("teamid", userInfo.getTeamid());
        valueMaps.put("informeruserid", userInfo.getInformeruserid());
        valueMaps.put("name", userInfo.getName());//用户名
        valueMaps.put("papersnum", userInfo.getPapersnum());
        valueMaps.put("phone", userInfo.getPhone());//电话
        // Including the existing case id makes this upload an edit of that report rather than a
        // new one.
        if (report != null) {
            valueMaps.put("informerreportcaseid", report.getInformerreportcaseid());
        }

        // Both buttons reach this method; submitBtn sends "case" and saveBtn sends "check".
        String uploadtype = view.getId() == R.id.submitBtn ? "case" : "check";
        valueMaps.put("uploadtype", uploadtype);

        List<File> files = new ArrayList<>();
        for (String filePath : imgPaths) {
            // The null placeholder and server URLs are skipped, so only newly added local files
            // are uploaded.
            if (filePath == null || filePath.startsWith("http")) {
                continue;
            }
            files.add(new File(filePath));
        }

        // Shown before the request and dismissed in both callbacks, so the non-cancelable dialog
        // always closes.
        showCommitDialog("数据上传中");

        RequestAPI.uploadFilesAndText(Constant.URL.REPORT, valueMaps, files, null, new ResultCallback<ResultModel>() {
            @Override
            public void reqBackSuccess(ResultModel response) {
                dismissCommitDialog();
                showMsg((report == null) ? "上传成功" : "修改成功");
                // This screen closes and the report list opens in its place.
                AddReportActivity.this.finish();
                startActivity(new Intent(AddReportActivity.this, ReportListActivity.class));
            }

            @Override
            public void backFailure(ResultCallback.BackError errors) {
                dismissCommitDialog();
                showMsg(errors.getMessage());
            }
        });
    }

    @Override
    public void onItemViewClick(View view, int position) {
        if (view.getId() == R.id.deleteBtn) {
            // Removes the image at the tapped position and refreshes the grid.
            imgPaths.remove(position);
            gridAdapter.notifyDataSetChanged();
        } else {
            String imgPath = imgPaths.get(position);
            // The null entry is the add cell, so tapping it opens photo selection instead of the
            // viewer.
            if (imgPath == null) {
                choicePhoto();
            } else {
                Intent toVPagerIntent = new Intent(this, ViewPagerImagesActivity.class);
                // The whole list is passed, including the null slot, URLs and local paths,
                // together with the tapped index.
                toVPagerIntent.putExtra("images", (Serializable) imgPaths);
                toVPagerIntent.putExtra("currentitem", position);
                startActivity(toVPagerIntent);
            }
        }
    }

    @Override
    protected void onImagesCompressFinish(int type, String[] files) {
        // Counts entries up to the first null. For example, [a, b, null] gives 2, so new files
        // land at 2 and 3 and the placeholder moves to 4. Without a null, the files are appended
        // at the end.
        int nullIndex = 0;
        for (String str : imgPaths) {
            if (str == null) {
                break;
            }
            nullIndex += 1;
        }
        imgPaths.addAll(nullIndex, Arrays.asList(files));
        gridAdapter.notifyDataSetChanged();
    }

    private void getLocation() {
        // One LocationUtil is reused: a running lookup is stopped before restarting. On first use
        // it is created with the area field's edit text.
        if (locationUtil != null) {
            locationUtil.stopLocation();
        } else {
            locationUtil = new LocationUtil(getApplicationContext(), locationAddressView.getLabelValET());
        }
        locationUtil.startLocation();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == Global.RequestSelectDialogValueCode) {
            // A null intent means the dialog returned no data, so nothing is updated.
            if (intent == null) {
                return;
            }

            // The shared helper processes the result first, and then the value and source field id
            // are read again here.
            Util.returnSelectDialogValue(this, resultCode, intent);
            String value = intent.getStringExtra("value");
            int viewID = intent.getIntExtra("viewID", 0);
            if (viewID == eventTypeView.getId()) {
                List<String> eventType = Arrays.asList(getResources().getStringArray(R.array.yiweitong_eventType));
                // A value from the event-type array shows the community, address and location-type
                // fields; any other value hides all three.
                if (eventType.contains(value)) {
                    //字段显示
                    communityNameView.setVisibility(View.VISIBLE);
                    detailAddressView.setVisibility(View.VISIBLE);
                    locationTypeView.setVisibility(View.VISIBLE);
                } else {
                    communityNameView.setVisibility(View.GONE);
                    detailAddressView.setVisibility(View.GONE);
                    locationTypeView.setVisibility(View.GONE);
                }
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // locationUtil exists only if a lookup was ever started.
        if (locationUtil != null) {
            locationUtil.destroyLocation();//停止定位
        }
    }
}
