/*
 * Hosts the main screen and ties its background work together. It creates the main, virtual singer
 * and event bus view models, then observes their LiveData to show home alerts and activation
 * dialogs and to set agreement-update flags. Notification taps and deep links become events posted
 * on the EventBusViewModel. A Handler-driven runnable adds 5 seconds of usage time to shared
 * preferences on each tick and reports at 30 minutes. At start the push agent is synced with the
 * stored login and the token is refreshed in the background, and the lateinit view models must be
 * set before listeners and data setup read them.
 */
package com.zaltatro.composesinger.ui.main

import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zaltatro.composesinger.R
import com.zaltatro.composesinger.base.BaseDataBoundActivity
import com.zaltatro.composesinger.store.LocalAccountStore
import com.zaltatro.composesinger.databinding.ActivityMainBinding
import com.zaltatro.composesinger.flutter.channel.OnGetUserInfoCallBack
import com.zaltatro.composesinger.flutter.channel.getUserInfo
import com.zaltatro.composesinger.flutter.channel.isLogin
import com.zaltatro.composesinger.flutter.channel.updateUserInfo
import com.zaltatro.composesinger.flutter.channel.userInfo
import com.zaltatro.composesinger.flutter.clearLoginCallBack
import com.zaltatro.composesinger.flutter.datareport.BiData
import com.zaltatro.composesinger.flutter.datareport.BiDataReportUtil
import com.zaltatro.composesinger.flutter.model.BaseUserInfo
import com.zaltatro.composesinger.flutter.model.UserInfo
import com.zaltatro.composesinger.flutter.network.LoginApi
import com.zaltatro.composesinger.receiver.HeadsetPlugReceiver
import com.zaltatro.composesinger.service.SyncTimeService
import com.zaltatro.composesinger.ui.create.ActivationDialogHelper
import com.zaltatro.composesinger.ui.create.ActivationYcyDialog
import com.zaltatro.composesinger.ui.edit.sound.SoundPlayer
import com.zaltatro.composesinger.ui.splash.SplashActivity
import com.zaltatro.composesinger.utils.ActivityManager
import com.zaltatro.composesinger.utils.AppPrefsBase
import com.zaltatro.composesinger.utils.ApplicationListener
import com.zaltatro.composesinger.utils.ClipboardManager
import com.zaltatro.composesinger.utils.ComposeSingerRouterManger
import com.zaltatro.composesinger.utils.DateUtil
import com.zaltatro.composesinger.utils.DialogManager
import com.zaltatro.composesinger.utils.JsonUtils
import com.zaltatro.composesinger.utils.StringUtils
import com.zaltatro.composesinger.utils.X5CoreInit
import com.zaltatro.composesinger.utils.TeenagerUtilsKt
import com.zaltatro.composesinger.utils.encrypt.AESUtil
import com.zaltatro.composesinger.utils.player.PlayerManager
import com.zaltatro.composesinger.utils.player.download.PlayCacheMgr
import com.zaltatro.svapm.core.common.global.GlobalUser
import com.zaltatro.composesinger.viewmodel.EventBusViewModel
import com.zaltatro.composesinger.viewmodel.MainViewModel
import com.zaltatro.composesinger.viewmodel.VirtualSingerViewModel
import com.zaltatro.composesinger.vo.ActivationCodeList
import com.zaltatro.composesinger.vo.ActivationSinger
import com.zaltatro.composesinger.vo.ApplyVirtualSingerMessage
import com.zaltatro.composesinger.vo.AppConfig
import com.zaltatro.composesinger.vo.IndexAlert
import com.zaltatro.composesinger.vo.MessageRemoteEntity
import com.zaltatro.composesinger.vo.OneKeyCreationGenerateReviewMessage
import com.zaltatro.composesinger.vo.PageParam
import com.zaltatro.composesinger.vo.ProductionGenerateReviewMessage
import com.zaltatro.composesinger.vo.ProductionReviewMessage
import com.zaltatro.composesinger.vo.Resource
import com.zaltatro.composesinger.vo.Status
import com.zaltatro.composesinger.vo.converter.MessageConvertHelper
import com.zaltatro.composesinger.widgets.CustomDialog
import com.zaltatro.composesinger.widgets.CustomToast
import com.zaltatro.composesinger.widgets.HomeImageDialog
import com.zaltatro.composesinger.widgets.OnDialogButtonClickListener
import com.zaltatro.composesinger.ComposeSingerApp
import com.zaltatro.datacollect.log.DataCollectLogger
import com.zaltatro.sdk.external.base.push.agent.KGPushAgent
import com.zaltatro.sdk.external.base.push.service.KGPushMessage
import com.zaltatro.sdk.external.base.push.service.MessageDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.util.HashMap

