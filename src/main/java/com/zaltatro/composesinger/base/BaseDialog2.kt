package com.zaltatro.composesinger.base

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Bottom sheet dialog that the app's sheets share; BaseBindingBottomSheet builds its dialog from it.
 */
open class BaseDialog2(context: Context, theme: Int) : BottomSheetDialog(context, theme)
