/*
 * Holds one shared AppConfig for the process; it stays null until something assigns it, so readers
 * must handle null.
 */
package com.zaltatro.composesinger.utils

import com.zaltatro.composesinger.vo.AppConfig

/**
 * The app-wide config last loaded from the server (share page addresses and the like).
 */
class AppConfigManager private constructor() {

    var appConfig: AppConfig? = null

    companion object {
        private val instance = AppConfigManager()

        fun get(): AppConfigManager = instance
    }
}
