/*
 * Shows toasts through one cached Toast, so each call replaces the text of the same toast. On
 * N_MR1 only, a static block finds the Toast's internal TN object and its handler by reflection.
 * getToast then wraps that handler in SafeHandler, so exceptions thrown while dispatching toast
 * messages are printed instead of propagated.
 */
package com.zaltatro.uilib.util;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.reflect.Field;

public class ToastUtils {

    private static Toast cachedToast;
    private static Field tnField;
    private static Field handlerField;

    static {
        // If the lookup fails, the fields stay null. injectSafeHandler then throws inside its try
        // block and the toast keeps its original handler.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            try {
                tnField = Toast.class.getDeclaredField("mTN");
                tnField.setAccessible(true);
                handlerField = tnField.getType().getDeclaredField("mHandler");
                handlerField.setAccessible(true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    private static Toast getToast(Context context) {
        if (cachedToast == null) {
            // The application context keeps the cached Toast from holding an activity. Only the
            // first caller's context is used; later contexts are ignored.
            cachedToast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                injectSafeHandler(cachedToast);
            }
        }
        return cachedToast;
    }

    public static void showToast(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String msg, int duration) {
        Toast toast = getToast(context);
        toast.setDuration(duration);
        toast.setText(msg);
        cachedToast.show();
    }

    private static void injectSafeHandler(Toast toast) {
        try {
            Object e = tnField.get(toast);
            Handler handler = (Handler) handlerField.get(e);
            // The wrapper keeps the original handler as its target, so messages still reach the
            // framework code.
            handlerField.set(e, new ToastUtils.SafeHandler(handler));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private static class SafeHandler extends Handler {
        private Handler target;

        SafeHandler(Handler t) {
            this.target = t;
        }

        @Override
        public void dispatchMessage(Message msg) {
            // Dispatch ends in handleMessage below, which forwards to the original handler;
            // catching here stops its exceptions from propagating.
            try {
                super.dispatchMessage(msg);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        @Override
        public void handleMessage(Message msg) {
            this.target.handleMessage(msg);
        }
    }
}
