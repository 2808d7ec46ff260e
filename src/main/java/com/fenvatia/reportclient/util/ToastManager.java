/*
 * One app-wide toast slot, so that a new message replaces the one on screen instead of queueing
 * behind it.
 */
package com.fenvatia.reportclient.util;

import android.widget.Toast;

import com.fenvatia.reportclient.ReportClientApplication;

/**
 * 全局提示，新提示替换正在显示的提示
 */
public class ToastManager {

    private static final ToastManager instance = new ToastManager();
    private Toast toast;

    public static ToastManager getInstance() {
        return instance;
    }

    public void show(String msg) {
        if (toast != null) {
            // Cancelling the old toast first hides it right away instead of letting it finish its
            // duration.
            toast.cancel();
        }
        // The application context is used so that the toast does not hold on to any activity.
        toast = Toast.makeText(ReportClientApplication.getInstance(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
