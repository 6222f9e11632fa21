package com.zaltatro.composesinger.widgets.dialog

import android.app.Dialog
import android.content.Context
import com.zaltatro.composesinger.R

/**
 * Plain dialog on the app's dialog theme; subclasses inflate their layout in onCreate.
 */
open class BaseDialog @JvmOverloads constructor(
    context: Context,
    themeResId: Int = R.style.CustomBaseDialog
) : Dialog(context, themeResId)
