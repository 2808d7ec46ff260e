/*
 * Sends the report-list query and turns the typed ReportListData response into the list callback
 * that list screens use.
 */
package com.fenvatia.reportclient.dao;

import com.fenvatia.reportclient.entity.Report;
import com.fenvatia.reportclient.entity.ReportListData;
import com.fenvatia.reportclient.listener.ILoadListDataListener;
import com.fenvatia.reportclient.util.okhttp.Constant;
import com.fenvatia.reportclient.util.okhttp.RequestAPI;
import com.fenvatia.reportclient.util.okhttp.callback.ResultCallback;

import java.util.HashMap;

/**
 * 举报记录相关请求
 */
public class CaseDao {

    /**
     * 查询举报列表，结果交给 listener
     */
    public static void queryReportList(HashMap<String, Object> map, final ILoadListDataListener<Report> listener) {
        RequestAPI.post(Constant.URL.REPORT_LIST, map, new ResultCallback<ReportListData>() {
            @Override
            public void reqBackSuccess(ReportListData result) {
                // Only the parsed data list reaches the listener and the other ResultModel fields
                // are dropped; on failure the BackError is passed through unchanged.
                listener.onLoadSuccess(result.getData());
            }

            @Override
            public void backFailure(BackError error) {
                listener.onLoadFail(error);
            }
        });
    }
}
