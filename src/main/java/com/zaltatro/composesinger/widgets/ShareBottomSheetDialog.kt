/*
 * Shows a bottom sheet of share targets for one production and acts on the chosen one. onCreate
 * inflates the binding, takes the activity-scoped PublishViewModel, builds the grid in initView,
 * then registers the reviewResult observer in initData. A WeChat or QQ tap only records `platform`
 * and calls resetSearch. The link is shared later, when the observer sees SUCCESS or error code
 * -2. The other entries are handled inside the click listener: they copy a QQ group number, ask
 * for storage permission and compose a video, or open a report web page.
 */
package com.zaltatro.composesinger.widgets

import android.Manifest
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.zaltatro.common.network.util.NetworkChecker
import com.zaltatro.common.network.codec.NetworkCodec
import com.zaltatro.composesinger.ComposeSingerApp
import com.zaltatro.composesinger.R
import com.zaltatro.composesinger.base.BaseDialog2
import com.zaltatro.composesinger.databinding.DialogShareBinding
import com.zaltatro.composesinger.viewmodel.PublishViewModel
import com.zaltatro.composesinger.constant.DirConstant
import com.zaltatro.composesinger.flutter.channel.cancelLoading
import com.zaltatro.composesinger.flutter.channel.userInfo
import com.zaltatro.composesinger.flutter.channel.showLoading
import com.zaltatro.composesinger.flutter.datareport.BiData
import com.zaltatro.composesinger.flutter.datareport.BiDataReportUtil
import com.zaltatro.composesinger.ui.universe.production3.ProductionTabTitles
import com.zaltatro.composesinger.ui.web.WebActivity
import com.zaltatro.composesinger.utils.ClipboardManager
import com.zaltatro.composesinger.utils.PermissionsManager
import com.zaltatro.composesinger.utils.ResourceUtils
import com.zaltatro.composesinger.utils.ShareUtil
import com.zaltatro.composesinger.utils.SingerConfigManager
import com.zaltatro.composesinger.utils.SystemUtil
import com.zaltatro.composesinger.utils.compound_video.CompoundVideoListener
import com.zaltatro.composesinger.utils.compound_video.CompoundVideoManager
import com.zaltatro.composesinger.vo.OpusType
import com.zaltatro.composesinger.vo.ProductionEntity
import com.zaltatro.composesinger.vo.Status
import com.zaltatro.svapm.core.common.utils.NetworkUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * `production` supplies every shared field and report value, `productionTag` picks the tab title
 * for analytics, and `viewLifecycleOwner` scopes the review observer instead of the dialog.
 */
