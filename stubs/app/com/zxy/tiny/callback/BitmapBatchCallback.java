/**
 * Stand-in for Tiny's BitmapBatchCallback (com.zxy.tiny, not served by any registry): the
 * compressed bitmaps, or isSuccess false and null.
 */
package com.zxy.tiny.callback;

import android.graphics.Bitmap;

public interface BitmapBatchCallback {
    void callback(boolean isSuccess, Bitmap[] outBitmap);
}
