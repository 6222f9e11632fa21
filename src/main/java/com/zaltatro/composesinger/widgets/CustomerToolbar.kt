/*
 * Shows a title bar built from an inflated layout with a left item, a centre title and a right
 * item, each made of an image and/or a text view. The constructors call init, which inflates the
 * layout into this toolbar and looks up the child views. It then reads the toolbar's styled
 * attributes and pushes every value through the same public setters that callers use later. Some
 * setters depend on state left by earlier ones: the dark-mode flag picks default colours, and the
 * right text's background decides its size and padding, so the order of calls in init matters.
 */
package com.zaltatro.composesinger.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.zaltatro.composesinger.R
import com.zaltatro.composesinger.ResourceIds

/**
 * 公共头部
 */
class CustomerToolbar : Toolbar {
    private lateinit var toolbarLeftImage: ImageView
    private lateinit var toolbarLeftText: TextView
    private lateinit var toolbarCenterText: TextView
    private lateinit var toolbarRightText: TextView
    private lateinit var toolbarRightImage: ImageView
    private lateinit var llMain: ConstraintLayout
    private lateinit var toolbarLeftItem: ConstraintLayout
    private lateinit var toolbarRightItem: ConstraintLayout
    /**
     * Holds the value read at index 5 in init; it only chooses the default centre text colour and
     * default icon tints when the attributes give none.
     */
    private var isDarkMode: Boolean = true
    private lateinit var view: View

