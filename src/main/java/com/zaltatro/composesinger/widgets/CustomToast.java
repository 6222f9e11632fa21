/*
 * Builds and shows a centered toast from a custom layout with an optional icon, title and content.
 * Every overload ends in the five-argument method, which uses a static hash and timestamp to drop
 * a repeat of the last toast shown less than 3 seconds earlier.
 */
package com.zaltatro.composesinger.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.utils.ImageLoaderUtil;

/**
 * 功能：自定义吐司
 */

public class CustomToast {

  /**
   * Hash and time of the last toast actually shown, shared by all callers.
   */
  private static int lastToastHashCode;

  private static long lastToastTime;

  public static Toast customToast(Context context, @StringRes int strRes, int duration) {
    return customToast(context, context.getString(strRes), duration);
  }

  public static Toast customToast(Context context, String content, int duration) {
    return customToast(context, 0, null, content, duration);
  }

  public static Toast customToast(Context context, String title, String content, int duration) {
    return customToast(context, 0, title, content, duration);
  }


  public static Toast customToast(Context context, @DrawableRes int iconRes, String content,
      int duration) {
    return customToast(context, iconRes, null, content, duration);
  }

  public static Toast customToast(Context context, @DrawableRes int iconRes, String title,
      String content, int duration) {
    // Skip an identical toast shown again within 3 seconds
    if (toastHashCode(iconRes, title, content, duration) == lastToastHashCode
        && System.currentTimeMillis() - lastToastTime < 3000) {
      // Callers get null here and must handle it; for example, the same content at 0 ms and 2000
      // ms shows only once, while a third call at 3500 ms shows again.
      return null;
    }
    // Updated only when a toast is shown, so skipped repeats don't push the 3-second window
    // forward.
    lastToastHashCode = toastHashCode(iconRes, title, content, duration);
    lastToastTime = System.currentTimeMillis();
    View view = LayoutInflater.from(context.getApplicationContext())
        .inflate(R.layout.common_toast, null);
    TextView tvTitle = view.findViewById(R.id.tv_title);
    TextView tvContent = view.findViewById(R.id.tv_content);
    ImageView ivIcon = view.findViewById(R.id.iv_icon);
    // The icon and title views change only when there is something to show, so their layout
    // visibility stands otherwise.
    if (iconRes != 0) {
      ivIcon.setVisibility(View.VISIBLE);
      ImageLoaderUtil.INSTANCE.loadImage(iconRes, ivIcon);
    }
    if (!TextUtils.isEmpty(title)) {
      tvTitle.setVisibility(View.VISIBLE);
      tvTitle.setText(title);
    }
    if (!TextUtils.isEmpty(content)) {
      tvContent.setText(content);
    }
    // The toast uses the caller's context, while the view is inflated from the application
    // context.
    Toast toast = new Toast(context);
    toast.setView(view);
    toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
    toast.setDuration(duration);
    toast.show();
    return toast;
  }

  /**
   * content must not be null, since its hashCode is taken first; a null title adds only the factor
   * 31, with no title hash.
   */
  private static int toastHashCode(int iconRes, String title, String content, int duration) {
    int result = content.hashCode();
    result = 31 * result + iconRes;
    result = 31 * result + duration;
    if (title != null) {
      result = 31 * result + title.hashCode();
    } else {
      result = 31 * result;
    }
    return result;
  }
}
