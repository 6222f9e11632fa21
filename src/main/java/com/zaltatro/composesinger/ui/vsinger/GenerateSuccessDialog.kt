/*
 * Shows a bottom-anchored dialog after a KTV production has been generated. It plays the
 * synthesized song with its own MainPlayer and offers a grid of share targets, a publish-consent
 * checkbox and a close button. onCreate inflates the binding and calls setupViews before attaching
 * the content view, so the player, progress helper and share adapter exist before the first
 * onStart. onStop tears the player down, and onStart replaces it only after such a stop. Share and
 * close clicks report trace events, and user choices reach the host through the optional
 * ShareActionListener and PublishAgreeListener.
 */
package com.zaltatro.composesinger.ui.vsinger

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager

import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zaltatro.common.network.util.NetworkChecker
import com.zaltatro.composesinger.ComposeSingerApp
import com.zaltatro.composesinger.R
import com.zaltatro.composesinger.base.BaseDialog2
import com.zaltatro.composesinger.databinding.DialogGenerateProductionSuccessBinding
import com.zaltatro.composesinger.flutter.channel.userInfo
import com.zaltatro.composesinger.flutter.datareport.BiData
import com.zaltatro.composesinger.flutter.datareport.BiDataReportUtil
import com.zaltatro.composesinger.ui.universe.production3.ProductionTabTitles
import com.zaltatro.composesinger.utils.AppPrefsBase
import com.zaltatro.composesinger.utils.ImageLoaderUtil
import com.zaltatro.composesinger.utils.PlayerProgressViewHelper
import com.zaltatro.composesinger.utils.ResourceUtils
import com.zaltatro.composesinger.utils.ShareUtil
import com.zaltatro.composesinger.utils.player.MainPlayer
import com.zaltatro.composesinger.utils.player.entity.Song
import com.zaltatro.composesinger.vo.GenerateKtvProductionStatusEntity
import com.zaltatro.composesinger.vo.OpusType
import com.zaltatro.composesinger.widgets.CircleRoundDrawable
import com.zaltatro.composesinger.widgets.CustomToast
import com.zaltatro.composesinger.widgets.ShareActionListener
import com.zaltatro.composesinger.widgets.ShareBottomAdapter
import com.zaltatro.composesinger.widgets.ShareBottomItem

/**
 * @description : 生成成功弹窗
 */
