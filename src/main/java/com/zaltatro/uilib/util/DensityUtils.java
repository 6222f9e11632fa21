/*
 * Converts dp to pixels using the display density of UiLibManager's context.
 */
package com.zaltatro.uilib.util;

import com.zaltatro.uilib.UiLibManager;

public class DensityUtils {

    /**
     * 根据手机的分辨率从 DP 的单位 转成为 PX
     */
    public static int dpToPx(float dp) {
        float density = UiLibManager.getInstance().getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds: 10dp at density 2.75 gives 28.
        return (int) (dp * density + 0.5f);
    }
}
