/*
 * Application subclass that stores itself in a companion field, then starts the app's services in
 * a fixed order in onCreate. The companion exposes that one instance, and its context, under
 * several names for Java and Kotlin callers. All of them read the same lateinit field, so calling
 * any of them before onCreate has run throws UninitializedPropertyAccessException.
 */
package com.zaltatro.composesinger

import android.app.Application
import android.content.Context
import com.chad.library.adapter.base.module.LoadMoreModuleConfig
import com.zaltatro.composesinger.flutter.FlutterBoostInitKt
import com.zaltatro.composesinger.network.dfid.UpdateDeviceIdModel
import com.meituan.android.walle.WalleChannelReader
import com.zaltatro.composesinger.push.PushRuntime
import com.zaltatro.composesinger.qimei.QimeiModel
import com.zaltatro.composesinger.ui.universe.LoadMoreViewProvider
import com.zaltatro.composesinger.utils.ApplicationListener
import com.zaltatro.composesinger.utils.SystemUtil
import com.zaltatro.composesinger.utils.TeenagerUtilsKt
import com.zaltatro.datacollect.DataCollector
import com.zaltatro.sdk.external.base.push.agent.KGPushAgent
import com.zaltatro.sdk.external.base.push.agent.KGPushConfig
import com.zaltatro.shortvideo.media.api.utils.JniUtils
import com.zaltatro.svapm.SVApmEntry
import com.zaltatro.svapm.core.ack.AckManager

open class ComposeSingerApp : Application() {

    companion object {
        private lateinit var app: ComposeSingerApp

        @JvmStatic
        fun getInstance(): ComposeSingerApp = app

        /**
         * Kotlin property form; JvmName gives Java a method named instance() next to
         * getInstance().
         */
        val instance: ComposeSingerApp
            @JvmName("instance") get() = app

        @JvmStatic
        fun getContext(): Context = app

        fun getAppContext(): Context = app.applicationContext

        @JvmStatic
        fun appContext(): Context = app.applicationContext
    }

    override fun onCreate() {
        super.onCreate()
        // Set before any other step, so anything the later calls reach through the companion
        // already sees this instance.
        app = this
        registerActivityLifecycleCallbacks(ApplicationListener.getInstance())
        // Every list's footer is the app's own, in its language, unless a list sets another
        LoadMoreModuleConfig.defLoadMoreView = LoadMoreViewProvider()
        DataCollector.init(this)
        // The channel comes from the package's channel reader, with "0" when none is found, and
        // the version name comes from SystemUtil.
        SVApmEntry.init(this, WalleChannelReader.getChannel(this, "0"), SystemUtil.getVersionName(this), false)
        AckManager.getInstance().startWork()
        JniUtils.loadLibrarys()
        FlutterBoostInitKt.flutterBoostInit()
        UpdateDeviceIdModel.init()
        QimeiModel().requestQimei(null)
        // The agent is set up with this application, a PushRuntime and a built config, and is
        // registered only on the next line, after that setup.
        KGPushAgent.get().init(this, PushRuntime(), KGPushConfig.Builder().kugou("3305", "YOUR_APP_KEY").build())
        KGPushAgent.get().register()
        TeenagerUtilsKt.registerTimeListener()
    }
}