class GenerateSuccessDialog(
    context: Context,
    private val generateStatusEntity: GenerateKtvProductionStatusEntity,
    private val tag: String,
) : BaseDialog2(context, com.zaltatro.composesinger.R.style.AppCompat_Dialog_FullWidth) {

    /**
     * Stays null until onCreate, so the safe calls in toggleAgreeCheckbox do nothing if it runs
     * before the dialog is created.
     */
    private var binding: DialogGenerateProductionSuccessBinding? = null
    private lateinit var shareBottomAdapter: ShareBottomAdapter
    private var shareActionListener: ShareActionListener? = null
    private var publishAgreeListener: PublishAgreeListener? = null

    private val maxSpanCount = 5
    /**
     * False on the first onStart because setupViews has just built a player. It becomes true after
     * any onStop, telling the next onStart that the old player was released and must be replaced.
     */
    private var stopped = false

    /**
     * Both lateinit fields are assigned in setupViews, so onStart and onStop depend on onCreate
     * having run first.
     */
    private lateinit var mainPlayer: MainPlayer
    private lateinit var playerProgressViewHelper: PlayerProgressViewHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.inflate(
            layoutInflater,
            R.layout.dialog_generate_production_success,
            null,
            false
        )

        // Changing height on the attributes object and assigning it back to the window applies the
        // wrap-content height. Together with bottom gravity and the sheet animation, the dialog
        // appears as a bottom sheet.
        window?.apply {
            attributes.apply {
                height = WindowManager.LayoutParams.WRAP_CONTENT
                window?.attributes = this
            }
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.BottomSheetDialogAnim)
            setNavigationBarColor(ResourceUtils.getColor(R.color.colorPrimary))
        }

        // The back key and outside taps cannot close the dialog, so a user leaving it goes through
        // onCloseClick with its trace and stored task id.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        // Views are wired on the already inflated binding before its root is attached as content.
        setupViews()
        setContentView(binding!!.root)
    }

    override fun onStop() {
        super.onStop()
        // Pauses playback and clears the current-player flag before destroying the progress
        // helper, so no audio continues while the dialog is hidden.
        mainPlayer.control().pause2()
        mainPlayer.setCurrentPlayer(false)
        playerProgressViewHelper.destroy()
        stopped = true
    }

    override fun onStart() {
        super.onStart()
        // Only the player is recreated. The existing progress helper is kept and rebound to the
        // new instance.
        if (stopped) {
            mainPlayer = MainPlayer("generate_ktv_production_success")
            playerProgressViewHelper.setMainPlayer(mainPlayer)
        }
        // Runs on every start, so this dialog's player becomes the current one again after
        // returning from the background.
        mainPlayer.setCurrentPlayer()
    }

    private fun setupViews() {
        // 初始化播放器
        mainPlayer = MainPlayer("generate_ktv_production_success")
        // The helper drives the play button binding.ivPlay against mainPlayer. The song URL falls
        // back to an empty string when syntheSizeUrl is null.
        playerProgressViewHelper = PlayerProgressViewHelper(
            context,
            mainPlayer,
            binding?.ivPlay
        )

        // 设置合成歌曲数据
        playerProgressViewHelper.setSong(Song(generateStatusEntity.syntheSizeUrl?.url ?: ""))

        // 设置分享列表
        shareBottomAdapter = ShareBottomAdapter().apply {
            setNewInstance(buildShareItems().toMutableList())
            setOnItemClickListener { adapter, view, position ->
                onShareItemClick(adapter, view, position)
            }
        }

        binding?.run {
            rvShare.apply {
                // The column count is the item count capped at maxSpanCount. With the four items
                // buildShareItems returns, this gives 4 columns in one row; seven items would give
                // 5 columns and wrap onto a second row.
                val spanCount = buildShareItems().size.takeIf { it <= maxSpanCount } ?: maxSpanCount
                layoutManager = GridLayoutManager(context, spanCount)
                adapter = shareBottomAdapter
            }

            // 设置关闭按钮点击
            ivClose.setOnClickListener { onCloseClick(it) }

            // 设置发布声明
            cbAgreeToPublish.isChecked = generateStatusEntity.isShow == 1
            // The initial state comes from isShow == 1, and any other value leaves it unchecked. A
            // click has already toggled the box by the time onAgreeCheckClick reads it.
            cbAgreeToPublish.setOnClickListener { onAgreeCheckClick(this, it) }
            tvAgreeToPublish.setOnClickListener { onAgreeTextClick(this, it) }

            // 设置封面图片
            ImageLoaderUtil.loadCenterCropCornerImage(
                generateStatusEntity.coverUrl,
                RequestOptions()
                    .placeholder(
                        CircleRoundDrawable(
                            ComposeSingerApp.getInstance(),
                            R.drawable.ic_default_place_holder,
                            24
                        )
                    ),
                ivCover
            )
        }
    }

    /**
     * The trace map is filled before branching on the item's name resource. An early return in a
     * branch skips both the share and the id_41 report.
     */
    private fun onShareItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = shareBottomAdapter.getItem(position)
        val map = HashMap<String, Any>()
        map["svar1"] = ResourceUtils.getString(item.name)
        map["id1"] = generateStatusEntity.gjContentId ?: ""
        map["svar2"] = generateStatusEntity.songName ?: ""
        // The tab title is derived from the tag passed to the constructor, so the same dialog
        // reports a different source depending on where it was opened.
        map["fo"] = ProductionTabTitles.getTabTitle(tag)
        when (item.name) {
            R.string.production_share_qq_friend -> {
                shareToPlatform(QQ.NAME)
            }
            R.string.production_share_qq_zone -> {
                shareToPlatform(QZone.NAME)
            }
            R.string.production_share_wechat_circle -> {
                // Only the two WeChat targets check connectivity first; the QQ targets share
                // without this check.
                if (!NetworkChecker.isNetworkAvailable(ComposeSingerApp.getInstance())) {
                    CustomToast.customToast(context, ResourceUtils.getString(R.string.network_error), 0)
                    return
                }
                shareToPlatform(WechatMoments.NAME)
            }
            R.string.production_share_wechat_friend -> {
                if (!NetworkChecker.isNetworkAvailable(ComposeSingerApp.getInstance())) {
                    CustomToast.customToast(context, ResourceUtils.getString(R.string.network_error), 0)
                    return
                }
                shareToPlatform(Wechat.NAME)
            }
            R.string.publish_product -> {
                shareActionListener?.onPublish(generateStatusEntity)
            }
        }

        // Assigns the type on the shared BiData.id_41 object before reporting, so the value stays
        // on that object after this call.
        BiData.id_41.type = OpusType.INSTANCE.getOpusTypeName(2)
        BiDataReportUtil.biDataReportTrace(BiData.id_41, map)
    }

    /**
     * 关闭按钮点击事件
     */
    private fun onCloseClick(view: View) {
        // 埋点上报
        val params = buildTraceParams()
        BiDataReportUtil.biDataReportTrace(BiData.id_35, params)
        // Saves this task's id under a fixed preferences key, overwriting any earlier value,
        // before closing.
        AppPrefsBase.putSharedInt(
            "KEY_HAS_CLOSED_GENERATE_KTV_PRODUCTION_TIPS",
            generateStatusEntity.taskId
        )
        dismiss()
    }

    /**
     * 复选框点击事件
     */
    private fun onAgreeCheckClick(binding: DialogGenerateProductionSuccessBinding, view: View) {
        // Forwards the checkbox's new state, since the checkbox toggles itself before the click
        // listener runs.
        publishAgreeListener?.onAgreeChanged(binding.cbAgreeToPublish.isChecked)
    }

    /**
     * 复选框文字点击事件
     */
    private fun onAgreeTextClick(binding: DialogGenerateProductionSuccessBinding, view: View) {
        // The label is separate from the checkbox, so its click flips the box by hand and then
        // notifies the listener with the result.
        binding.cbAgreeToPublish.isChecked = !binding.cbAgreeToPublish.isChecked
        publishAgreeListener?.onAgreeChanged(binding.cbAgreeToPublish.isChecked)
    }

    /**
     * Insertion order sets grid order: WeChat friend, Moments, QQ friend, QZone. Each call returns
     * a new list.
     */
    private fun buildShareItems(): List<ShareBottomItem> {
        val list = mutableListOf<ShareBottomItem>()
        list.add(ShareBottomItem(R.drawable.icon_wechat, R.string.production_share_wechat_friend))
        list.add(ShareBottomItem(R.drawable.icon_moment, R.string.production_share_wechat_circle))
        list.add(ShareBottomItem(R.drawable.icon_qq, R.string.production_share_qq_friend))
        list.add(ShareBottomItem(R.drawable.icon_qqzone, R.string.production_share_qq_zone))
        return list
    }

    private fun shareToPlatform(platform: String) {
        // The title is the prefix, then the nickname or an empty string, then the song name in 《》.
        // For example, prefix "P", nickname "nick" and song "Moon" give "Pnick《Moon》".
        val title = ResourceUtils.getString(R.string.production_virtual_name_prefix) +
                (userInfo?.nickname ?: "") + "《" + generateStatusEntity.songName + "》"
        // The thumbnail prefers the user's picture, then the cover, then an empty string. onShare
        // fires right after shareLink is called, whatever the share's outcome.
        ShareUtil.shareLink(
            title,
            ShareUtil.getShareUrl(2, generateStatusEntity.taskId.toString()),
            ShareUtil.getShareContent(2),
            userInfo?.pic ?: generateStatusEntity.coverUrl ?: "",
            platform,
            generateStatusEntity.syntheSizeUrl?.url ?: ""
        )
        shareActionListener?.onShare()
    }

    /**
     * 构建埋点参数
     */
    private fun buildTraceParams(): HashMap<String, Any> {
        val params = hashMapOf<String, Any>()
        // Only the exact tag "ktv_production_generate" selects the synthesized-song page name;
        // every other tag reports the search-results page.
        val pageCode = if (tag == "ktv_production_generate") {
            "AI麦霸（合成歌曲）页"
        } else {
            "AI麦霸搜索结果页"
        }
        params["fo"] = pageCode
        return params
    }

    /**
     * 设置分享操作监听
     */
    fun setShareActionListener(listener: ShareActionListener) {
        shareActionListener = listener
    }

    /**
     * 设置发布协议变化监听
     */
    fun setPublishAgreeListener(listener: PublishAgreeListener) {
        publishAgreeListener = listener
    }

    /**
     * 切换复选框状态
     */
    fun toggleAgreeCheckbox() {
        // Unlike the label click, this flips the box without calling publishAgreeListener, so the
        // host must track the change itself.
        binding?.cbAgreeToPublish?.let {
            it.isChecked = !it.isChecked
        }
    }

    /**
     * 发布协议变化监听接口
     */
    interface PublishAgreeListener {
        /**
         * Receives the checkbox state after each user click on the box or its label.
         */
        fun onAgreeChanged(agreed: Boolean)
    }
}
