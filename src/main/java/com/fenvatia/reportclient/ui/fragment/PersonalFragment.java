/*
 * Personal center fragment that shows the logged-in user's name and phone from
 * ReportClientApplication. Through ButterKnife click bindings it opens an account-info dialog,
 * edits the saved server address, or logs out after confirmation. The server address is only
 * written to shared preferences here, and ReportClientApplication applies it on the next process
 * start. Logging out blanks the saved credentials and clears the in-memory user before restarting
 * at LoginActivity.
 */
package com.fenvatia.reportclient.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import okhttp3.HttpUrl;

import com.fenvatia.reportclient.R;
import com.fenvatia.reportclient.ReportClientApplication;
import com.fenvatia.reportclient.entity.UserInfo;
import com.fenvatia.reportclient.listener.DialogBtnClickListener;
import com.fenvatia.reportclient.setting.Global;
import com.fenvatia.reportclient.ui.activity.login.LoginActivity;
import com.fenvatia.reportclient.ui.fragment.base.BaseFragment;
import com.fenvatia.reportclient.util.ResUtils;
import com.fenvatia.reportclient.util.okhttp.Constant;

/**
 * 个人中心
 */
public class PersonalFragment extends BaseFragment {

    @BindView(R.id.nameTv)
    TextView nameTv;
    @BindView(R.id.phoneTV)
    TextView phoneTV;

    public static PersonalFragment getInstance() {
        return new PersonalFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal, container, false);
        ButterKnife.bind(this, view);
        // The user is read from the application, so this fragment expects a completed login to
        // have stored one.
        UserInfo userInfo = ReportClientApplication.getInstance().getUserInfo();
        nameTv.setText(userInfo.getName());
        phoneTV.setText(userInfo.getPhone());
        return view;
    }

    @OnClick({R.id.nameTv, R.id.user_ly_account, R.id.user_ly_set, R.id.loginOutBtn})
    public void onClick(View v) {
        switch (v.getId()) {
            // The name text and the account row are two ways to open the same account dialog.
            case R.id.nameTv:
            case R.id.user_ly_account:
                showAccountDialog();
                break;
            case R.id.user_ly_set:
                showSetDialog();
                break;
            case R.id.loginOutBtn:
                showConfirmDialog("确定退出登录吗？", new DialogBtnClickListener() {
                    @Override
                    public void onSure() {
                        loginOut();
                    }
                });
                break;
        }
    }

    /**
     * 账号信息
     */
    private void showAccountDialog() {
        // Read again at click time rather than cached, so the dialog reflects the user stored at
        // that moment.
        UserInfo userInfo = ReportClientApplication.getInstance().getUserInfo();
        String message = "姓名：" + userInfo.getName()
                + "\n手机号：" + userInfo.getPhone()
                + "\n身份证号：" + userInfo.getPapersnum()
                + "\n所属队伍：" + userInfo.getTeamid();
        new AlertDialog.Builder(context)
                .setTitle("账号信息")
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }

    /**
     * 设置服务器地址，下次启动时生效
     */
    private void showSetDialog() {
        final EditText urlET = new EditText(context);
        // Starts from the stored address, or from the default when none was saved, the same lookup
        // the application does at startup.
        urlET.setText((String) ResUtils.getSharedPreferencesValue(context, Global.SP_BASE_URL, Constant.DEFAULT_BASE_URL));
        new AlertDialog.Builder(context)
                .setTitle("服务器地址")
                .setView(urlET)
                .setNegativeButton("取消", null)
                .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String url = urlET.getText().toString();
                        // OkHttp's HttpUrl.parse returns null unless the text is a well-formed
                        // http or https URL, so anything else is refused and not saved.
                        if (HttpUrl.parse(url) == null) {
                            showMsg("服务器地址格式不正确");
                            return;
                        }
                        ResUtils.setSharedPreferencesValue(context, Global.SP_BASE_URL, url);
                        // Constant.URL is not touched here, so requests keep using the old address
                        // until the next start.
                        showMsg("已保存，重新启动后生效");
                    }
                })
                .show();
    }

    private void showConfirmDialog(String msg, final DialogBtnClickListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both buttons forward to the listener, and the caller decides what cancel
                        // does.
                        listener.onCancel();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onSure();
                    }
                })
                .show();
    }

    /**
     * 退出登录：清除保存的账号密码和用户，回到登录页
     */
    private void loginOut() {
        // Blanked before leaving so that the credentials saved at login no longer hold a usable
        // account.
        ResUtils.setSharedPreferencesValue(context, "uname", "");
        ResUtils.setSharedPreferencesValue(context, "pwd", "");
        ReportClientApplication.getInstance().setUserInfo(null);
        Intent intent = new Intent(context, LoginActivity.class);
        // CLEAR_TASK together with NEW_TASK discards every activity in the task, so Back from the
        // login screen cannot reach the logged-out screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
