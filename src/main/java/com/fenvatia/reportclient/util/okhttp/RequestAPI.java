/*
 * Sends HTTP requests through one shared OkHttp client. post sends params as a URL-encoded form.
 * uploadFilesAndText sends params and files together as a multipart form. Both calls are
 * asynchronous, and the callback runs on OkHttp's background threads, not on the main thread.
 */
package com.fenvatia.reportclient.util.okhttp;

import com.fenvatia.reportclient.util.okhttp.callback.ResultCallback;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 网络请求
 */
public class RequestAPI {

    /**
     * One client is shared so that all requests reuse its connection pool and dispatcher, with a
     * 15 s connect timeout and a 30 s read timeout.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public static OkHttpClient getClient() {
        return client;
    }

    /**
     * 表单提交
     */
    public static void post(String url, Map<String, Object> params, Callback callback) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Each value is turned into text with String.valueOf, so a null value is sent as the
            // string "null".
            builder.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        client.newCall(new Request.Builder().url(url).post(builder.build()).build()).enqueue(callback);
    }

    /**
     * 检查新版本
     */
    public static void checkNewVersion(Map<String, Object> params, ResultCallback callback) {
        // ResultCallback is passed where post expects an okhttp3 Callback, so it must implement
        // that interface.
        post(Constant.URL.CHECK_VERSION, params, callback);
    }

    /**
     * 文件和文字一起上传
     *
     * @param fileKey 文件的表单名，为空时用 files
     */
    public static void uploadFilesAndText(String url, Map<String, Object> params, List<File> files, String fileKey, ResultCallback callback) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            builder.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
        }
        for (File file : files) {
            // Only null selects "files"; an empty fileKey is used as it is. Each file becomes its
            // own part under the same form name.
            builder.addFormDataPart(fileKey == null ? "files" : fileKey, file.getName(),
                    RequestBody.create(MediaType.parse("image/jpeg"), file));
        }
        client.newCall(new Request.Builder().url(url).post(builder.build()).build()).enqueue(callback);
    }
}
