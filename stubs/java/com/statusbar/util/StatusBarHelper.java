package com.statusbar.util;

import android.content.Context;

/**
 * Stand-in for com.statusbar.util.StatusBarHelper (a status bar helper library): the status bar
 * height in pixels, from the system's status_bar_height dimension; 0 when it is not known.
 */
public class StatusBarHelper {

    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
