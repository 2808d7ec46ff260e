/*
 * Turns an OkHttp reply into a typed ResultModel subclass parsed by Gson and reports it on the
 * main thread. Network errors, non-2xx HTTP codes, parse errors and replies whose rs is not 1 all
 * become a BackError passed to backFailure. Only a parsed reply with rs equal to 1 reaches
 * reqBackSuccess. Subclasses must fix T concretely in their direct superclass declaration, because
 * the target type is read from it by reflection.
 */
package com.fenvatia.reportclient.util.okhttp.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.fenvatia.reportclient.util.okhttp.AppLog;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.Response;

public abstract class ResultCallback<T extends ResultModel> extends BaseResultCallback {
    private static final int SUCCESS = 1; //请求成功
    private static final int FAILURE = 0; //请求失败
    /**
     * Code used for errors raised on the device: network failures and unparseable replies.
     */
    private static final int LOCAL_FAILURE = -1000; //本地失败
    private static final int NEED_LOGIN = 400; //需要登录
    private static final int NEED_LOGIN_TOO = 403; //需要登录
    private final CallBackHandler handler = new CallBackHandler(Looper.getMainLooper());

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
        String msg = "网络不给力啊";
        // The message defaults to the generic text and is refined only for a timeout or for a
        // ConnectException with a recognised message.
        if (e instanceof SocketTimeoutException) {
            msg = "链接超时";
        } else if (e instanceof ConnectException) {
            if (e.getMessage().contains("Network is unreachable")) {
                //断网
                msg = "无网络";
            } else if (e.getMessage().contains("failed to connect to")) {
                //停服 拒绝连接
                msg = "服务器开小差啦";
            }
        }
        //网络连接异常
        handler.obtainMessage(FAILURE, new BackError(LOCAL_FAILURE, msg, null)).sendToTarget();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
            try {
                String result = response.body().string();
                AppLog.e("服务器返    回", response.request().url().url().getPath() + "\n" + result);
                // Reads T from the direct subclass's generic superclass, such as
                // ResultCallback<Foo>. If that is not a ParameterizedType, the cast throws inside
                // the try and the request is reported as a parse error.
                Type type = ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
                // If Gson yields null, as for an empty body, t.getSuccess() throws and the catch
                // reports LOCAL_FAILURE.
                T t = new Gson().fromJson(result, type);
                if (t.getSuccess()) {
                    handler.obtainMessage(SUCCESS, t).sendToTarget();
                } else {
                    // A server-side failure keeps the server's rs as the error code and attaches
                    // the raw JSON as data for callers that need more detail.
                    handler.obtainMessage(FAILURE, new BackError(t.rs, t.getMessage(), result)).sendToTarget();
                }

            } catch (Exception e) {
                AppLog.e("tag", ">>>onResponse---" + e.getMessage());

                handler.obtainMessage(FAILURE, new BackError(LOCAL_FAILURE, "数据解析错误", null)).sendToTarget();
                e.printStackTrace();
            }
        } else {
            // The HTTP status is the error code. For example, a 500 with an empty reason phrase
            // gets the message "500".
            handler.obtainMessage(FAILURE, new BackError(response.code(), TextUtils.isEmpty
                    (response.message()) ? String.valueOf(response.code()) : response.message(), null)).sendToTarget();
            AppLog.e("服务器错误响应码", response.request().url().url().getPath() + "\n" + response.code());
        }
        // Closed after every branch. The success branch has already consumed the body with
        // string().
        response.close();
    }

    public abstract void reqBackSuccess(T result);

    public abstract void backFailure(BackError error);

    private class CallBackHandler extends Handler {
        public CallBackHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The unchecked cast holds because only a parsed T is ever sent with SUCCESS.
            if (msg.what == SUCCESS) {
                reqBackSuccess((T) msg.obj);
            } else {
                backFailure((BackError) msg.obj);
            }
        }
    }

    /**
     * Error value handed to backFailure. Its code is either the server rs, an HTTP status or
     * LOCAL_FAILURE.
     */
    public static class BackError {
        private int errorCode;
        private String message;
        private String data;

        public int getErrorCode() {
            return errorCode;
        }

        public String getMessage() {
            // Never returns empty. For example, code -1000 with a null message yields "-1000".
            return TextUtils.isEmpty(message) ? String.valueOf(errorCode) : message;
        }

        public String getData() {
            return data;
        }

        public BackError(int errorCode, String message, String data) {
            this.errorCode = errorCode;
            this.message = message;
            this.data = data;
        }

        @Override
        public String toString() {
            // The raw data is left out of the string form.
            return "BackError{" +
                    "errorCode='" + errorCode + '\'' +
                    ", message='" + message + '\'' +
                    '}';
        }
    }
}