class ShareBottomSheetDialog(
    val activity: FragmentActivity,
    val production: ProductionEntity, val productionTag: String,
    val viewLifecycleOwner: LifecycleOwner
) :
    BaseDialog2(activity, R.style.AppCompat_Dialog_FullWidth) {

    /**
     * Nullable until onCreate inflates it; after that it is dereferenced with `!!` and `?.`.
     */
    private var dataBinding: DialogShareBinding? = null

    private lateinit var shareBottomAdapter: ShareBottomAdapter

    /**
     * Upper bound on grid columns. With seven items the grid gets 5 columns and two rows; with
     * three items it gets 3 columns.
     */
    private val maxSpanCount = 5

    /**
     * Notified once after each shareLink call; null means nobody listens.
     */
    private var shareActionListener: ShareActionListener? = null

    /**
     * Empty until a WeChat or QQ item is tapped. It is never cleared here, so any later SUCCESS
     * emission reuses the last chosen platform.
     */
    var platform: String = ""

    /**
     * Obtained from the activity's ViewModelProvider, so the instance is shared with other users
     * of the same activity.
     */
    private lateinit var publishViewModel: PublishViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent because the root is handed to setContentView below.
        dataBinding = DataBindingUtil.inflate(layoutInflater, R.layout.dialog_share, null, false)

        publishViewModel = ViewModelProvider(activity).get(PublishViewModel::class.java)

        // initView only touches the binding and adapter, so it can run before the content view is
        // set.
        initView()
        setContentView(dataBinding!!.root)
        initData()
    }

    private fun initData() {
        // Clears every observer that `viewLifecycleOwner` holds on reviewResult, so reopening the
        // dialog does not stack observers that would each share again.
        publishViewModel.reviewResult.removeObservers(viewLifecycleOwner)
        // The observer follows the owner's lifecycle, not the dialog's, so it keeps reacting after
        // dismiss while the owner is alive.
        publishViewModel.reviewResult.observe(viewLifecycleOwner) {
            when(it.status) {
                Status.LOADING -> {
                    showLoading()
                }
                Status.ERROR -> {
                    cancelLoading()
                    // Error code -2 is treated like success and still shares; any other error only
                    // hides the loading indicator.
                    if (it.errorCode == -2 && platform.isNotEmpty()) {
                        shareLink(platform)
                    }
                }
                Status.SUCCESS -> {
                    cancelLoading()
                    if (platform.isNotEmpty()) {
                        shareLink(platform)
                    }
                }
                else -> {}
            }
        }
    }

    private fun initView() {
        window?.setNavigationBarColor(ResourceUtils.getColor(R.color.colorContentBackgroundDark))
        shareBottomAdapter = ShareBottomAdapter()
        // The adapter gets its own list; getShareItems is called again later only to size the
        // grid.
        shareBottomAdapter.setNewInstance(getShareItems())

        shareBottomAdapter.setOnItemClickListener { adapter, view, position ->
            val item = shareBottomAdapter.getItem(position)
            // The analytics map is built for every tap, but the early returns in the WeChat
            // branches skip the report at the end.
            val eventData = HashMap<String, String>()
            eventData["svar1"] = ResourceUtils.getString(item.name)
            eventData["id1"] = production.gjContentId ?: ""
            eventData["svar2"] = production.name ?: ""
            eventData["fo"] = ProductionTabTitles.getTabTitle(productionTag)
            eventData["alg_id"] = production.recallMark ?: ""
            // Sets the type on the shared BiData.id_41 object before it is reported below.
            BiData.id_41.type = OpusType.INSTANCE.getOpusTypeName(production.opusType)

            when (item.name) {
                R.string.production_share_wechat_friend -> {
                    // Only the WeChat entries check the network; the QQ entries go straight to
                    // resetSearch.
                    if (!NetworkChecker.isNetworkAvailable(ComposeSingerApp.getInstance())) {
                        CustomToast.customToast(context, ResourceUtils.getString(R.string.network_error), Toast.LENGTH_SHORT)
                        return@setOnItemClickListener
                    }
                    this.platform = Wechat.NAME
                    // The share is not started here. It runs in the initData observer when
                    // reviewResult next reports SUCCESS or error -2.
                    publishViewModel.resetSearch()
                }
                R.string.production_share_wechat_circle -> {
                    if (!NetworkChecker.isNetworkAvailable(ComposeSingerApp.getInstance())) {
                        CustomToast.customToast(context, ResourceUtils.getString(R.string.network_error), Toast.LENGTH_SHORT)
                        return@setOnItemClickListener
                    }
                    this.platform = WechatMoments.NAME
                    publishViewModel.resetSearch()
                }
                R.string.production_share_qq_friend -> {
                    this.platform = QQ.NAME
                    publishViewModel.resetSearch()
                }
                // QQ zone stores the same QQ.NAME as QQ friend, so shareLink receives identical
                // platforms for both.
                R.string.production_share_qq_zone -> {
                    this.platform = QQ.NAME
                    publishViewModel.resetSearch()
                }
                R.string.production_share_qq_group -> {
                    // The number is copied and the toast shown only when the clipboard callback
                    // reports permission granted; a refusal does nothing.
                    ClipboardManager.showRequestClipboardPermission(context, object :ClipboardManager.OnRequestClipboardPermissionCallback{
                        override fun isAllowClipboard(isClipboard: Boolean) {
                            if (isClipboard) {
                                CustomToast.customToast(
                                    context,
                                    ResourceUtils.getString(R.string.production_share_qq_group_number),
                                    ResourceUtils.getString(R.string.production_share_qq_group_number_copy_tips),
                                    Toast.LENGTH_LONG
                                )
                                SystemUtil.copyText(ResourceUtils.getString(R.string.production_share_qq_group_number))
                            }
                        }
                    })
                }
                R.string.one_key_download_video -> {
                    // A denied permission does nothing. The network is checked only after the
                    // permission is granted.
                    requestPermission(activity) { granted, permission, grantedPermission ->
                        if (granted) {
                            if(!NetworkUtils.isNetworkConected(context)) {
                                CustomToast.customToast(context, R.string.no_network, Toast.LENGTH_SHORT)
                                return@requestPermission
                            }
                            downloadVideo(production)
                        }
                    }
                }
                R.string.production_share_report -> {
                    // The report payload is a JSON object with `biz` and the production id,
                    // encoded by NetworkCodec and sent as the `content` parameter.
                    val data = JSONObject()
                    data.put("biz", "gsinger_opus")
                    data.put("id", production.id)

                    // Kept only when the production has no user; otherwise it is replaced by the
                    // author's id.
                    var userId = "2147483647"
                    production.user?.let {
                        userId = it.userId.toString()
                    }

                    context.startActivity(
                        WebActivity.createIntent(
                        context,
                        "https://h5.music-app.example/report/v-09b86240/index.html?&sort=1",
                         hashMapOf(
                                "r_uid" to userId,
                                "content" to NetworkCodec.encode(data.toString()),
                                "source" to "26"
                            )))
                }
            }
            BiDataReportUtil.biDataReportTrace(BiData.id_41, eventData)
        }

        // Span count is min(item count, maxSpanCount), so a short list still fills the width.
        dataBinding?.run {
            val shareCount = getShareItems().size
            rvShare.layoutManager =
                GridLayoutManager(
                    rvShare.context,
                    if (shareCount > maxSpanCount) maxSpanCount else shareCount
                )
            rvShare.adapter = shareBottomAdapter

            tvCancel.setOnClickListener {
                dismiss()
            }
        }
    }

    /**
     * Fixed order: four WeChat/QQ entries, download, an optional report, then QQ group last.
     */
    private fun getShareItems(): MutableList<ShareBottomItem> {
        val shareItems = ArrayList<ShareBottomItem>()
        shareItems.add(ShareBottomItem(R.drawable.icon_wechat, R.string.production_share_wechat_friend))
        shareItems.add(ShareBottomItem(R.drawable.icon_moment, R.string.production_share_wechat_circle))
        shareItems.add(ShareBottomItem(R.drawable.icon_qq, R.string.production_share_qq_friend))
        shareItems.add(ShareBottomItem(R.drawable.icon_qqzone, R.string.production_share_qq_zone))
        shareItems.add(ShareBottomItem(R.drawable.ic_one_key_download_video, R.string.one_key_download_video))

        val userId = userInfo?.userId
        // Report is offered only when the logged-in user's id differs from the author's id as a
        // string. If both are null, they are equal and the entry is omitted.
        if (userId != production.user?.userId?.toString()) {
            shareItems.add(ShareBottomItem(R.drawable.icon_report, R.string.production_share_report))
        }

        shareItems.add(ShareBottomItem(R.drawable.icon_qgroup, R.string.production_share_qq_group))

        return shareItems
    }

    /**
     * 分享链接
     */
    private fun shareLink(platform: String) {
        // Used only as the fallback display name for an official singer whose `singerName` is
        // empty.
        val singerStyleConfig = SingerConfigManager.get().getSingerStyleConfig(production.singerTemplateId ?: "", production.singer)

        var name = production.name
        name?.let {
            // For opusType 3 the nickname is empty, so the title becomes just 《song》.
            val nickname = if (production.opusType != 3) {
                if (SingerConfigManager.get()
                        .isOfficialSinger(production.singer ?: "")
                ) {
                    if (!production.singerName.isNullOrEmpty()) {
                        production.singerName
                    } else {
                        singerStyleConfig?.name ?: ""
                    }
                } else {
                    // A non-official singer is shown as the prefix string followed by the author's
                    // nickname, which may be empty.
                    ResourceUtils.getString(R.string.production_virtual_name_prefix) + (production.user?.nickname ?: "")
                }
            } else {
                ""
            }

            // Takes the text between the first 《 and the last 》. For "Foo《Rain》" with nickname
            // "Bob", start 3 and end 8 give "Rain", so the name becomes "Bob《Rain》". With no 《,
            // start is -1 and everything before 》 is used. With no 》, or with "《》", the name is
            // unchanged.
            val start = it.indexOf("《")
            val end = it.lastIndexOf("》")
            if (end > start + 1) {
                val songName = it.substring(start + 1, end)
                name = "$nickname《$songName》"
            }
        }
        val shareUrl = ShareUtil.getShareUrl(production.opusType, production.id ?: "")
        val shareContent = ShareUtil.getShareContent(production.opusType)
        // Prefers the author's avatar over the singer image, and falls back to an empty string.
        val cover = production.user?.avatar ?: production.singerImg ?: ""

        ShareUtil.shareLink(name ?: "", shareUrl, shareContent, cover, platform, production.filename)

        // Called right after ShareUtil.shareLink returns, without waiting for the platform's
        // result.
        if (shareActionListener != null) {
            shareActionListener!!.onShare()
        }
    }

    fun setShareActionListener(listener: ShareActionListener) {
        shareActionListener = listener
    }

    /**
     * Wraps PermissionsManager with a PermissionDialog that explains the storage request. The
     * dialog receives the same permission list.
     */
    private fun requestPermission(
        activity: FragmentActivity,
        onPermissionCallback: com.permissionx.guolindev.callback.RequestCallback
    ) {
        val permissions =
            listOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val dialog = PermissionDialog.Builder(activity, permissions)
            .setTitle(R.string.permission_need_storage_title)
            .setContent(R.string.permission_need_storage_tips)
            .setDescription(R.string.permission_setting_cancel_tips)
            .setButtonRightText(R.string.permission_to_authorize)
            .setButtonLeftText(R.string.permission_not_authorize)
            .build()
        PermissionsManager.requestPermission(activity, permissions, dialog, onPermissionCallback)
    }

    /**
     * Dismisses the sheet first; loading and result toasts are then shown through `activity` and
     * `context`.
     */
    private fun downloadVideo(production: ProductionEntity) {
        dismiss()
        val eventData = HashMap<String, Any>()
        eventData["ivar1"] = production.singer ?: ""
        eventData["ivar2"] = production.bgmId ?: ""
        eventData["ivar3"] = userInfo?.userId ?: ""
        // Maps opusType 1, 2 and 4 to their labels; every other type, 3 included, gets the default
        // label.
        eventData["fo"] = when (production.opusType) {
            1 -> "硬核原创"
            2 -> "AI麦霸"
            4 -> "魔性改词"
            else -> "一键写歌"
        }
        BiDataReportUtil.biDataReportTrace(BiData.id_20067, eventData)

        val activity = this.activity
        showLoading("下载中", false)


        // Null name, filename and lyric become empty strings. A null template id falls back to
        // "513singer".
        CompoundVideoManager.get().compoundVideo(activity, production.name ?: "", production.filename ?: "",
            production.singerTemplateId ?: "513singer",
            production.lyric ?: "",
            object : CompoundVideoListener {
                override fun onSuccess() {
                    // The toast is posted to the main dispatcher. cancelLoading runs immediately
                    // in the callback's own thread without waiting for it.
                    GlobalScope.launch (Dispatchers.Main) {
                        DirConstant.OUTPUT_VIDEO_RELATIVE_DIR + production.name
                        CustomToast.customToast(context, "已保存到相册", Toast.LENGTH_SHORT)
                    }
                    cancelLoading()
                    Log.e("download--", "下载成功")
                }

                override fun onFail(msg: String?) {
                    Log.e("download--", msg + "")
                    GlobalScope.launch (Dispatchers.Main) {
                        CustomToast.customToast(context, "下载失败", Toast.LENGTH_SHORT)
                    }
                    cancelLoading()
                }

                // A cancelled composition only hides the loading indicator, with no toast.
                override fun onCancel() {
                    cancelLoading()
                    Log.e("download--", "onCancel")
                }

                // Progress is only logged, and only for type 0; other types are ignored and no
                // progress UI is updated.
                override fun updateProgress(type: Int, progress: Int) {
                    GlobalScope.launch (Dispatchers.Main) {
                        withContext(Dispatchers.Main) {
                            when (type) {
                                0 -> {
                                    Log.e("download--progress", progress.toString())
                                }
                            }
                        }
                    }
                }
            })
    }
}
