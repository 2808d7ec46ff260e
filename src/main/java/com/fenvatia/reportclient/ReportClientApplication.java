/*
 * Application entry point that keeps a static handle to itself and holds the logged-in user in
 * memory. On each process start it loads the saved server address, or the default, into
 * Constant.URL before any activity runs.
 */
package com.fenvatia.reportclient;

import android.app.Application;

import com.fenvatia.reportclient.entity.UserInfo;
import com.fenvatia.reportclient.setting.Global;
import com.fenvatia.reportclient.util.ResUtils;
import com.fenvatia.reportclient.util.okhttp.Constant;

public class ReportClientApplication extends Application {

    /**
     * Set in onCreate, so getInstance returns null only before the application object has been
     * created.
     */
    private static ReportClientApplication instance;

    private UserInfo userInfo;//当前登录用户

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The server address saved in the settings takes effect from this start on.
        Constant.URL.setBaseUrl((String) ResUtils.getSharedPreferencesValue(this, Global.SP_BASE_URL, Constant.DEFAULT_BASE_URL));
    }

    public static ReportClientApplication getInstance() {
        return instance;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