class MainActivity : BaseDataBoundActivity<ActivityMainBinding>() {

    override fun getLayoutResId() = R.layout.activity_main
    override fun isImmersive() = false
    private lateinit var mainViewModel: MainViewModel
    private lateinit var virtualSingerViewModel: VirtualSingerViewModel
    private lateinit var eventViewModel: EventBusViewModel
    private lateinit var headsetPlugReceiver: HeadsetPlugReceiver
    /**
     * Built lazily on first use, so the Intent is only created once the activity can serve as its
     * context.
     */
    private val syncTimeIntent by lazy { Intent(this, SyncTimeService::class.java) }
    /**
     * Tick period of the usage counter in milliseconds; each run of usageTimeRunnable adds exactly
     * this much to the stored total and waits this long before the next run.
     */
    private val reportIntervalMs = 5000
    /**
     * Main-thread handler shared by the usage ticks and the delayed clipboard activation check;
     * onDestroy removes only the usage runnable from it.
     */
    val handler = Handler()
    /**
     * Accumulates usage in the APP_USE_TIME_BI preference in steps of reportIntervalMs and reports
     * once the total reaches 30 minutes (1,800,000 ms). Example: a stored 1,795,000 plus 5,000
     * gives 1,800,000, so a report with ivar1 = 1,800,000 is sent and the counter returns to 0; a
     * stored 10,000 simply becomes 15,000.
     */
    private val usageTimeRunnable = object : Runnable {
        override fun run() {
            val spareTime = AppPrefsBase.getSharedLong("APP_USE_TIME_BI")
            // A stored total above 30 minutes is zeroed in preferences, but the local spareTime
            // keeps the old value, so the report branch below still fires for it in this same run.
            if (spareTime > 30 * 60 * 1000) {
                AppPrefsBase.putSharedLong("APP_USE_TIME_BI", 0L)
            }
            if (spareTime + reportIntervalMs >= 30 * 60 * 1000) {
                val map = HashMap<String, Any>()
                map["ivar1"] = spareTime + reportIntervalMs
                // svar1 labels whether the 30-minute mark was reached while the app was in the
                // background or in the foreground.
                map["svar1"] = if (ApplicationListener.getInstance().isInBackground) {
                    "后台30"
                } else {
                    "前台30"
                }
                Log.e("APP_USE_TIME_REPORT", map["ivar1"].toString())
                BiDataReportUtil.biDataReportTrace(BiData.appUseTime, map)
                AppPrefsBase.putSharedLong("APP_USE_TIME_BI", 0)
            } else {
                AppPrefsBase.putSharedLong("APP_USE_TIME_BI", spareTime + reportIntervalMs)
            }
            // Rescheduling rule: in the foreground the tick always repeats; in the background it
            // repeats only while the current player reports isPlaying2, otherwise the chain stops
            // until onResume posts it again.
            if (ApplicationListener.getInstance().isInBackground) {
                val isPlaying =
                    PlayerManager.getCurrentPlayer()?.info()?.isPlaying2 == true
                if (isPlaying) {
                    handler.postDelayed(this, reportIntervalMs.toLong())
                }
            } else {
                handler.postDelayed(this, reportIntervalMs.toLong())
            }
        }
    }

    override fun setupBinding(dataBinding: ActivityMainBinding) {
        // The launching intent is handled here at binding time; intents delivered later arrive
        // through onNewIntent, which calls the same method.
        handleIntent2(intent)
    }

    override fun onResume() {
        super.onResume()
        // Removing before posting keeps onResume from stacking another pending copy of the
        // runnable each time the screen comes back.
        handler.removeCallbacks(usageTimeRunnable)
        handler.postDelayed(usageTimeRunnable, reportIntervalMs.toLong())
        TeenagerUtilsKt.showTeenagerDialog(this)
        // Clipboard access is requested only for a logged-in user, because a code found there is
        // submitted through mainViewModel.submitActivationCode.
        if (isLogin()) {
            requestClipboardPermission()
        }
        // If the splash screen is still tracked by ActivityManager it is finished and dropped from
        // the tracker, so it does not remain behind this screen.
        ActivityManager.getInstance().getActivity(SplashActivity::class.java)?.let {
            it.finish()
            ActivityManager.getInstance()
                .removeActivity(ActivityManager.getInstance().getActivity(SplashActivity::class.java))
        }
    }

