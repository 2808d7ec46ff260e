/*
 * Offers an app update in a dialog that cannot be cancelled and, when it is accepted, downloads
 * the package and opens the system installer. showDiglogUpdateApk builds the dialog, and the
 * accept button creates the progress dialog pd and starts DownloadDao.download. The download
 * listener posts messages to handler, which updates or dismisses pd and passes the file to
 * installApk on success. pd therefore has to exist before any message arrives, which the accept
 * click makes sure of because it creates pd before starting the download.
 */
package com.fenvatia.reportclient.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.lling.photopicker.utils.OtherUtils;
import com.fenvatia.reportclient.R;
import com.fenvatia.reportclient.dao.DownloadDao;
import com.fenvatia.reportclient.setting.Global;
import com.fenvatia.reportclient.util.okhttp.Constant;

import java.io.File;

/***
 *  Apk下载
 */
public class DownLoadApk {

    /**
     * These are the handler's message codes; code 100 carries a DownProcess progress update.
     */
    public static final int DOWNLOAD_SUCCESS = 1;
    public static final int DOWNLOAD_FAIL = 2;
    public static final int STORAGE_FAIL = 3;


    private Context context;
    private ProgressDialog pd;
    private AlertDialog dialog;

    /**
     * The listener posts here instead of touching pd directly, so the dialog updates run on the
     * looper of the thread that constructed this object.
     */
    private Handler handler = new Handler() {
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DOWNLOAD_SUCCESS:
                    pd.dismiss();

                    installApk((File) msg.obj);
                    break;
                case DOWNLOAD_FAIL:
                    ToastManager.getInstance().show("下载失败");
                    pd.dismiss();
                    break;
                case STORAGE_FAIL:
                    ToastManager.getInstance().show("SD卡失败");
                    pd.dismiss();
                    break;
                case 100:
                    DownProcess process = (DownProcess) msg.obj;
                    // For example, 512000 of 2048000 bytes gives 0.25 * 100 = 25; the cast to
                    // double keeps long division from cutting the ratio to 0.
                    pd.setProgress((int) ((double) process.bytesRead / process.contentLength * 100));
                    pd.setMessage("正在下载安装包，请稍候...");
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Holds the figures from one progress callback and is passed as Message.obj.
     */
    public class DownProcess {
        public long bytesRead;
        public long contentLength;

        public DownProcess(long bytesRead, long contentLength) {
            this.bytesRead = bytesRead;
            this.contentLength = contentLength;
        }
    }

    /**
     * 客户端升级
     */
    public DownLoadApk(Context context) {
        this.context = context;
    }

    public void showDiglogUpdateApk() {
        // The ContextThemeWrapper applies the dialog style to the AlertDialog.
        dialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.dialog)).create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The content is replaced after show(), because AlertDialog installs its own layout when
        // first shown, which would otherwise overwrite it; the lookups below then search this new
        // content.
        dialog.getWindow().setContentView(R.layout.view_popu_apk_dialog);
        View yesTv = dialog.getWindow().findViewById(R.id.updata_apk_positive);
        View noTv = dialog.getWindow().findViewById(R.id.updata_apk_negative);
        TextView titleTv = dialog.getWindow().findViewById(R.id.dialog_title);
        TextView contentTv = dialog.getWindow().findViewById(R.id.updata_apk_content);

        titleTv.setText(R.string.app_name);
        contentTv.setText("系统发布了新版本，赶快升级体验！");
        // 设置内容可滑动
        contentTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        yesTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each click creates a new ProgressDialog, and the handler dismisses whichever one
                // pd holds.
                pd = new ProgressDialog(context);
                pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pd.setCancelable(false);
                pd.setCanceledOnTouchOutside(false);
                pd.setTitle(R.string.app_name);
                pd.setMessage("准备下载...");
                pd.setMax(100);
                pd.show();
                String apkName = "mobile.apk";

                // The package is saved under the fixed name in the disk cache directory, so every
                // download targets the same path.
                File diskCacheDir = OtherUtils.getDiskCacheDir(context, apkName);
                // The query carries the app type and the device name, in the form
                // "?type=...&deviceType=...".
                DownloadDao.download(Constant.URL.URL_DOWNLOAD_APK + "?type=" + Global.AppType+"&deviceType="+ Build.DEVICE, diskCacheDir.getPath(), new DownloadDao.DownloadListener() {
                    @Override
                    public void progress(long bytesRead, long contentLength, boolean done) {
                        Message message = handler.obtainMessage();
                        message.what = 100;
                        message.obj = new DownProcess(bytesRead, contentLength);
                        handler.sendMessage(message);
                    }


                    @Override
                    public void onDownloadComplete(boolean success, String apkPath) {
                        Message message = handler.obtainMessage();
                        if (success) {
                            File file = new File(apkPath);
                            message.obj = file;
                            message.what = DOWNLOAD_SUCCESS;
                        } else {
                            // On failure the message carries no file, only the DOWNLOAD_FAIL code.
                            message.what = DOWNLOAD_FAIL;
                        }
                        handler.sendMessage(message);
                    }
                });
            }
        });
        // Declining only shows a toast; the dialog is not dismissed here and cannot be cancelled,
        // so it stays open.
        noTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ToastManager.getInstance().show("请升级系统到最新版本");
            }
        });

    }

    private void installApk(File file) {
        Uri uri;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 7.0以上
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 添加这一句表示对目标应用临时授权该Uri所代表的文件
        } else { // 7.0以下
            uri = Uri.fromFile(file);
        }
        // The APK MIME type sends this view intent to the system package installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
