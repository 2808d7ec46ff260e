/*
 * Looks up the platform dimension for the navigation bar height in pixels.
 */
package com.fenvatia.reportclient.util;

import android.app.Activity;
import android.content.res.Resources;

/**
 * 状态栏、导航栏工具
 */
public class StatusNavBarUtil {

    /**
     * 获取虚拟导航栏高度，没有时返回0
     */
    public static int getNavigationBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        // getIdentifier returns 0 when the platform has no such dimension, and that is why 0 means
        // no bar here.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
