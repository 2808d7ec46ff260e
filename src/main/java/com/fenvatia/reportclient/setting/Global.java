/*
 * Holds app-wide constants: the app type name, the verification countdown length, an image-delete
 * event code, select-dialog codes and a preference key.
 */
package com.fenvatia.reportclient.setting;

public class Global {

    public static String AppType = "ReportClient";

    public static final int VERIFICATION_CODE_DURATION = 90;//验证码倒计时时长

    public static final int RX_REPORT_IMAGE_DEL_SUCCESS = 1;


    /**
     * AddReportActivity.onActivityResult compares against this code to pick out values returned by
     * the selection dialog.
     */
    public static int RequestSelectDialogValueCode = 3;//选择弹出框中的值返回

    public static int ReturnSelectDialogValueCode = 301;

    public static String SP_BASE_URL = "SP_BASE_URL";  //保存的sp中的接口主地址


}
