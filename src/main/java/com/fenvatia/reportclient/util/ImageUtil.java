/*
 * Bitmap helpers that draw multi-line text onto a copy of an image and write a bitmap out as a
 * JPEG file.
 */
package com.fenvatia.reportclient.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理：水印、保存
 */
public class ImageUtil {

    /**
     * 在图片左下角画文字（按\n分行），返回新图片
     *
     * @param size          文字大小，dp
     * @param paddingLeft   左边距，dp
     * @param paddingBottom 下边距，dp
     */
    public static Bitmap drawTextToLeftBottom(Context context, Bitmap bitmap, String text, int size, int color,
                                              int paddingLeft, int paddingBottom) {
        // getConfig can be null for some bitmaps and copy needs a config, so ARGB_8888 is the
        // fallback; the mutable copy leaves the input bitmap unchanged.
        Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap result = bitmap.copy(config, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(ScreenUtils.dip2px(context, size));
        Canvas canvas = new Canvas(result);
        // 从最后一行往上画
        String[] lines = text.split("\n");
        float x = ScreenUtils.dip2px(context, paddingLeft);
        // Sets the baseline of the last line, where subtracting descent keeps descenders above the
        // bottom padding. Example: a height of 1000 px, padding of 20 px and descent of 6 px give
        // y = 974, and each earlier line sits one font spacing higher.
        float y = result.getHeight() - ScreenUtils.dip2px(context, paddingBottom) - paint.descent();
        for (int i = lines.length - 1; i >= 0; i--) {
            canvas.drawText(lines[i], x, y, paint);
            y -= paint.getFontSpacing();
        }
        return result;
    }

    /**
     * 图片存为JPEG文件
     *
     * @param path 保存路径，null时在缓存目录新建文件
     * @return 文件路径，失败返回null
     */
    public static String bitmapToFile(Context context, Bitmap bitmap, String path) {
        try {
            // An existing file at path is overwritten; with a null path, createTempFile picks a
            // unique name in the cache directory.
            File file = path == null ? File.createTempFile("IMG_", ".jpg", context.getCacheDir()) : new File(path);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
