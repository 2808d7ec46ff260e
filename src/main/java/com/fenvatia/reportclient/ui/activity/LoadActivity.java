/*
 * Splash screen that, on each resume, starts a version check and tries to log in with stored
 * credentials. If a user name and password are stored, it calls LoginDao.login; on success it
 * saves the user info in the application and opens MainActivity. A failed login or absent
 * credentials opens LoginActivity instead. Either way this screen finishes. The version check only
 * sets the static hasNewVersion flag.
 */
package com.fenvatia.reportclient.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fenvatia.reportclient.R;
import com.fenvatia.reportclient.ReportClientApplication;
import com.fenvatia.reportclient.dao.LoginDao;
import com.fenvatia.reportclient.entity.UserInfo;
import com.fenvatia.reportclient.ui.activity.login.LoginActivity;
import com.fenvatia.reportclient.ui.base.AbstractActivity;
import com.fenvatia.reportclient.util.ResUtils;
import com.fenvatia.reportclient.util.ScreenUtils;
import com.fenvatia.reportclient.util.okhttp.RequestAPI;
import com.fenvatia.reportclient.util.okhttp.callback.ResultCallback;
import com.fenvatia.reportclient.util.okhttp.callback.ResultModel;

import java.util.HashMap;
import java.util.Map;

public class LoadActivity extends AbstractActivity {
    @BindView(R.id.iconView)
    TextView iconView;
    /**
     * Set to true once a version-check request succeeds; nothing in this class resets it.
     */
    public static boolean hasNewVersion;

    @Override
    public void initView() {
        setShowTitle(false);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Screens 320px wide or narrower get smaller icon margins, given in dp and converted to
        // pixels.
        if (metrics.widthPixels <= 320) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iconView.getLayoutParams();
            params.topMargin = ScreenUtils.dip2px(this, 51);
            params.bottomMargin = ScreenUtils.dip2px(this, 19);
            iconView.setLayoutParams(params);
        }

        iconView.setText("易违通，智能移动巡查");
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests start together. The version result does not affect navigation and may
        // arrive after this screen has finished.
        checkVersion();
        autoLogin();
    }

    private void autoLogin() {
        String uname = (String) ResUtils.getSharedPreferencesValue(this, "uname", "");
        String pwd = (String) ResUtils.getSharedPreferencesValue(this, "pwd", "");
        // Auto-login is tried only when both the stored name and password are non-empty.
        if (!TextUtils.isEmpty(uname) && !TextUtils.isEmpty(pwd)) {
            LoginDao.login(uname, pwd, new ResultCallback<UserInfo>() {
                @Override
                public void reqBackSuccess(UserInfo response) {
                    ReportClientApplication.getInstance().setUserInfo(response);
                    gotoHome();
                }

                @Override
                public void backFailure(ResultCallback.BackError errors) {
                    intentToLoginActivity();
                }
            });

        } else {
            intentToLoginActivity();
        }
    }

    private void intentToLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        // Finishing removes the splash screen, so pressing back from the login screen does not
        // return to it.
        finish();
    }

    private void checkVersion() {
        Map<String, Object> valueMaps = new HashMap<>();
        // Sends a fixed version code of 1 and the device name from Build.DEVICE.
        valueMaps.put("vc", 1);
        valueMaps.put("deviceType", Build.DEVICE);

        RequestAPI.checkNewVersion(valueMaps, new ResultCallback<ResultModel>() {

            @Override
            public void reqBackSuccess(ResultModel response) {
                LoadActivity.hasNewVersion = true;
            }

            @Override
            public void backFailure(ResultCallback.BackError errors) {

            }
        });
    }

    private void gotoHome() {
        startActivity(new Intent(this, MainActivity.class));
        finish();

    }


    @Override
    public int bindLayout() {
        return R.layout.load_layout;
    }
}
