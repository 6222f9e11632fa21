/*
 * Serves the Flutter channel for native toast, message and loading-dialog calls. The handler
 * answers every known method right away with a success status. The loading dialog is kept in
 * loadingDialog, so showLoading and cancelLoading always act on the same single dialog, including
 * when native code calls them.
 */
package com.zaltatro.composesinger.flutter.channel

import android.app.ProgressDialog
import com.idlefish.flutterboost.FlutterBoost
import com.zaltatro.composesinger.utils.ApplicationListener
import io.flutter.plugin.common.MethodChannel

private var loadingDialog: ProgressDialog? = null

/**
 * native 通用界面：toast、loading、提示
 */
fun channelNameNat() {
    val channel = MethodChannel(
        FlutterBoost.instance().engine.dartExecutor,
        ChannelName.CHANNEL_NAME_NAT.channelName
    )
    channel.setMethodCallHandler { call, result ->
        when (call.method) {
            // TOAST and SHOW_MESSAGE are handled the same way, both shown as a toast.
            ChannelNatMethod.TOAST.method, ChannelNatMethod.SHOW_MESSAGE.method -> {
                toast(call.argument<String>("msg") ?: "")
                result.success(KGFlutterCallNativeStatus.success.flutterNativeStatus)
            }
            ChannelNatMethod.SHOW_LOADING.method -> {
                // Missing arguments default to an empty message and a cancelable dialog.
                showLoading(call.argument<String>("msg") ?: "", call.argument<Boolean>("cancelable") ?: true)
                result.success(KGFlutterCallNativeStatus.success.flutterNativeStatus)
            }
            ChannelNatMethod.HIDE_LOADING.method -> {
                cancelLoading()
                result.success(KGFlutterCallNativeStatus.success.flutterNativeStatus)
            }
            else -> result.notImplemented()
        }
    }
}

/**
 * Shows one loading dialog over the current activity; a second call replaces the first.
 */
fun showLoading(msg: String = "", cancelable: Boolean = true) {
    // Without a current activity nothing is shown, and any earlier dialog stays open because the
    // return comes before cancelLoading.
    val activity = ApplicationListener.getInstance().currentActivity.get() ?: return
    cancelLoading()
    loadingDialog = ProgressDialog(activity).apply {
        setMessage(msg)
        setCancelable(cancelable)
        show()
    }
}

fun cancelLoading() {
    loadingDialog?.let {
        if (it.isShowing) {
            it.dismiss()
        }
    }
    // Cleared even when the dialog was no longer showing, so the next showLoading starts fresh.
    loadingDialog = null
}
