/**
 * Stand-in for the photo picker library's OtherUtils (com.lling.photopicker, not served by any
 * registry): new image files in the cache folder "photos", and named files in the app's cache
 * (external cache when there is one, else the internal cache).
 */
package com.lling.photopicker.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class OtherUtils {

    /** 新建空的图片文件 photos/IMG_<时间>.jpg */
    public static File createFile(Context context) {
        File dir = getDiskCacheDir(context, "photos");
        dir.mkdirs();
        String name = "IMG_" + System.currentTimeMillis();
        File file = new File(dir, name + ".jpg");
        try {
            for (int i = 1; !file.createNewFile(); i++) {
                file = new File(dir, name + "_" + i + ".jpg");
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot create " + file, e);
        }
        return file;
    }

    public static File getDiskCacheDir(Context context, String name) {
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        return new File(cacheDir, name);
    }
}