    /**
     * No default style attribute; the default style BasesCustomerToolBar is applied in init when
     * the toolbar's own attributes are read.
     */
    constructor(context: Context, attrs: AttributeSet) : super(
        context,
        attrs,
        0
    ) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet) {
        // Passing this as parent with attachToRoot true adds the layout's views as children of the
        // toolbar, so the findViewById calls below search them.
        view = LayoutInflater.from(context).inflate(
            R.layout.customer_toolbar, this, true
        )
        toolbarLeftImage = findViewById(R.id.toolbar_left_image)
        toolbarLeftText = findViewById(R.id.toolbar_left_text)
        toolbarLeftItem = findViewById(R.id.toolbar_left_item)
        toolbarCenterText = findViewById(R.id.toolbar_center_text)
        toolbarRightImage = findViewById(R.id.toolbar_right_image)
        toolbarRightText = findViewById(R.id.toolbar_right_text)
        toolbarRightItem = findViewById(R.id.toolbar_right_item)
        llMain = findViewById(R.id.ll_main)

        val typedArray = context.obtainStyledAttributes(
            attrs,
            ResourceIds.Styleable.CustomToolbar,
            0,
            R.style.BasesCustomerToolBar
        )
        // Read before any colour so that the defaults below can depend on it.
        isDarkMode = typedArray.getBoolean(5, true)
        setCenterText(typedArray.getString(1))
        setCenterTextColor(
            typedArray.getColor(
                2,
                ContextCompat.getColor(context,if(isDarkMode)R.color.color_white else R.color.color_1F2129)
            )
        )
        // getDimension already returns pixels, so the size is applied as PX; applying it as SP
        // would scale it a second time.
        toolbarCenterText.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            typedArray.getDimension(
                4,
                resources.getDimension(R.dimen.textTitleCenter)
            )
        )
        // A missing attribute gives resource id 0, which leaves the end drawable slot of the
        // centre text empty.
        setCenterTextRightImage(
            typedArray.getResourceId(
                3,
                0
            )
        )

        setLeftItemVisibility(
            typedArray.getBoolean(
                13,
                true
            )
        )
        setLeftItemEnable(typedArray.getBoolean(6, true))
        setLeftItemText(typedArray.getString(9))
        setLeftItemTextColor(
            typedArray.getColor(
                10,
                ContextCompat.getColor(context, R.color.textTitleLeft)
            )
        )
        toolbarLeftText.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            typedArray.getDimension(
                12,
                resources.getDimension(R.dimen.textTitleCenter)
            )
        )
        setLeftItemTextImage(typedArray.getDrawable(11))
        setLeftItemImage(typedArray.getDrawable(8))
        setRightItemVisibility(
            typedArray.getBoolean(
                25,
                true
            )
        )
        setRightItemEnable(typedArray.getBoolean(17, true))
        // Must run before setRightItemText and before the text size below, because both check
        // whether the right text has a background.
        setRightItemTextBackground(typedArray.getDrawable(22))
        setRightItemText(typedArray.getString(21))
        // A colour state list can carry a separate colour for the disabled state, which
        // setRightItemEnable toggles; a plain colour is used only when no state list is given.
        if (typedArray.getColorStateList(23) != null) {
            setRightItemTextColor(typedArray.getColorStateList(23))
        } else {
            setRightItemTextColor(
                ContextCompat.getColor(context, R.color.textTitleRight)
            )
        }
        // With a background (drawn as a button) the default size is R.dimen.sp_12, otherwise
        // R.dimen.textTitleRight; an explicit value at index 24 overrides both.
        toolbarRightText.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            typedArray.getDimension(
                24,
                resources.getDimension(
                    if (toolbarRightText.background != null) R.dimen.sp_12 else R.dimen.textTitleRight
                )
            )
        )
        // If no drawable is given, setRightItemImage receives null and leaves the image view as
        // the layout defines it.
        setRightItemImage(typedArray.getDrawable(19))
        // imageTintList, used by both tint setters, exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setLeftItemIconColorTint(
                typedArray.getColor(
                    7,
                    ContextCompat.getColor(
                        context,
                        if (isDarkMode) R.color.color_white else R.color.color_black
                    )
                )

            )
            setRightItemIconColorTint(
                typedArray.getColor(
                    18,
                    ContextCompat.getColor(
                        context,
                        if (!isDarkMode) R.color.color_black else R.color.color_white
                    )
                )
            )
        }
        // The typed array must be recycled once all values are read; no attribute can be read
        // after this.
        typedArray.recycle()
        // Non-clickable text views do not consume taps, so a tap on the text reaches the enclosing
        // item, where setOnLeftItemClick and setOnRightItemClick attach listeners.
        toolbarRightText.isClickable = false
        toolbarLeftText.isClickable = false
    }

    /**
     * The listener goes on the whole left container, so taps on its image or text both trigger it;
     * passing null removes it.
     */
    fun setOnLeftItemClick(listener: OnClickListener?) {
        toolbarLeftItem.setOnClickListener(listener)
    }

    fun setOnRightItemClick(listener: OnClickListener?) {
        toolbarRightItem.setOnClickListener(listener)
    }

    fun setOnCenterClick(listener: OnClickListener?) {
        toolbarCenterText.setOnClickListener(listener)
    }

    fun setCenterText(centerText: String?) {
        toolbarCenterText.text = centerText
    }

    fun setCenterText(@StringRes stringRes: Int) {
        toolbarCenterText.text = context.getString(stringRes)
    }

    fun setCenterTextColor(centerTextColor: Int) {
        toolbarCenterText.setTextColor(centerTextColor)
    }

    /**
     * Colours the inner root layout rather than the Toolbar itself, so the colour fills the area
     * that the inflated content occupies.
     */
    override fun setBackgroundColor(color: Int) {
        llMain.setBackgroundColor(color)
    }

    /**
     * The drawable goes in the end slot, after the text in the layout direction; the 5dp gap is
     * set even when the id is 0.
     */
    fun setCenterTextRightImage(centerTextRightImage: Int) {
        toolbarCenterText.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0, 0, centerTextRightImage, 0
        )
        toolbarCenterText.compoundDrawablePadding = context.resources
            .getDimension(R.dimen.dp_5).toInt()
    }

    /**
     * INVISIBLE keeps the item's space in the layout, so hiding one side does not shift the rest
     * of the bar.
     */
    fun setLeftItemVisibility(leftItemVisibility: Boolean) {
        toolbarLeftItem.visibility = if (leftItemVisibility) VISIBLE else INVISIBLE
    }

    /**
     * Sets the container and both children, so any state-dependent drawables or colours on them
     * switch together.
     */
    fun setLeftItemEnable(enable: Boolean) {
        toolbarLeftItem.isEnabled = enable
        toolbarLeftImage.isEnabled = enable
        toolbarLeftText.isEnabled = enable
    }

    fun setLeftItemText(@StringRes stringRes: Int) {
        setLeftItemText(context.getString(stringRes))
    }

    fun setLeftItemText(leftItemText: String?) {
        toolbarLeftText.text = leftItemText
    }

    fun setLeftItemTextImage(@DrawableRes leftItemTextDrawableId: Int) {
        toolbarLeftText.setCompoundDrawablesWithIntrinsicBounds(
            leftItemTextDrawableId,
            0, 0, 0
        )
    }

    fun setLeftItemTextImage(leftItemTextDrawable: Drawable?) {
        toolbarLeftText.setCompoundDrawablesRelativeWithIntrinsicBounds(
            leftItemTextDrawable, null, null, null
        )
    }

    fun setLeftItemTextColor(leftItemTextColor: Int) {
        toolbarLeftText.setTextColor(leftItemTextColor)
    }

    /**
     * A colour of 0 is ignored and leaves the current tint in place.
     */
    fun setLeftItemIconColorTint(color: Int) {
        if (color != 0) {
            setLeftItemIconColorTint(ColorStateList.valueOf(color))
        }
    }

    fun setLeftItemIconColorTint(colorStateList: ColorStateList) {
        setImageColorTint(toolbarLeftImage, colorStateList)
    }

    fun setLeftItemImage(@DrawableRes leftItemImageId: Int) {
        toolbarLeftImage.setImageResource(leftItemImageId)
    }

    fun setLeftItemImage(leftItemImage: Drawable?) {
        toolbarLeftImage.setImageDrawable(leftItemImage)
    }

    /**
     * Like the left side, hiding uses INVISIBLE and keeps the space.
     */
    fun setRightItemVisibility(rightItemVisibility: Boolean) {
        toolbarRightItem.visibility = if (rightItemVisibility) VISIBLE else INVISIBLE
    }

    fun setRightItemEnable(enable: Boolean) {
        toolbarRightItem.isEnabled = enable
        toolbarRightImage.isEnabled = enable
        toolbarRightText.isEnabled = enable
    }

    fun setRightItemText(@StringRes stringRes: Int) {
        setRightItemText(context.getString(stringRes))
    }

    /**
     * Null or empty text removes the view with GONE. When a background is present, the text is
     * given a minimum of 56x28dp and 14dp/5dp horizontal/vertical padding, so the background is
     * laid out as a button around the label.
     */
    fun setRightItemText(rightItemText: String?) {
        toolbarRightText.text = rightItemText
        toolbarRightText.visibility = if (TextUtils.isEmpty(rightItemText)) GONE else VISIBLE
        if (toolbarRightText.background != null) {
            toolbarRightText.minWidth = resources.getDimension(R.dimen.dp_56)
                .toInt()
            toolbarRightText.minHeight = resources.getDimension(R.dimen.dp_28)
                .toInt()
            toolbarRightText.setPadding(
                resources.getDimension(R.dimen.dp_14).toInt(),
                resources.getDimension(R.dimen.dp_5).toInt(),
                resources.getDimension(R.dimen.dp_14).toInt(),
                resources.getDimension(R.dimen.dp_5).toInt()
            )
        }
    }

    /**
     * Unlike setRightItemText, hiding here uses INVISIBLE and keeps the text's space.
     */
    fun setRightItemTextVisibility(visibility: Boolean) {
        toolbarRightText.visibility = if (visibility) VISIBLE else INVISIBLE
    }

    fun setRightItemTextColor(rightItemTextColor: Int) {
        toolbarRightText.setTextColor(rightItemTextColor)
    }

    fun setRightItemTextColor(rightItemTextColor: ColorStateList?) {
        toolbarRightText.setTextColor(rightItemTextColor)
    }

    fun setRightItemTextBackground(@DrawableRes resourceId: Int) {
        setRightItemTextBackground(ContextCompat.getDrawable(context, resourceId))
    }

    fun setRightItemTextBackground(rightItemBackground: Drawable?) {
        toolbarRightText.background = rightItemBackground
    }

    /**
     * Exposes the title view itself, so callers can change properties that have no setter here.
     */
    fun getCenterText(): TextView {
        return toolbarCenterText
    }

    /**
     * A colour of 0 is ignored, as on the left side.
     */
    fun setRightItemIconColorTint(color: Int) {
        if (color != 0) {
            setRightItemIconColorTint(ColorStateList.valueOf(color))
        }
    }

    /**
     * The version check is repeated here because this public method can be called outside init.
     */
    fun setRightItemIconColorTint(colorStateList: ColorStateList) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setImageColorTint(toolbarRightImage, colorStateList)
        }
    }

    fun setRightItemImage(@DrawableRes rightItemImageId: Int) {
        toolbarRightImage.setImageResource(rightItemImageId)
    }

    /**
     * A null drawable changes nothing: the current image and its visibility stay as they are. A
     * non-null one also makes the image visible.
     */
    fun setRightItemImage(rightItemImage: Drawable?) {
        if (rightItemImage != null) {
            toolbarRightImage.setImageDrawable(rightItemImage)
            toolbarRightImage.visibility = VISIBLE
        }
    }

    fun setRightItemImageVisibility(visibility: Boolean) {
        // Hiding uses INVISIBLE, so the image keeps its space.
        toolbarRightImage.visibility = if (visibility) VISIBLE else INVISIBLE
    }

    private fun setImageColorTint(imageView: ImageView, colorStateList: ColorStateList) {
        imageView.imageTintList = colorStateList
    }

    interface CustomToolbarClickListener {
        /**
         * 左边点击事件
         */
        fun onLeftItemClick(view: View)

        /**
         * 右边点击事件
         */
        fun onRightItemClick(view: View)

        /**
         * 中间点击事件
         */
        fun onCenterItemClick(view: View)
    }
}
