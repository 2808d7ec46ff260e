/*
 * Passes error-level messages through to Android's Log.
 */
package com.fenvatia.reportclient.util.okhttp;

import android.util.Log;

public class AppLog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
