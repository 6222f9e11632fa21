/*
 * Builds and shows a dialog with a title, tip text and one or two buttons. Callers chain Builder
 * setters and call build(). The dialog keeps that Builder and reads it only when onCreate runs on
 * first show, so Builder changes made before then still take effect. An empty left-button label
 * turns showLeftButton off and gives the right button a fixed end margin. Each button dismisses
 * the dialog when it has no listener. The window is three quarters of the screen wide, with
 * wrapped height.
 */
package com.zaltatro.composesinger.widgets

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.zaltatro.composesinger.R
import com.zaltatro.composesinger.databinding.DialogCustomBinding
import com.zaltatro.composesinger.utils.DisplayUtils
import com.zaltatro.composesinger.utils.ResourceUtils

class CustomDialog private constructor(context: Context, private val builder: Builder) :
    Dialog(context) {

    /**
     * Returns the same Builder that onCreate reads, so edits made through it before the first show
     * change what is displayed.
     */
    fun getBuilder(): Builder {
        return builder
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding: DialogCustomBinding =
            DataBindingUtil.inflate(layoutInflater, R.layout.dialog_custom, null, false)
        binding.apply {
            title = builder.title
            content = builder.content
            buttonLeftText = builder.buttonLeftText
            buttonRightText = builder.buttonRightText
            // Left-button visibility follows its label, so an empty label gives a single-button
            // dialog.
            showLeftButton = builder.buttonLeftText.isNotEmpty()
            showCloseIcon = builder.showCloseIcon
            // With no left button, the right button gets a 34dp end margin. The cast assumes its
            // parent is a ConstraintLayout and throws otherwise.
            if (builder.buttonLeftText.isEmpty()) {
                val lp = tvButtonRight.layoutParams
                (lp as ConstraintLayout.LayoutParams).marginEnd =
                    DisplayUtils.dip2px(34f)
            }
            // When no listener is set, the safe call yields null and dismiss() runs instead. A
            // listener that is set decides for itself whether to close the dialog.
            tvButtonLeft.setOnClickListener { v ->
                builder.onButtonLeftClickListener?.onClick(this@CustomDialog, v)
                    ?: dismiss()
            }
            tvButtonRight.setOnClickListener { v ->
                builder.onButtonRightClickListener?.onClick(this@CustomDialog, v)
                    ?: dismiss()
            }

            ivClose.setOnClickListener {
                dismiss()
            }
            // 0 is the unset default, so a resolved color of 0 (fully transparent) is skipped and
            // the layout's color stays.
            if (builder.buttonLeftTextColor != 0) {
                tvButtonLeft.setTextColor(builder.buttonLeftTextColor)
            }
            if (builder.buttonRightTextColor != 0) {
                tvButtonRight.setTextColor(builder.buttonRightTextColor)
            }
            // Non-empty plain content takes priority. contentSpanned is used only while content is
            // empty.
            if (builder.content.isNotEmpty()) {
                tvTips.text = builder.content
            } else if (builder.contentSpanned != null) {
                tvTips.text = builder.contentSpanned
            }
        }
        setContentView(binding.root)
        val lp = window?.attributes
        // Width is three quarters of screen width: a 1080px screen gives 810px.
        lp?.width = 3 * DisplayUtils.getScreenWidth(context) / 4
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        // Tip text height is capped at 200/812 of screen height: 1624px gives 400px. The
        // multiplication runs first so integer division does not round the fraction down to 0.
        binding.tvTips.maxHeight = DisplayUtils.getScreenHeight(context) * 200 / 812

        // LinkMovementMethod makes clickable spans respond to taps and also lets text beyond the
        // max height scroll.
        binding.tvTips.movementMethod = LinkMovementMethod.getInstance()

        // A transparent window background leaves only the inflated layout visible.
        window?.setBackgroundDrawableResource(R.color.colorTransparent)

        // Assigning the attributes back applies the width and height changes to the window.
        window?.attributes = lp
    }

    class Builder constructor(val context: Context) {
        @set:JvmSynthetic
        var title: String = ""
        @set:JvmSynthetic
        var content: String = ""
        @set:JvmSynthetic
        var buttonLeftText: String = ""
        @set:JvmSynthetic
        var buttonRightText: String = ""
        /**
         * Holds a resolved color int, not a resource id; 0 means keep the layout's color.
         */
        @ColorInt
        @set:JvmSynthetic
        var buttonLeftTextColor = 0
        @ColorInt
        @set:JvmSynthetic
        var buttonRightTextColor = 0
        var maxHeight = 0
        var maxWidth = 0
        /**
         * Passed straight to the binding; setCloseIconShow is the chainable way to turn it on.
         */
        var showCloseIcon = false
        @set:JvmSynthetic
        var onButtonLeftClickListener: OnDialogButtonClickListener? = null
        @set:JvmSynthetic
        var onButtonRightClickListener: OnDialogButtonClickListener? = null

        /**
         * Shown only while content stays empty, because onCreate checks content first.
         */
        @set:JvmSynthetic
        var contentSpanned: Spanned? = null

        /**
         * 设置dialog最大宽度
         */
        fun setDialogMaxWidth(maxWidth: Int): Builder {
            this@Builder.maxWidth = maxWidth
            return this
        }

        /**
         * 设置dialog最大高度
         */
        fun setDialogMaxHeight(maxHeight: Int): Builder {
            this@Builder.maxHeight = maxHeight
            return this
        }

        fun setContentSpanned(contentSpanned: Spanned): Builder {
            this@Builder.contentSpanned = contentSpanned
            return this
        }


        fun setTitle(title: String): Builder {
            this@Builder.title = title
            return this
        }

        /**
         * Resource overloads resolve the string immediately through ResourceUtils, so the Builder
         * stores text, not ids.
         */
        fun setTitle(@StringRes resId: Int): Builder {
            return setTitle(ResourceUtils.getString(resId))
        }

        fun setContent(content: String): Builder {
            this@Builder.content = content
            return this
        }

        fun setContent(@StringRes resId: Int): Builder {
            return setContent(ResourceUtils.getString(resId))
        }

        fun setButtonLeftText(buttonLeftText: String): Builder {
            this@Builder.buttonLeftText = buttonLeftText
            return this
        }

        fun setButtonLeftText(@StringRes resId: Int): Builder {
            return setButtonLeftText(ResourceUtils.getString(resId))
        }

        fun setButtonRightText(buttonRightText: String): Builder {
            this@Builder.buttonRightText = buttonRightText
            return this
        }

        fun setButtonRightText(@StringRes resId: Int): Builder {
            return setButtonRightText(ResourceUtils.getString(resId))
        }

        /**
         * The color resource is resolved now into a color int, which onCreate applies only if it
         * is non-zero.
         */
        fun setButtonLeftTextColor(@ColorRes resId: Int): Builder {
            this@Builder.buttonLeftTextColor = ResourceUtils.getColor(resId)
            return this
        }

        fun setButtonRightTextColor(@ColorRes resId: Int): Builder {
            this@Builder.buttonRightTextColor = ResourceUtils.getColor(resId)
            return this
        }

        /**
         * 左侧按钮点击监听（未设置时自动dismiss）
         */
        fun setOnButtonLeftClickListener(listener: OnDialogButtonClickListener): Builder {
            this@Builder.onButtonLeftClickListener = listener
            return this
        }

        /**
         * 右侧按钮点击监听（未设置时自动dismiss）
         */
        fun setOnButtonRightClickListener(listener: OnDialogButtonClickListener): Builder {
            this@Builder.onButtonRightClickListener = listener
            return this
        }

        fun setCloseIconShow(): Builder {
            this@Builder.showCloseIcon = true
            return this
        }

        /**
         * Each call makes a new dialog that shares this Builder, so later Builder changes reach
         * any of those dialogs not yet created.
         */
        fun build(): CustomDialog {
            return CustomDialog(context, this)
        }
    }
}
