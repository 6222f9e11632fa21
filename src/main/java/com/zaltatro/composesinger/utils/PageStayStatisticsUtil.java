/*
 * Per-page holder of two values that the page sets when it is shown and reads when it is hidden;
 * nothing here resets them.
 */
package com.zaltatro.composesinger.utils;

/**
 * Time a page stays shown, for the stay-duration report, and the back stack depth it was shown
 * at, so the hide can tell a step forward from a leave.
 */
public final class PageStayStatisticsUtil {

    private long showTime;
    private int currentBackStackCount;

    public void setShowTime() {
        showTime = System.currentTimeMillis();
    }

    /** Milliseconds since setShowTime, or 0 when the page was never shown. */
    public long countDuration() {
        // showTime starts at 0, so 0 marks a page never shown; reading the duration leaves
        // showTime unchanged, so two calls both measure from the same show.
        return showTime > 0 ? System.currentTimeMillis() - showTime : 0;
    }

    public void setCurrentBackStackCount(int currentBackStackCount) {
        this.currentBackStackCount = currentBackStackCount;
    }

    public int getCurrentBackStackCount() {
        return currentBackStackCount;
    }
}
