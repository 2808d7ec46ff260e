/*
 * Puts the user name and password under the keys uname and pwd and posts them to the login URL.
 * The caller's callback receives the parsed UserInfo or the failure.
 */
package com.fenvatia.reportclient.dao;

import com.fenvatia.reportclient.entity.UserInfo;
import com.fenvatia.reportclient.util.okhttp.Constant;
import com.fenvatia.reportclient.util.okhttp.RequestAPI;
import com.fenvatia.reportclient.util.okhttp.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录接口
 */
public class LoginDao {

    public static void login(String uname, String pwd, ResultCallback<UserInfo> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("uname", uname);
        map.put("pwd", pwd);
        RequestAPI.post(Constant.URL.LOGIN, map, callback);
    }
}