    override fun initViewModel() {
        // Launching on the main dispatcher from the main thread queues the sound loading, so the
        // view model setup below runs first and does not wait for it.
        GlobalScope.launch(Dispatchers.Main){
            SoundPlayer.getInstance().loadSounds(ComposeSingerApp.getInstance())
        }
        // All three view models are scoped to this activity; being lateinit, they must be assigned
        // here before initListeners, initData or the activation callbacks read them.
        mainViewModel = ViewModelProvider(this).get(MainViewModel::class.java)
        virtualSingerViewModel = ViewModelProvider(this).get(VirtualSingerViewModel::class.java)
        eventViewModel = ViewModelProvider(this).get(EventBusViewModel::class.java)
        startSyncService()
    }

    /**
     * When permission is granted and ActivationDialogHelper has a pending dialog, a code is
     * extracted after 500 ms; an empty code is ignored, otherwise it goes to submitActivationCode,
     * whose result is handled by the activationCodeResult observer.
     */
    private fun requestClipboardPermission() {
        ClipboardManager.showRequestClipboardPermission(
            this,
            object : ClipboardManager.OnRequestClipboardPermissionCallback {
                override fun isAllowClipboard(isAllowed: Boolean) {
                    if (isAllowed) {
                        if (ActivationDialogHelper.isPendingShow()) {
                            handler.postDelayed({
                                val activationCode = ActivationDialogHelper.extractCode()
                                if (activationCode.isNotEmpty()) {
                                    mainViewModel.submitActivationCode(activationCode)
                                }
                            }, 500L)
                        }
                    }
                }
            }
        )
    }

    /**
     * Any exception from startService is caught and ignored so setup continues; the usage ticks
     * are posted afterwards either way.
     */
    private fun startSyncService() {
        try {
            startService(syncTimeIntent)
        } catch (e: Exception) {

        }
        handler.postDelayed(usageTimeRunnable, reportIntervalMs.toLong())
    }

    override fun initViews() {
        // Registration here is paired with unregisterReceiver in onDestroy.
        registerHeadsetReceiver()
    }

    override fun initListeners() {
        // Each of these observer classes casts the emitted value to Resource, so these LiveData
        // fields must emit Resource instances.
        mainViewModel.singerList.observe(this, StatusObserver())
        mainViewModel.styleList.observe(this, MainResourceObserver())
        virtualSingerViewModel.imageList.observe(this, SingerListObserver())
        mainViewModel.appConfig.observe(this, AgreementVersionObserver())
        mainViewModel.userConfig.observe(this, SilentResourceObserver())
        // Home alert throttling keyed on UPDATE_APP_TIME, the time an alert was last shown.
        // Frequency 0 shows an alert only while no time has been stored yet. A positive frequency
        // shows it once DateUtil.getOffectDay between now and the stored time reaches it, e.g.
        // frequency 3 with an offset of 3 shows it again, and a stored 0 always shows it.
        mainViewModel.indexAlert.observe(this, Observer {
            if (it.status === Status.SUCCESS) {
                val updateTime = AppPrefsBase.getSharedLong("UPDATE_APP_TIME")
                val currentTime = System.currentTimeMillis()
                when (it.data?.frequency ?: 0) {
                    0 -> {
                        if (updateTime == 0L) {
                            it.data?.let {
                                showIndexAlert(it)
                            }
                            AppPrefsBase.putSharedLong("UPDATE_APP_TIME", currentTime)
                        }
                    }

                    else -> {
                        if (DateUtil.getOffectDay(currentTime, updateTime) >= (it.data?.frequency
                                ?: 0) || updateTime == 0L
                        ) {
                            it.data?.let {
                                showIndexAlert(it)
                            }
                            AppPrefsBase.putSharedLong("UPDATE_APP_TIME", currentTime)
                        }
                    }

                }

            }
        })

        // A successful code submission opens the activation dialog in mode 3 with
        // ActivationCodeCallback; an error shows its message as a toast; other statuses are
        // ignored.
        mainViewModel.activationCodeResult.observe(this, Observer { resource ->
            when (resource.status) {
                Status.SUCCESS -> {
                    ActivationDialogHelper.show(
                        context = this,
                        mode = 3,
                        listener = ActivationCodeCallback(this, resource)
                    )
                }

                Status.ERROR -> CustomToast.customToast(this, resource.message, 0)
                else -> {}
            }
        })

        mainViewModel.activationSinger.observe(this, Observer { resource ->
            when (resource.status) {
                Status.SUCCESS -> {
                    val singer = resource.data
                    // Dialog mode selection: when the current singer is not activated, codeStatus
                    // 0 picks mode 2 and any other codeStatus picks mode 1; an activated singer or
                    // null data gives 0 and no dialog. Example: hasActivateCurrSinger 0 and
                    // codeStatus 5 gives mode 1.
                    val dialogType = if (singer != null && singer.hasActivateCurrSinger == 0) {
                        // 歌手未激活，根据激活码状态选择弹窗类型
                        if (singer.codeStatus == 0) {
                            2
                        } else {
                            1
                        }
                    } else {
                        0  // 不显示弹窗
                    }
                    if (dialogType != 0) {
                        ActivationDialogHelper.show(
                            context = this,
                            mode = dialogType,
                            listener = SingerActivationCallback(resource, this)
                        )
                    }
                }

                Status.ERROR -> CustomToast.customToast(this, resource.message, 0)
                else -> {
                    // 不处理其他状态
                }
            }
        })
    }

