/*
 * Static holder for the application context of whatever context is passed in, so an activity given
 * to init is not itself kept; null clears it.
 */
package com.zaltatro.datacollect.base;

import android.content.Context;

/**
 * Holds the application context the SDK was started with (DataCollector.init).
 */
public class ActionButtonHelper {
    private static Context sContext;

    public static void setContext(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
