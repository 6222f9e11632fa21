/*
 * Plain Dialog subclass whose protected constructor only passes the context on.
 */
package com.zaltatro.composesinger.ui.record;

import android.app.Dialog;
import android.content.Context;

public final class LoadingDialog extends Dialog {

	protected LoadingDialog(Context context) {
		super(context);
	}
}
