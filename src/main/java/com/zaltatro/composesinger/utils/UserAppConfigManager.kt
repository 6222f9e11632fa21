/*
 * One instance, made eagerly in the companion and reached through get(), holds the config in
 * memory only, so it stays null in each process until setUserAppConfig runs. The permission is not
 * cached: every get and set goes straight to AppPrefsBase under one key.
 */
package com.zaltatro.composesinger.utils

import com.zaltatro.composesinger.vo.UserAppConfig

/**
 * The signed-in user's settings: the config the server keeps for the user, and the clipboard
 * permission (-1 not asked yet, 1 allowed, 0 refused), which stays on the device.
 */
class UserAppConfigManager private constructor() {

    var currentUserAppConfig: UserAppConfig? = null
        private set

    fun setUserAppConfig(config: UserAppConfig) {
        currentUserAppConfig = config
    }

    fun getClipboardPermission(): Int = AppPrefsBase.getSharedInt(KEY_CLIPBOARD_PERMISSION, -1)

    fun setClipboardPermission(permission: Int) {
        AppPrefsBase.putSharedInt(KEY_CLIPBOARD_PERMISSION, permission)
    }

    companion object {
        private const val KEY_CLIPBOARD_PERMISSION = "CLIPBOARD_PERMISSION"
        private val instance = UserAppConfigManager()

        fun get(): UserAppConfigManager = instance
    }
}
