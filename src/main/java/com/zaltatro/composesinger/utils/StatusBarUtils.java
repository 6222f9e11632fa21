/*
 * Adjusts the decor view's system UI flags and the window's navigation bar color. Each method
 * reads the current flags and sets or clears only its own bits, so calls combine, and
 * setImmersiveNavigationBar and clearNavigationBarImmersive work as a pair.
 */
package com.zaltatro.composesinger.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

/**
 * Status and navigation bar looks of a screen's window. A null activity is ignored.
 */
public final class StatusBarUtils {

    private StatusBarUtils() {
    }

    /** Dark status bar icons on a light page when light is true, light icons otherwise. */
    public static void setLightStatusBar(Activity activity, boolean light) {
        if (activity == null) return;
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // true adds the light-status-bar bit and false clears it, leaving every other bit as it
        // was.
        flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    /** Dark navigation bar icons. */
    public static void setLightNavigationBar(Activity activity) {
        if (activity == null) return;
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
    }

    /** The page draws under a transparent navigation bar. */
    public static void setImmersiveNavigationBar(Activity activity) {
        if (activity == null) return;
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        // LAYOUT_STABLE keeps insets steady while LAYOUT_HIDE_NAVIGATION lets content extend under
        // the navigation bar, which the transparent color then shows through.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }

    /** Undoes setImmersiveNavigationBar: the page ends above an opaque navigation bar. */
    public static void clearNavigationBarImmersive(Activity activity) {
        if (activity == null) return;
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        // Only LAYOUT_HIDE_NAVIGATION is cleared; LAYOUT_STABLE stays set, and the bar turns white
        // rather than back to its earlier color.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        window.setNavigationBarColor(Color.WHITE);
    }
}
