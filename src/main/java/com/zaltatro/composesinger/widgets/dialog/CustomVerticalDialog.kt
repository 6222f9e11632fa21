/*
 * Shows a dialog with a title, a tip text and three buttons, set up through the nested Builder and
 * inflated from a data-binding layout. The Builder's chained setters store texts, colours, sizes
 * and click listeners. build() passes the Builder itself to the private constructor, so onCreate
 * reads its fields when the dialog is created. onCreate binds the texts and wires each button to
 * its listener. It then sets the window width to three quarters of the screen and adds a layout
 * listener that caps the height and makes the tip text scroll when the content is too tall.
 */
package com.zaltatro.composesinger.widgets.dialog

import android.content.Context
import android.os.Bundle
import android.text.Spanned
import android.text.method.ScrollingMovementMethod
import android.view.WindowManager
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.zaltatro.composesinger.R
import com.zaltatro.composesinger.databinding.DialogScoreBinding
import com.zaltatro.composesinger.widgets.OnDialogButtonClickListener
import com.zaltatro.composesinger.utils.DisplayUtils
import com.zaltatro.composesinger.utils.ResourceUtils

/**
 * The private constructor means instances come only from Builder.build(), and the builder is kept
 * so onCreate can read its fields.
 */
class CustomVerticalDialog private constructor(context: Context, val builder: Builder) :
    BaseDialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflate = DataBindingUtil.inflate<DialogScoreBinding>(
            layoutInflater,
            R.layout.dialog_score,
            null,
            false
        )
        if (inflate != null) {
            inflate.title = builder.title
            inflate.content = builder.content
            inflate.buttonTopText = builder.buttonTopText
            inflate.buttonMiddleText = builder.buttonMiddleText
            inflate.buttonBottomText = builder.buttonBottomText
            // The top button is shown only when it has text; without it, the bottom button gets a
            // 34 dp end margin via DisplayUtils.dip2px.
            inflate.showLeftButton = builder.buttonTopText.isNotEmpty()
            if (builder.buttonTopText.isEmpty()) {
                (inflate.tvButtonBottom.layoutParams as ConstraintLayout.LayoutParams).marginEnd =
                    DisplayUtils.dip2px(34F)
            }
            // The dialog is dismissed only when no listener is set for the clicked button
            inflate.tvButtonTop.setOnClickListener {
                // let runs and yields true only when a listener exists; with no listener b stays
                // null, which passes the b != true check.
                val b = builder.onButtonTopClickListener?.let { listener ->
                    listener.onClick(this, it)
                    true
                }
                if (b != true) {
                    dismiss()
                }
            }
            inflate.tvButtonMiddle.setOnClickListener {
                val b = builder.onButtonMiddleClickListener?.let { listener ->
                    listener.onClick(this, it)
                    true
                }
                if (b != true) {
                    dismiss()
                }
            }
            inflate.tvButtonBottom.setOnClickListener {
                val b = builder.onButtonBottomClickListener?.let { listener ->
                    listener.onClick(this, it)
                    true
                }
                if (b != true) {
                    dismiss()
                }
            }
            // A non-empty content string takes priority; the Spanned content is shown only when
            // content is empty and a Spanned was set.
            if (builder.content.isNotEmpty()) {
                inflate.tvTips.text = builder.content
            } else builder.contentSpanned?.let { inflate.tvTips.text = it }
        }
        setContentView(inflate.root)
        val layoutParams = window?.attributes
        // Width is three quarters of the screen width in integer math, e.g. 1080 px gives 810 px;
        // height wraps content unless the layout listener caps it.
        layoutParams?.width = (DisplayUtils.getScreenWidth(context) * 3 / 4)
        layoutParams?.height = WindowManager.LayoutParams.WRAP_CONTENT

        // lp holds the attributes read above; it is written back to the window at the end, and the
        // layout listener changes its height.
        val lp = layoutParams
        // Runs after each layout of the root view, so the height cap is checked again whenever the
        // content changes size.
        inflate.root.addOnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
            val h = view?.height
            // A maxHeight of 0 means no caller limit, so the cap is 349/812 of the screen height,
            // e.g. a 1624 px screen gives 1624*349/812 = 698 px.
            val maxH = if (builder.maxHeight == 0) {
                DisplayUtils.getScreenHeight(context) * 349 / 812
            } else {
                builder.maxHeight
            }
            // A null view height counts as 0 and never triggers the cap.
            if ((h ?: 0) > maxH){
                lp?.height = maxH
                (inflate?.tvTips?.layoutParams as ConstraintLayout.LayoutParams).apply {
                    inflate.tvTips.isScrollbarFadingEnabled = false
                    // The tip text gets a fixed height of 200/812 of the screen height, e.g. 400
                    // px on a 1624 px screen.
                    height = DisplayUtils.getScreenHeight(context) * 200 / 812
                }.also {
                    inflate.tvTips.layoutParams = it
                    // Reassigning the layout params applies the new height, and
                    // ScrollingMovementMethod lets the fixed-height TextView scroll its
                    // overflowing text.
                    inflate.tvTips.movementMethod = ScrollingMovementMethod.getInstance()
                }
            }
        }
        window?.apply {
            setBackgroundDrawableResource(R.color.colorTransparent)
        }
        // Writing the attributes back applies the computed width and height to the window.
        window?.attributes = lp
    }

    /**
     * Collects the dialog settings through setters that return this, so calls can be chained
     * before build().
     */
    class Builder(val context: Context) {
        var maxWidth : Int = 0
        /**
         * 0 selects the screen-relative default cap computed in onCreate.
         */
        var maxHeight : Int = 0
        var title: String = ""
        var content: String = ""
        var contentSpanned: Spanned? = null
        var buttonTopText: String = ""//左边按钮的文字
        var buttonMiddleText: String = ""//中间按钮的文字
        var buttonBottomText: String = ""//右边按钮的文字
        var buttonTopTextColor: Int = 0
        var buttonBottomTextColor: Int = 0
        var onButtonTopClickListener: OnDialogButtonClickListener? = null
        var onButtonBottomClickListener: OnDialogButtonClickListener? = null
        var onButtonMiddleClickListener: OnDialogButtonClickListener? = null

        fun setDialogMaxWidth(maxWidth: Int): Builder {
            this.maxWidth = maxWidth
            return this
        }
        fun setDialogMaxHeight(maxHeight: Int): Builder {
            this.maxHeight = maxHeight
            return this
        }

        fun setContentSpannedValue(contentSpanned: Spanned): Builder {
            this.contentSpanned = contentSpanned
            return this
        }

        fun setTitleString(title: String): Builder {
            this.title = title
            return this
        }
        /**
         * The resource-id setters resolve the string at call time through ResourceUtils and
         * delegate to the matching String setter.
         */
        fun setTitle(@StringRes title: Int): Builder {
            return setTitleString(ResourceUtils.getString(title))
        }
        fun setContentString(content: String): Builder {
            this.content = content
            return this
        }
        fun setContent(@StringRes value: Int): Builder {
            return setContentString(ResourceUtils.getString(value))
        }
        fun setButtonMiddleTextString(buttonMiddleText: String): Builder {
            this.buttonMiddleText = buttonMiddleText
            return this
        }
        fun setButtonMiddleText(@StringRes value: Int): Builder {
            return setButtonMiddleTextString(ResourceUtils.getString(value))
        }

        fun setButtonTopTextString(buttonTopText: String): Builder {
            this.buttonTopText = buttonTopText
            return this
        }
        fun setButtonTopText(@StringRes value: Int): Builder {
            return setButtonTopTextString(ResourceUtils.getString(value))
        }

        fun setButtonBottomTextString(buttonBottomText: String): Builder {
            this.buttonBottomText = buttonBottomText
            return this
        }
        fun setButtonBottomText(@StringRes value: Int): Builder {
            return setButtonBottomTextString(ResourceUtils.getString(value))
        }

        /**
         * Stores a resolved colour int, not the resource id.
         */
        fun setButtonTopTextColorRes(@ColorRes res: Int): Builder {
            this.buttonTopTextColor = ResourceUtils.getColor(res)
            return this
        }

        fun setButtonBottomTextColorRes(@ColorRes res: Int): Builder {
            this.buttonBottomTextColor = ResourceUtils.getColor(res)
            return this
        }

        /**
         * Setting a listener turns off the button's automatic dismiss, so the listener has to
         * dismiss the dialog itself if that is wanted.
         */
        fun setOnButtonTopListener(listener: OnDialogButtonClickListener): Builder {
            this.onButtonTopClickListener = listener
            return this
        }

        fun setOnButtonBottomListener(listener: OnDialogButtonClickListener): Builder {
            this.onButtonBottomClickListener = listener
            return this
        }

        fun setOnButtonMiddleListener(listener: OnDialogButtonClickListener): Builder {
            this.onButtonMiddleClickListener = listener
            return this
        }

        /**
         * The builder's fields are read when onCreate runs, not here.
         */
        fun build(): CustomVerticalDialog {
            return CustomVerticalDialog(this.context, this)
        }
    }

}
