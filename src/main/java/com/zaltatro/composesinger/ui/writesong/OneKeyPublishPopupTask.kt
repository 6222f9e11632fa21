/*
 * After a 200 ms pause, shows a tip bubble just above the fragment's one-key publish button, but
 * only if the fragment is still added by then. runSuspend must run in a coroutine. The popup it
 * builds is stored in the fragment's popupWindow field, and the touch interceptor reads that field
 * again when an event arrives. While the tip is up, a touch is passed to seven of the fragment's
 * views and then closes the popup, so a single touch both reaches the screen and clears the tip.
 */
package com.zaltatro.composesinger.ui.writesong

import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.zaltatro.composesinger.R
import com.zaltatro.composesinger.utils.DisplayUtils
import kotlinx.coroutines.delay

class OneKeyPublishPopupTask(private val fragment: OneKeyWriteSongPlayFragment) {
    suspend fun runSuspend() {
        delay(200)

        // If the fragment is not added, nothing is shown; that is checked after the delay because the fragment's
        // state may change during it.
        if (!fragment.isAdded) return

        val inflate = LayoutInflater.from(fragment.requireContext())
            .inflate(R.layout.layout_popup_window_tips,null)
        inflate.findViewById<FrameLayout>(R.id.fl_contain).apply {
            setBackgroundResource(R.drawable.ic_create_song_hard_edit_tips_bg)
        }
        inflate.findViewById<TextView>(R.id.tv_content_text).apply {
            text = "发布作品，有机会推送到社区首页哟"
        }
        // The window is 220×40 dp, and the final true makes it focusable, so it takes input while
        // shown.
        fragment.popupWindow = PopupWindow(
            inflate,
            DisplayUtils.dip2px(220.0f), DisplayUtils.dip2px(40.0f),
            true
        )

        fragment.popupWindow?.animationStyle = R.style.pop_window_bottom_left_anim_style

        // 获取位置
        val btnLocation = IntArray(2)
        val streamModeXValue = fragment.binding?.ivOneKeyPublish?.x?.toInt() ?: 0
        val screenWidth = DisplayUtils.getScreenWidth(fragment.requireActivity())
        // Moves left of the button's parent-relative x by a fifth of the screen width plus 2.5 dp.
        // For example, with the button at x=800 and a 1080-wide screen, the offset starts from
        // 800−216=584 before the 2.5 dp is taken off.
        val x = streamModeXValue - screenWidth / 5 - DisplayUtils.dip2px(2.5f)
        val streamModeYValue = fragment.binding?.ivOneKeyPublish?.y?.toInt() ?: 0
        // Subtracts the popup's own 40 dp height, placing the bubble one popup-height above the
        // button's y.
        btnLocation[1] = streamModeYValue - DisplayUtils.dip2px(40.0f)

        // 在API 24及以下设置背景
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            fragment.popupWindow?.setBackgroundDrawable(BitmapDrawable())
        }
        // 显示PopupWindow
        fragment.popupWindow?.showAtLocation(
            fragment.binding?.ivOneKeyPublish,
            Gravity.TOP,
            x,
            btnLocation[1] // 显示在按钮上方
        )

        // 设置触摸监听器
        fragment.popupWindow?.setTouchInterceptor(object : View.OnTouchListener {
            // Runs on every touch, including the first down event, so the tip closes as soon as
            // the user touches anywhere; returning true keeps the popup from handling the event
            // itself.
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                // 转发触摸事件给相关view
                fragment.handleTouchOnView(fragment.binding?.ivOneKeyPublish, event)
                fragment.handleTouchOnView(fragment.binding?.ivOneKeyMoment, event)
                fragment.handleTouchOnView(fragment.binding?.ivOneKeyMore, event)
                fragment.handleTouchOnView(fragment.binding?.ivOneKeyWechat, event)
                fragment.handleTouchOnView(fragment.binding?.ivOneKeyQq, event)
                fragment.handleTouchOnView(fragment.binding?.ivOneKeySongPlay, event)

                fragment.handleTouchOnView(fragment.binding?.toolbar?.findViewById(R.id.toolbar_left_item), event)
                // 关闭PopupWindow
                fragment.popupWindow?.dismiss()
                return true // 返回true表示已处理触摸事件
            }
        })

        // 设置PopupWindow可触摸
        fragment.popupWindow?.isTouchable = true

    }
}
