/*
 * Login screen: it checks that both fields are filled and posts them through LoginDao. On success
 * it saves the credentials, stores the returned UserInfo in the application, and replaces itself
 * with MainActivity.
 */
package com.fenvatia.reportclient.ui.activity.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.fenvatia.reportclient.R;
import com.fenvatia.reportclient.ReportClientApplication;
import com.fenvatia.reportclient.dao.LoginDao;
import com.fenvatia.reportclient.entity.UserInfo;
import com.fenvatia.reportclient.ui.activity.MainActivity;
import com.fenvatia.reportclient.ui.base.AbstractActivity;
import com.fenvatia.reportclient.util.ResUtils;
import com.fenvatia.reportclient.util.okhttp.callback.ResultCallback;

/**
 * 登录
 */
public class LoginActivity extends AbstractActivity {

    private EditText unameET;
    private EditText pwdET;

    @Override
    public int bindLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        setActivityTitle("登录");
        unameET = findViewById(R.id.unameET);
        pwdET = findViewById(R.id.pwdET);
        findViewById(R.id.loginBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    /**
     * Nothing to load; the screen only acts on the login button.
     */
    @Override
    public void loadData() {

    }

    private void login() {
        // Input is used untrimmed, so a name made only of spaces passes the empty check and is
        // sent exactly as typed.
        final String uname = unameET.getText().toString();
        final String pwd = pwdET.getText().toString();
        if (TextUtils.isEmpty(uname)) {
            showMsg("请输入用户名");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            showMsg("请输入密码");
            return;
        }
        LoginDao.login(uname, pwd, new ResultCallback<UserInfo>() {
            @Override
            public void reqBackSuccess(UserInfo result) {
                // 保存账号密码，下次启动时自动登录
                ResUtils.setSharedPreferencesValue(LoginActivity.this, "uname", uname);
                ResUtils.setSharedPreferencesValue(LoginActivity.this, "pwd", pwd);
                // Stored before MainActivity starts so that its screens, such as PersonalFragment,
                // find a non-null user.
                ReportClientApplication.getInstance().setUserInfo(result);
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                // Finishing removes the login screen from the back stack, so Back from the main
                // screen does not return here.
                finish();
            }

            @Override
            public void backFailure(ResultCallback.BackError error) {
                // The BackError message is shown as given, and the entered text stays in place for
                // another attempt.
                showMsg(error.getMessage());
            }
        });
    }
}
