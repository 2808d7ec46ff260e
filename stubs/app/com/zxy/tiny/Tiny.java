/**
 * Stand-in for the Tiny image compressor (com.zxy.tiny, not served by any registry): each source
 * image is decoded and written again as a JPEG of the given quality (lowered step by step while it
 * is above size KB), on a background thread; the callback runs on that thread. Files go to the
 * app's cache dir under new names; success false when a source can't be read or decoded.
 */
package com.zxy.tiny;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zxy.tiny.callback.BitmapBatchCallback;
import com.zxy.tiny.callback.FileBatchCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Tiny {

    private static final Tiny INSTANCE = new Tiny();
    private Application application;

    public static Tiny getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public BatchSource source(String[] paths) {
        return new BatchSource(paths);
    }

    public static class FileCompressOptions {
        public int quality = 76;
        /** 目标大小上限，单位 KB，0 = 不限 */
        public float size;
    }

    public class BatchSource {
        private final String[] paths;

        BatchSource(String[] paths) {
            this.paths = paths;
        }

        public FileBatch batchAsFile() {
            return new FileBatch(paths);
        }

        public BitmapBatch batchAsBitmap() {
            return new BitmapBatch(paths);
        }
    }

    public class FileBatch {
        private final String[] paths;
        private FileCompressOptions options = new FileCompressOptions();

        FileBatch(String[] paths) {
            this.paths = paths;
        }

        public FileBatch withOptions(FileCompressOptions options) {
            this.options = options;
            return this;
        }

        /**
         * In this stub the callback runs on the worker thread started here, unlike Tiny, which
         * hands results back to the main thread, so a caller that touches views inside it must
         * post that work to the main thread itself.
         */
        public void batchCompress(final FileBatchCallback callback) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String[] out = new String[paths.length];
                    try {
                        for (int i = 0; i < paths.length; i++) {
                            byte[] jpeg = compress(paths[i], options);
                            if (jpeg == null) {
                                callback.callback(false, null);
                                return;
                            }
                            File file = File.createTempFile("tiny_", ".jpg", application.getCacheDir());
                            try (FileOutputStream fos = new FileOutputStream(file)) {
                                fos.write(jpeg);
                            }
                            out[i] = file.getAbsolutePath();
                        }
                    } catch (IOException e) {
                        callback.callback(false, null);
                        return;
                    }
                    callback.callback(true, out);
                }
            }).start();
        }
    }

    public class BitmapBatch {
        private final String[] paths;
        private FileCompressOptions options = new FileCompressOptions();

        BitmapBatch(String[] paths) {
            this.paths = paths;
        }

        public BitmapBatch withOptions(FileCompressOptions options) {
            this.options = options;
            return this;
        }

        public void batchCompress(final BitmapBatchCallback callback) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap[] out = new Bitmap[paths.length];
                    for (int i = 0; i < paths.length; i++) {
                        byte[] jpeg = compress(paths[i], options);
                        out[i] = jpeg == null ? null : BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
                        if (out[i] == null) {
                            callback.callback(false, null);
                            return;
                        }
                    }
                    callback.callback(true, out);
                }
            }).start();
        }
    }

    /** 解码并压缩为 JPEG 字节，无法解码时返回 null */
    private static byte[] compress(String path, FileCompressOptions options) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        int quality = options.quality;
        byte[] jpeg = toJpeg(bitmap, quality);
        while (options.size > 0 && jpeg.length > options.size * 1024 && quality > 10) {
            quality -= 10;
            jpeg = toJpeg(bitmap, quality);
        }
        return jpeg;
    }

    private static byte[] toJpeg(Bitmap bitmap, int quality) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        return bos.toByteArray();
    }
}
