/*
 * Downloads a URL to a file while reporting byte progress. A per-call OkHttp client wraps each
 * network response body in ProgressResponseBody, and its source counts bytes as
 * DownloadResultCallback reads and saves them. The listener therefore gets progress() calls during
 * the read, then a single onDownloadComplete() carrying the callback's success flag and path.
 */
package com.fenvatia.reportclient.dao;

import com.fenvatia.reportclient.util.okhttp.RequestAPI;
import com.fenvatia.reportclient.util.okhttp.callback.DownloadResultCallback;
import com.fenvatia.reportclient.util.okhttp.callback.IFileDownloadComplete;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * 文件下载：读取响应体时回调进度，保存由 DownloadResultCallback 完成
 */
public class DownloadDao {

    public interface DownloadListener {
        void progress(long bytesRead, long contentLength, boolean done);

        void onDownloadComplete(boolean success, String path);
    }

    public static void download(String url, String savePath, final DownloadListener listener) {
        // newBuilder derives a client from the shared one, so it reuses that client's connection
        // pool and settings and adds the progress interceptor only for this download.
        OkHttpClient client = RequestAPI.getClient().newBuilder()
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response response = chain.proceed(chain.request());
                        // Replacing the body here means the callback that saves the file reads
                        // through the counting source, so progress follows the actual save.
                        return response.newBuilder()
                                .body(new ProgressResponseBody(response.body(), listener))
                                .build();
                    }
                })
                .build();
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new DownloadResultCallback(savePath, new IFileDownloadComplete() {
            @Override
            public void onComplete(boolean success, String filePath) {
                listener.onDownloadComplete(success, filePath);
            }
        }));
    }

    /** 包装响应体，读取时回调已读字节数 */
    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody body;
        private final DownloadListener listener;
        private BufferedSource source;

        ProgressResponseBody(ResponseBody body, DownloadListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            // The wrapped source is created once and cached, so repeated source() calls share one
            // byte counter instead of restarting at zero.
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    long bytesRead = 0L;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long read = super.read(sink, byteCount);
                        // read is -1 at end of stream and must not be added. Example: a 16384-byte
                        // body read in two 8192-byte chunks gives progress(8192, 16384, false),
                        // then progress(16384, 16384, false), then progress(16384, 16384, true).
                        bytesRead += read != -1 ? read : 0;
                        // contentLength is -1 when the server sends no length, so a percentage can
                        // only be derived when it is positive.
                        listener.progress(bytesRead, body.contentLength(), read == -1);
                        return read;
                    }
                });
            }
            return source;
        }
    }
}
