/*
 * A small dialog without background dimming that shows the change-lyric loading layout centred on
 * screen. onCreate inflates the layout, sets it as content, then makes the window 160 dp wide with
 * content height and centres it.
 */
package com.zaltatro.composesinger.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.databinding.DialogChangeLyricLoadingBinding;
import com.zaltatro.composesinger.utils.DisplayUtils;

public final class ChangeLyricLoadingDialog extends Dialog {
    public ChangeLyricLoadingDialog(Context context) {
        super(context, R.style.AppCompat_Dialog_FullWidth_NoDim);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DialogChangeLyricLoadingBinding dataBinding = DataBindingUtil.inflate(
                getLayoutInflater(),
                R.layout.dialog_change_lyric_loading,
                null,
                false
        );

        setContentView(dataBinding.getRoot());

        // The attributes are read after setContentView; when there is no window the object is null
        // and both size changes are skipped.
        WindowManager.LayoutParams layoutParams = getWindow() == null ? null : getWindow().getAttributes();

        if (null != layoutParams) {
            layoutParams.width = DisplayUtils.dip2px(160f);
        }
        if (null != layoutParams) {
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }

        if (null != getWindow()) {
            getWindow().setGravity(Gravity.CENTER);
        }
    }
}
