/*
 * Response model of the report-list request: the ResultModel fields plus the report list that
 * CaseDao hands to its listener.
 */
package com.fenvatia.reportclient.entity;

import com.fenvatia.reportclient.util.okhttp.callback.ResultModel;

import java.util.List;

/**
 * 举报记录列表
 */
public class ReportListData extends ResultModel {

    private List<Report> data;

    public List<Report> getData() {
        return data;
    }
}
