package com.zaltatro.composesinger.base

/** The name the production3 screens use for the bottom sheets' dismiss listener. */
typealias OnDialogDismissListener = DialogDismissListener