    override fun initData() {
        // Push login sync and X5CoreInit run before the view model calls; each clear call targets
        // one of the fields observed in initListeners, and the image list is fetched with
        // PageParam(1, 50) and no extra filter.
        syncPushLogin()
        initX5Core()

        mainViewModel.clearSingerList()
        mainViewModel.clearStyleList()
        mainViewModel.clearAppConfig()
        mainViewModel.clearUserConfig()
        mainViewModel.clearIndexAlert()
        virtualSingerViewModel.fetchImageList(PageParam(1, 50), null)
    }

    private fun initX5Core() {
        X5CoreInit.init()
    }

    override fun onLoginStateChanged(isLoggedIn: Boolean) {
        // Keeps the push agent and GlobalUser in step with login state, using 0 and an empty token
        // when userInfo or its fields are null; on login the user config is cleared as well.
        if (isLoggedIn) {
            // 用户已登录，登录推送 SDK
            KGPushAgent.get().login(userInfo?.userId?.toLong() ?: 0, userInfo?.token ?: "");
            GlobalUser.setUserId(userInfo?.userId?.toLong() ?: 0)
            mainViewModel.clearUserConfig()
        } else {
            KGPushAgent.get().logout();
        }
    }

    /**
     * 推送SDK登录
     */
    private fun syncPushLogin() {
        // Reads the stored user through a callback; a confirmed user logs the push agent in, sets
        // GlobalUser and refreshes the token, while a missing user or an error logs the push agent
        // out.
        getUserInfo(object : OnGetUserInfoCallBack {
            override fun isUserInfoLoginSuccess(userInfo: UserInfo?, isSuccess: Boolean) {
                if (isSuccess && userInfo != null) {
                    // 已登录，登录推送 SDK
                    KGPushAgent.get()
                        .login(userInfo.userId?.toLong() ?: 0, userInfo.token ?: "")
                    GlobalUser.setUserId(userInfo.userId?.toLong() ?: 0)
                    autoLoginByToken(userInfo)
                } else {
                    // 未登录，退出推送 SDK
                    KGPushAgent.get().logout()
                }
            }

            override fun userInfoError(errorCode: String?, errorMsg: String?, extra: Any?) {
                KGPushAgent.get().logout()
            }

        })
    }

