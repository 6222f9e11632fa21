/*
 * Holds the show_alert flag read from JSON; it stays 0 until Gson sets it.
 */
package com.zaltatro.composesinger.vo;

import com.google.gson.annotations.SerializedName;

/**
 * desc   : 是否展示弹窗
 */
public final class SingSongShowAlert {
    @SerializedName("show_alert")
    private final Integer showAlert = 0;

    public final Integer getShowAlert() {
        return showAlert;
    }
}
