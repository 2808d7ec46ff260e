/*
 * Downloads an OkHttp response body to a local file and reports the outcome on the Android main
 * thread. OkHttp calls onFailure or onResponse on its own thread, and both only post a SUCCESS or
 * FAILURE message to the handler. The handler's handleMessage then calls
 * IFileDownloadComplete.onComplete on the main looper. On success it passes the save path. On any
 * failure it passes false and null.
 */
package com.fenvatia.reportclient.util.okhttp.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.Response;

public class DownloadResultCallback implements okhttp3.Callback {
    private String savePath;//本地保存文件路径
    private IFileDownloadComplete downloadComplete;//文件下载完成后处理回调
    private static final int SUCCESS = 1;//请求成功
    private static final int FAILURE = 0;//请求失败
    /**
     * Bound to the main looper so that onComplete runs on the UI thread, whichever OkHttp thread
     * delivered the result.
     */
    private CallBackHandler handler = new CallBackHandler(Looper.getMainLooper());

    public DownloadResultCallback(String savePath, IFileDownloadComplete downloadComplete) {
        this.savePath = savePath;
        this.downloadComplete = downloadComplete;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
        if(e instanceof SocketTimeoutException) {
        } else if (e instanceof ConnectException){
            if(e.getMessage().contains("Network is unreachable")) {
                //断网
            } else if (e.getMessage().contains("failed to connect to")) {
                //停服 拒绝连接
            }
        }
        //网络连接异常
        handler.obtainMessage(FAILURE).sendToTarget();
    }
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {//isSuccessful()判断http状态码是否在200-300之间
            // Both streams are closed by try-with-resources. Any read or write error, such as an
            // unwritable savePath, falls to the catch and is reported as a failure.
            try (InputStream inputStream = response.body().byteStream();
                 FileOutputStream fileOutputStream = new FileOutputStream(new File(savePath))) {
                // Copies the body in 2048-byte chunks and writes only len bytes each time, so the
                // last partial chunk is not padded.
                byte[] buffer = new byte[2048];
                int len;
                while ((len = inputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, len);
                }
                fileOutputStream.flush();

                // SUCCESS is posted only after the whole body has been written and flushed. The
                // message obj carries the path that handleMessage casts back to String.
                handler.obtainMessage(SUCCESS,savePath).sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
                handler.obtainMessage(FAILURE).sendToTarget();
            }
        } else {
            // A non-2xx response has no body to read, so it is closed here before failure is
            // reported.
            response.close();
            handler.obtainMessage(FAILURE).sendToTarget();
        }
    }

    private class CallBackHandler extends Handler{
        public CallBackHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Any message code other than SUCCESS, including FAILURE, is treated as failure with a
            // null path.
            if(msg.what == SUCCESS) {
                downloadComplete.onComplete(true, (String)msg.obj);
            } else {
                downloadComplete.onComplete(false, null);
            }
        }
    }
}
