/*
 * Wraps one PermissionX request: a null activity returns without calling the callback; otherwise
 * the given dialog is shown through PermissionX's reason scope before the system prompt, and the
 * callback gets the final grant result.
 */
package com.zaltatro.composesinger.utils

import androidx.fragment.app.FragmentActivity
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.callback.RequestCallback
import com.permissionx.guolindev.dialog.RationaleDialog

/**
 * Runtime permission requests through PermissionX: the screen's explaining dialog comes first, the
 * system request only after the user agrees in it.
 */
object PermissionsManager {

    fun requestPermission(
        activity: FragmentActivity?,
        permissions: List<String>,
        dialog: RationaleDialog,
        callback: RequestCallback
    ) {
        if (activity == null) return
        PermissionX.init(activity)
            .permissions(permissions)
            .explainReasonBeforeRequest()
            .onExplainRequestReason { scope, _ -> scope.showRequestReasonDialog(dialog) }
            .request(callback)
    }
}