    /**
     * Runs on the IO dispatcher. On a successful token login it builds a new UserInfo that copies
     * the profile fields of the local one and takes the token from the response, falling back to
     * decrypting secu_params with AESUtil and reading its token field. A failed call leaves the
     * stored user unchanged, and any exception while building it, such as a JSON parse error, is
     * logged and the update skipped.
     */
    private fun autoLoginByToken(localUserInfo: UserInfo) {
        GlobalScope.launch(Dispatchers.IO) {
            val loginByTokenResult = LoginApi().toLoginByToken(
                localUserInfo.token,
                localUserInfo.userId,
            )
            if (loginByTokenResult.isSuccess) {
                try {
                    val newUserInfo: UserInfo = UserInfo().apply {
                        userId = localUserInfo.userId
                        sex = localUserInfo.sex
                        nickname = localUserInfo.nickname
                        pic = localUserInfo.pic
                        desc = localUserInfo.desc
                        token = (loginByTokenResult.data as BaseUserInfo?)?.token
                            ?: JSONObject(
                                AESUtil.decrypt(
                                    (loginByTokenResult.data as BaseUserInfo?)?.secu_params,
                                    "AES_KEY_PLACEHOLDER"
                                )
                            ).optString("token")
                        oauth_type = localUserInfo.oauth_type
                        channelUserId = localUserInfo.channelUserId
                    }
                    // Stores the rebuilt user through the channel's updateUserInfo so later reads
                    // see the refreshed token.
                    updateUserInfo(newUserInfo)
                } catch (e: Exception) {
                    Log.e("userInfoMap", e.toString())
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Teardown mirrors setup: the usage ticks stop, the login callback is cleared and the
        // receiver registered in initViews is unregistered.
        handler.removeCallbacks(usageTimeRunnable)
        clearLoginCallBack()
        unregisterReceiver(headsetPlugReceiver)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent2(intent)
    }

    private fun registerHeadsetReceiver() {
        headsetPlugReceiver = HeadsetPlugReceiver()
        // ACTION_AUDIO_BECOMING_NOISY is broadcast by the system when audio output is about to
        // move to the speaker, such as when headphones are unplugged.
        val filter = IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
        registerReceiver(headsetPlugReceiver, filter)
    }

    private fun handleIntent2(intent: Intent?) {
        // A local broadcast asks any listening dialogs to close before the intent's deep link and
        // notification data are acted on.
        val dismissDialogIntent = Intent("com.zaltatro.android.ACTION_DISMISS_DIALOG")
        LocalBroadcastManager.getInstance(this).sendBroadcast(dismissDialogIntent)
        handleCreatePageQuery(intent)
        handleNotificationIntent(intent)
    }

    /**
     * 处理跳转打点
     */
    private fun handleNotificationIntent(intent: Intent?) {
        DataCollectLogger.log("tqm", "handleNotificationIntent")
        // A serialized KGPushMessage under DATA marks a tapped notification: its JSON content is
        // parsed into MessageRemoteEntity and converted, returning early if either step yields
        // null. The subType then picks the navigation event, and a label for the subtype in svar1
        // plus the message id in svar2 are reported as BiData.id_37.
        val data = intent?.getSerializableExtra("DATA")
        if (data is KGPushMessage) {
            DataCollectLogger.log("tqm", "点击通知栏跳转")
            val messageEntity =
                JsonUtils.fromJson(data.content, MessageRemoteEntity::class.java) ?: return
            val result = MessageConvertHelper.convert(messageEntity) ?: return
            val messageData = result.data
            val map = HashMap<String, Any>()
            // Each branch casts result.data to the message class for its subtype, so the converter
            // must produce that class for that subtype. Status values 2 and 3 choose between two
            // destinations; other values post no event but are still reported.
            when (result.subType) {
                1 -> {
                    // 审核结果
                    map["svar1"] = "创作作品审核结果"
                    eventViewModel.postEvent("EVENT_TO_MY_USER_DETAIL")
                }

                2 -> {
                    // 歌曲合成结果
                    map["svar1"] = "歌曲AI合成结果"
                    val generateReviewMessage = messageData as ProductionGenerateReviewMessage
                    if (generateReviewMessage.reviewStatus == 2) {
                        eventViewModel.postEvent("EVENT_TO_MY_USER_DETAIL")
                    }else if (generateReviewMessage.reviewStatus == 3) {
                        eventViewModel.postEvent("EVENT_TO_GENERATE_KTV_PRODUCTION")
                    }
                }

                3 -> {
                    // 申请虚拟歌手结果
                    map["svar1"] = "申请虚拟歌手结果"
                    val applyVirtualSingerMessage =
                        messageData as ApplyVirtualSingerMessage
                    if (applyVirtualSingerMessage.reviewStatus == 2) {
                        eventViewModel.postEvent("EVENT_TO_CREATE_PRODUCTION_MY_VIRTUAL_SINGER")
                    } else if (applyVirtualSingerMessage.reviewStatus == 3) {
                        eventViewModel.postData(
                            "EVENT_TO_APPLY_VIRTUAL_SINGER",
                            result.data
                        )
                    }
                }

                4 -> {
                    // 一键写歌生成结果
                    map["svar1"] = "一键写歌生成结果"
                    val oneKeyCreationGenerateReviewMessage =
                        messageData as OneKeyCreationGenerateReviewMessage
                    if (oneKeyCreationGenerateReviewMessage.status == 2) {
                        eventViewModel.postEvent("EVENT_TO_ONE_KEY_CREATION_RESULT")
                    } else if (oneKeyCreationGenerateReviewMessage.status == 3) {
                        eventViewModel.postData(
                            "EVENT_TO_ONE_KEY_CREATION_RESULT",
                            messageData
                        )
                    }
                }

                5 -> {
                    // 一键写歌发布结果
                    map["svar1"] = "一键写歌发布结果"
                    val generateReviewMessage = messageData as ProductionReviewMessage
                    if (generateReviewMessage.reviewStatus == 2 || generateReviewMessage.reviewStatus == 3) {
                        eventViewModel.postEvent("EVENT_TO_ONE_KEY_CREATION_RESULT")
                    }
                }
                // Subtype 6 opens production generation when LocalAccountStore has a current
                // account, otherwise the virtual singer creation page.
                6 -> {
                    map["svar1"] = "节日歌曲上线"
                    if (LocalAccountStore.getInstance().getCurrent() != null) {
                        eventViewModel.postEvent("EVENT_TO_GENERATE_KTV_PRODUCTION")
                    } else {
                        eventViewModel.postEvent("EVENT_TO_CREATE_PRODUCTION_MY_VIRTUAL_SINGER")
                    }
                }
            }
            map["svar2"] = result.id
            BiDataReportUtil.biDataReportTrace(BiData.id_37, map)
        } else {
            // Without a KGPushMessage, the intent is matched against three push routes in order: a
            // notify_detail URI, the push VIEW action and a vpushscheme detail URI. For the last
            // route every extra is copied as a string, with null values as empty strings. Any
            // throwable from these dispatches is printed and swallowed.
            try {
                if (intent?.data?.toString()?.contains("composesinger://com.zaltatro.composesinger/notify_detail") == true) {
                    MessageDispatcher.onHWNotificationMessageClicked(this, intent)
                } else if ("com.zaltatro.composesinger.push.VIEW" == intent?.action) {
                    MessageDispatcher.onOPNotificationMessageClicked(this, intent)
                } else if (intent?.data?.toString()?.contains("vpushscheme://com.zaltatro.composesinger/detail") == true) {
                    val extras = HashMap<String, String>()
                    for (key in intent.extras?.keySet() ?: Bundle().keySet()) {
                        val value = intent.extras?.get(key)
                        extras[key] = value?.toString() ?: ""
                    }
                    MessageDispatcher.onVVNotificationMessageClicked(this, extras)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 处理外部跳转Deeplink
     */
    private fun handleCreatePageQuery(intent: Intent?) {
        // Deep link shape: the URI query is parsed into a map that must contain jsonStr, whose
        // value is parsed again; only a toPullCreatePage value equal to Boolean true posts the
        // event, so a string "true" does nothing. Parse failures are printed and ignored.
        val data = intent?.data
        if (data != null) {
            val query = data.query
            if (query != null) {
                try {
                    val queryMap = JsonUtils.stringToTreeMap(query)
                    if (!queryMap.containsKey("jsonStr")) {
                        return
                    }
                    val jsonStrMap = JsonUtils.stringToTreeMap("${queryMap["jsonStr"]}")
                    if (jsonStrMap.containsKey("toPullCreatePage")) {
                        if (jsonStrMap["toPullCreatePage"] == true) {
                            // 跳转到创作页-我的虚拟歌手
                            eventViewModel.postEvent("EVENT_TO_CREATE_PRODUCTION_MY_VIRTUAL_SINGER")
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 展示首页弹窗
     */
    private fun showIndexAlert(indexAlert: IndexAlert) {
        // Type 1 is an update dialog, 2 a notice and 3 a festival image; any other type shows
        // nothing.
        when (indexAlert.type) {
            1 -> showUpdate(indexAlert = indexAlert)
            2 -> showNotice(indexAlert = indexAlert)
            3 -> showFestival(indexAlert = indexAlert)
            else -> {}
        }
    }

    private fun showFestival(indexAlert: IndexAlert) {
        // The button navigates to url only when it is non-empty and dismisses in both cases; like
        // the other alerts, the dialog is queued in DialogManager at APP_UPDATE_PRIORITY rather
        // than shown directly.
        val dialog = HomeImageDialog(this)
        dialog.setHomeImage(indexAlert.btnImg ?: "")
        dialog.setBtnText(indexAlert.btn)
        dialog.setOnBtnClick {
            if (indexAlert.url.isNullOrEmpty().not()) {
                ComposeSingerRouterManger.navigatorToPage(
                    indexAlert.url,
                    this,
                    dialog
                )
            }
            dialog.dismiss()
        }

        DialogManager.addDialog(dialog, DialogManager.APP_UPDATE_PRIORITY)
    }

    /**
     * Notice dialog with only a right button, which navigates when a url is set and then
     * dismisses; touching outside does not close it.
     */
    private fun showNotice(indexAlert: IndexAlert) {
        val noticeUpdateDialog =
            CustomDialog.Builder(this)
                .setTitle(indexAlert.title ?: "")
                .setContent(indexAlert.content ?: "")
                .setButtonRightText(indexAlert.btn ?: "")
                .setOnButtonRightClickListener(AlertNavigateDismissListener(indexAlert, this))
                .build()
        noticeUpdateDialog.setCanceledOnTouchOutside(false)
        DialogManager.addDialog(noticeUpdateDialog, DialogManager.APP_UPDATE_PRIORITY)
    }

    /**
     * 升级弹窗
     */
    private fun showUpdate(indexAlert: IndexAlert) {
        // Update dialog: the left button reports id_43 and dismisses, while the right button only
        // navigates and hands the dialog to navigatorToPage. id_42 is reported when the dialog is
        // queued, not when it appears.
        val appUpdateDialog =
            CustomDialog.Builder(this)
                .setTitle(indexAlert.title ?: "")
                .setContent(indexAlert.content ?: "")
                .setButtonLeftText(indexAlert.btnLeft ?: "")
                .setOnButtonLeftClickListener(ReportDismissListener())
                .setButtonRightText(indexAlert.btnRight ?: "")
                .setOnButtonRightClickListener(AlertNavigateListener(indexAlert, this))
                .build()
        appUpdateDialog.setCanceledOnTouchOutside(false)
        BiDataReportUtil.biDataReportTrace(BiData.id_42)
        DialogManager.addDialog(appUpdateDialog, DialogManager.APP_UPDATE_PRIORITY)
    }

    override fun onPause() {
        super.onPause()
        // Writes the playback disk cache out each time the activity pauses.
        PlayCacheMgr.get().flushDiskLruCache()
    }

    /**
     * Left empty; intents are handled by handleIntent2 from setupBinding and onNewIntent.
     */
    override fun handleIntent(intent: Intent?) {}

    class StatusObserver<T>() : Observer<T> {
        override fun onChanged(t: T) {
            when ((t as Resource<*>).status) {
                Status.LOADING -> {

                }

                Status.SUCCESS -> {

                }

                Status.ERROR -> {

                }

                else -> {

                }
            }
        }

    }

    class MainResourceObserver<T>() : Observer<T> {
        override fun onChanged(t: T) {
            val resource = t as Resource<*>
        }

    }

    class SingerListObserver<T>() : Observer<T> {

        override fun onChanged(t: T) {
            val resource = t as Resource<*>
        }

    }

    /**
     * Compares the AppConfig agreement version with the stored one as integers and sets
     * APP_CONFIG_AGREEMENT_UPDATE; e.g. stored "3" and network "4" sets it true, while an equal or
     * lower number sets it false. The network value is then stored as the new version, or an empty
     * string when absent.
     */
    class AgreementVersionObserver<T>() : Observer<T> {
        override fun onChanged(t: T) {
            val resource = t as Resource<*>
            if (resource.status == Status.SUCCESS) {
                val currentVersion = StringUtils.getIntNumber(
                    AppPrefsBase.getSharedString(
                        "APP_CONFIG_AGREEMENT_VERSION", "0"
                    )
                )
                val networkVersion = StringUtils.getIntNumber(
                    (resource.data as AppConfig?)?.appAgreementVersion?.value
                )
                if (networkVersion > currentVersion) {
                    AppPrefsBase.putSharedBoolean("APP_CONFIG_AGREEMENT_UPDATE", true)
                } else {
                    AppPrefsBase.putSharedBoolean("APP_CONFIG_AGREEMENT_UPDATE", false)
                }
                AppPrefsBase.putSharedString(
                    "APP_CONFIG_AGREEMENT_VERSION",
                    (resource.data as AppConfig?)?.appAgreementVersion?.value ?: ""
                )
            }
        }

    }

    class SilentResourceObserver<T>() : Observer<T> {
        override fun onChanged(t: T) {
            val resource = t as Resource<*>
        }

    }

    /**
     * 激活码弹窗回调
     */
    class ActivationCodeCallback(
        private val activity: MainActivity,
        private val resource: Resource<ActivationCodeList>
    ) : ActivationYcyDialog.OnActivationYcyDialogListener {
        /**
         * Only dialog type 3 acts: the singer list update is posted at once, then after 500 ms on
         * the IO dispatcher the create page event follows, along with the singer id from the
         * "singer" entry of the request parameters' second element, or an empty string.
         */
        override fun onActivated(dialogType: Int, activationCode: String, activationYcyDialog: ActivationYcyDialog) {
            activationYcyDialog.dismiss()
            when (dialogType) {
                3 -> {
                    activity.eventViewModel.postEvent("EVENT_UPDATE_SINGER_LIST")
                    GlobalScope.launch(Dispatchers.IO) {
                        withContext(Dispatchers.IO) {
                            delay(500)
                            activity.eventViewModel.postEvent("EVENT_TO_CREATE_PRODUCTION")
                            val singerId = resource.requestParams?.second?.get("singer") ?: ""
                            activity.eventViewModel.postData(
                                "EVENT_TO_CREATE_PRODUCTION_VIRTUAL_SINGER",
                                singerId
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * 歌手激活弹窗回调
     */
    class SingerActivationCallback(
        private val resource: Resource<ActivationSinger>,
        private val activity: MainActivity
    ) : ActivationYcyDialog.OnActivationYcyDialogListener {
        /**
         * Type 2 writes the entered code into the singer data and resubmits it through
         * mainViewModel, whose result comes back to the activationSinger observer; type 3 does the
         * same delayed navigation as ActivationCodeCallback, with the singer taken from the data.
         */
        override fun onActivated(dialogType: Int, activationCode: String, activationYcyDialog: ActivationYcyDialog) {
            activationYcyDialog.dismiss()
            when (dialogType) {
                2 -> {
                    resource.data?.code = activationCode
                    resource.data?.let { activity.mainViewModel.submitActivationSinger(it) }
                }
                3 -> {
                    activity.eventViewModel.postEvent("EVENT_UPDATE_SINGER_LIST")
                    GlobalScope.launch(Dispatchers.IO) {
                        withContext(Dispatchers.IO) {
                            delay(500)
                            activity.eventViewModel.postEvent("EVENT_TO_CREATE_PRODUCTION")
                            activity.eventViewModel.postData(
                                "EVENT_TO_CREATE_PRODUCTION_VIRTUAL_SINGER",
                                resource.data?.singer ?: ""
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * 弹窗左按钮点击：数据打点 + 关闭弹窗
     */
    class ReportDismissListener : OnDialogButtonClickListener {
        override fun onClick(dialog: DialogInterface, v: View) {
            BiDataReportUtil.biDataReportTrace(BiData.id_43)
            dialog.dismiss()
        }
    }

    /**
     * 弹窗右按钮点击：跳转页面
     */
    class AlertNavigateListener(
        private val alert: IndexAlert,
        private val activity: MainActivity
    ) : OnDialogButtonClickListener {
        /**
         * Does not dismiss the dialog itself; the dialog is passed to navigatorToPage instead.
         */
        override fun onClick(dialog: DialogInterface, v: View) {
            if (alert.url.isNullOrEmpty().not()) {
                ComposeSingerRouterManger.navigatorToPage(alert.url, activity, dialog)
            }
        }
    }

    /**
     * 弹窗右按钮点击：跳转页面 + 关闭弹窗
     */
    class AlertNavigateDismissListener(
        private val alert: IndexAlert,
        private val activity: MainActivity
    ) : OnDialogButtonClickListener {
        override fun onClick(dialog: DialogInterface, v: View) {
            if (alert.url.isNullOrEmpty().not()) {
                ComposeSingerRouterManger.navigatorToPage(alert.url, activity, dialog)
            }
            dialog.dismiss()
        }
    }
}
