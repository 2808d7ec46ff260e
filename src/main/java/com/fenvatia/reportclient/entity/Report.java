/*
 * One report record as sent by the server, Serializable so it can travel in an Intent or Bundle.
 * The list adapters read its fields, and imagepath is the only field that can be changed after
 * creation.
 */
package com.fenvatia.reportclient.entity;

import java.io.Serializable;

/**
 * 举报记录
 */
public class Report implements Serializable {

    private String informerreportcaseid;
    private long casetime;//违法时间，毫秒
    private String district;
    private String plotname;
    private String address;
    private String casecontent;
    private String eventtype;
    /**
     * Entries are separated by ';', and each entry's file name is the part before '|';
     * ReportListAdapter shows the file name of the first entry.
     */
    private String imagepath;//"a.jpg|x;b.jpg|y"
    private String uploadtype;//case 上报, check 存档
    /**
     * Shown as-is by the list adapters whenever backoption is empty.
     */
    private String status;
    private String backoption;//回复内容

    public String getInformerreportcaseid() {
        return informerreportcaseid;
    }

    public long getCasetime() {
        return casetime;
    }

    public String getDistrict() {
        return district;
    }

    public String getPlotname() {
        return plotname;
    }

    public String getAddress() {
        return address;
    }

    public String getCasecontent() {
        return casecontent;
    }

    public String getEventtype() {
        return eventtype;
    }

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public String getUploadtype() {
        return uploadtype;
    }

    public String getStatus() {
        return status;
    }

    public String getBackoption() {
        return backoption;
    }
}
