/*
 * onCreate sets the content, sizes the window and wires the two buttons, then records the per-user
 * flag in shared preferences. Clicks go to the listener set through setClickListener. It is read
 * at click time, so it may be set before or after show.
 */
package com.zaltatro.composesinger.widgets.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.zaltatro.composesinger.R
import com.zaltatro.composesinger.flutter.model.UserInfo
import com.zaltatro.composesinger.utils.AppPrefsBase
import com.zaltatro.composesinger.utils.DisplayUtils

/**
 * Invites a user who sings others' songs to apply for a virtual singer of their own voice. It is
 * shown once per user: showing it sets the per-user flag the singer page checks.
 */
class ApplySingerFromSingSongDialog(context: Context) : BaseDialog(context) {

    interface OnApplySingerDialogClickListener {
        fun onApplyClick()
        fun onCloseClick()
    }

    private var clickListener: OnApplySingerDialogClickListener? = null

    fun setClickListener(listener: OnApplySingerDialogClickListener?) {
        clickListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_apply_singer_from_sing_song)
        // The floating window would wrap its content: it is three quarters of the screen wide.
        window?.setLayout(DisplayUtils.getScreenWidth(context) * 3 / 4, WindowManager.LayoutParams.WRAP_CONTENT)
        // Touches outside do not close it; the back key still cancels it, since cancelability is
        // left at the Dialog default.
        setCanceledOnTouchOutside(false)
        // Without a listener either button just closes the dialog.
        findViewById<View>(R.id.tv_apply).setOnClickListener {
            // With a listener set, the dialog stays open, so the listener must dismiss it itself.
            clickListener?.onApplyClick() ?: dismiss()
        }
        findViewById<View>(R.id.iv_close).setOnClickListener {
            clickListener?.onCloseClick() ?: dismiss()
        }
        // The flag is written in onCreate, so it is set when the dialog is first shown, whichever
        // button is pressed. With no cached user, the key ends in null.
        AppPrefsBase.putSharedBoolean(
            "SHOW_APPLY_VIRTUAL_SINGER_FROM_SING_SONG" + UserInfo.getUserInfoFromCache()?.userId, true
        )
    }
}
