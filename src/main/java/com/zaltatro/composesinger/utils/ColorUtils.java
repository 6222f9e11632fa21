/*
 * Replaces a color's alpha while keeping its red, green and blue.
 */
package com.zaltatro.composesinger.utils;

import android.graphics.Color;

/**
 * Color helpers.
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    /** The color with its alpha set to fraction (0 transparent .. 1 opaque). */
    public static int changeAlpha(int color, float fraction) {
        // fraction is clamped to 0..1 first; 0.5 gives round(127.5) = 128.
        int alpha = Math.round(Math.max(0f, Math.min(1f, fraction)) * 255);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }
}
