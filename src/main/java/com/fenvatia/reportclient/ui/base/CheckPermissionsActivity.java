package com.fenvatia.reportclient.ui.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 所有页面的基类，AbstractActivity 在此之上处理权限申请
 */
public class CheckPermissionsActivity extends AppCompatActivity {
}
