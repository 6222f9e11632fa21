/*
 * Both methods make the same call: they pass the context and message unchanged to
 * ToastUtils.showToast.
 */
package com.zaltatro.toast;

import android.content.Context;

import com.zaltatro.uilib.util.ToastUtils;

public final class ToastUtil {

    public static void show(Context context, String msg) {
        ToastUtils.showToast(context, msg);
    }

    public static void showToast(Context context, String msg) {
        ToastUtils.showToast(context, msg);
    }
}
