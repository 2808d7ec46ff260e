/*
 * Callback that receives a download's outcome and saved file path.
 */
package com.fenvatia.reportclient.util.okhttp.callback;

public interface IFileDownloadComplete {
    /**
     * 文件下载完成
     */
    void onComplete(boolean success,
                    String filePath);//文件保存地址
}
