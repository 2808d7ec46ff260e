/*
 * Reporter data returned by login. LoginActivity stores it in ReportClientApplication, and
 * PersonalFragment reads its name, phone, ID number and team for display.
 */
package com.fenvatia.reportclient.entity;

import com.fenvatia.reportclient.util.okhttp.callback.ResultModel;

/**
 * 登录返回的举报人信息
 */
public class UserInfo extends ResultModel {

    private String informeruserid;
    private String teamid;
    private String name;
    private String papersnum;//证件号
    private String phone;

    public String getInformeruserid() {
        return informeruserid;
    }

    public String getTeamid() {
        return teamid;
    }

    public String getName() {
        return name;
    }

    public String getPapersnum() {
        return papersnum;
    }

    public String getPhone() {
        return phone;
    }
}
