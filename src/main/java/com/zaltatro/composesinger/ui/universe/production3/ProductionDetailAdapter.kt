/*
 * Binds a paged list of productions to full-page item views, each with a background, title,
 * singer, lyric, user info, description, labels and a playback seek bar. bindItem fills every part
 * of a row, while bindItemPayloads refreshes only the parts named by a string payload. Playback
 * updates reach rows through bindPlayState, which moves the seek bar and syncs the lyric to the
 * player position. The seek bar listener and updatePlayState share the seeking flag, so pushed
 * progress is ignored while the user drags. Singer style configs are looked up once per production
 * id and then reused from a cache.
 */
package com.zaltatro.composesinger.ui.universe.production3

import android.graphics.Rect
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.zaltatro.composesinger.R
import com.zaltatro.composesinger.ComposeSingerApp
import com.zaltatro.composesinger.base.BasePlayDataBoundListAdapter
import com.zaltatro.composesinger.databinding.ItemProductionDetailBinding
import com.zaltatro.composesinger.flutter.channel.isLogin
import com.zaltatro.composesinger.utils.DisplayUtils
import com.zaltatro.composesinger.utils.ImageLoaderUtil
import com.zaltatro.composesinger.utils.ResourceUtils
import com.zaltatro.composesinger.utils.SingerConfigManager
import com.zaltatro.composesinger.utils.StringUtils
import com.zaltatro.composesinger.utils.lyric.KLrcLoaderForStr
import com.zaltatro.composesinger.utils.lyric.LrcEntry
import com.zaltatro.composesinger.utils.player.MainPlayer
import com.zaltatro.composesinger.vo.PlayState
import com.zaltatro.composesinger.vo.ProductionEntity
import com.zaltatro.composesinger.vo.SingerStyleConfigEntity
import com.zaltatro.composesinger.vo.UserRelation
import com.zaltatro.composesinger.widgets.CustomToast
import com.zaltatro.framework.lyric3.EventLyricView
import com.zaltatro.framework.lyric3.mode.StartOffsetMode

/**
 * compact switches on the tighter layout adjustments in bindItem and setupSeekBar, and
 * hasNavigationBar decides whether the navigation bar height is added to bottom margins.
 */
class ProductionDetailAdapter(
    mainPlayer: MainPlayer,
    private val compact: Boolean,
    private val hasNavigationBar: Boolean
) :
    BasePlayDataBoundListAdapter<ProductionEntity, ItemProductionDetailBinding>(mainPlayer, R.layout.item_production_detail),
    LoadMoreModule {

    /**
     * Keyed by production id. Entries are written only when both the id and the config are
     * non-null, so a production without a config queries SingerConfigManager again on every bind.
     */
    private val singerStyleCache = mutableMapOf<String?, SingerStyleConfigEntity?>()

    /**
     * One flag for the whole adapter, set from onStartTrackingTouch until onStopTrackingTouch;
     * while it is true, updatePlayState leaves progress and style alone so player updates do not
     * fight the drag.
     */
    private var seeking = false

    /**
     * Read once at construction; 0 without a navigation bar, so the margin sums below fall back to
     * their fixed dp values.
     */
    private val navigationBarHeight =
        if (hasNavigationBar) DisplayUtils.getNavigationBarCurrentHeight(ComposeSingerApp.getInstance()) else 0

    init {
        // Taps on these child views are routed to the adapter's child click listener; a view left
        // out of this list never reaches that listener.
        addChildClickViewIds(
            R.id.iv_like,
            R.id.iv_comment,
            R.id.iv_share,
            R.id.iv_follow,
            R.id.iv_header,
            R.id.tv_user_name,
            R.id.tv_operate,
            R.id.container,
            R.id.layout_review_failed_label
        )
    }

    /**
     * Returns the compact flag as given; both bindItem and setupSeekBar use it to decide whether
     * to apply compact margins and sizes.
     */
    fun startProgressUpdates(): Boolean {
        return compact
    }

    /**
     * Sets production first so binding expressions read this item. The play state is then looked
     * up by this item's key, so a recycled view shows this item's progress rather than the
     * previous one's.
     */
    override fun bindItem(holder: BaseDataBindingHolder<ItemProductionDetailBinding>, item: ProductionEntity) {
        super.bindItem(holder, item)
        holder.dataBinding?.run {
            production = item
            loadBackground(holder)
            bindTitle(holder, item)
            bindOpusTypeLabel(holder, item)
            bindSingerName(holder, item)
            bindSingerImage(holder, item)
            setupLyricView(viewLyric, item.lyric)
            bindUserInfo(holder, item)
            bindDescription(holder, item)
            setupSeekBar(holder)
            // If the item is not in the list, the index is out of range and getItemKey returns an
            // empty string, which is then used as the lookup key.
            val index = getItemPosition(item)
            playStates[getItemKey(index)]?.apply { updatePlayState(this, holder) }
            bindOperateLabel(holder, item)
            // The margin is changed on the existing params object. In compact mode it is the bar
            // height plus 112dp; for example, a 48px bar at density 3 gives 48 + 336 = 384px.
            val lp =
                ivShare.layoutParams as ConstraintLayout.LayoutParams
            if (startProgressUpdates()) {
                lp.bottomMargin =
                    navigationBarHeight + DisplayUtils.dip2px(112.0f)
            }
        }
    }

    /**
     * Precondition: payloads is non-empty and its first element is a String, because only
     * payloads[0] is read and it is cast without a check.
     */
    override fun bindItemPayloads(
        holder: BaseDataBindingHolder<ItemProductionDetailBinding>,
        item: ProductionEntity,
        payloads: List<Any>
    ) {
        super.bindItemPayloads(holder, item, payloads)
        holder.dataBinding?.run {
            // Resetting production lets the binding redraw counts and status. PAYLOAD_PLAY_STATE
            // does nothing beyond the super call.
            when (payloads[0] as String) {
                "PAYLOAD_FOLLOW", "PAYLOAD_LIKE" -> {
                    bindUserInfo(holder, item)
                    production = item
                }
                "PAYLOAD_SINGER_STYLE_CONFIG" -> {
                    bindTitle(holder, item)
                    bindSingerImage(holder, item)
                }
                "PAYLOAD_REVIEW_STATUS" -> {
                    production = item
                }
                "PAYLOAD_COMMENT_COUNT" -> {
                    production = item
                }
                "PAYLOAD_SHARE_COUNT" -> {
                    production = item
                }
                "PAYLOAD_PLAY_STATE" -> {
                }
            }
        }
    }

    /**
     * Shows the synthesizing toast and returns true only when synthetizeStatus is 1; any other
     * status returns false with no toast.
     */
    override fun canPlayAt(pos: Int): Boolean {
        val item = getItem(pos)
        if (item.synthetizeStatus == 1) {
            CustomToast.customToast(context, R.string.production_synthetizing_tips, 0)
            return true
        }
        return false
    }

    /**
     * The lyric sync is skipped for a null or empty lyric. Otherwise the lyric view is moved to
     * the player's currentPosition2.
     */
    override fun bindPlayState(
        holder: BaseDataBindingHolder<ItemProductionDetailBinding>,
        playState: PlayState,
        item: ProductionEntity
    ) {
        updatePlayState(playState, holder)
        val lyric = item.lyric
        if (lyric.isNullOrEmpty().not()) {
            holder.dataBinding?.viewLyric?.syncLyric2(player.info().currentPosition2.toLong())
        }
    }

    /**
     * The production id, or an empty string when pos is out of range or the id is null.
     */
    override fun getItemKey(pos: Int): String {
        return if (pos < 0 || pos >= data.size) {
            ""
        } else {
            getItem(pos).id ?: ""
        }
    }

    public override fun getDefItemCount(): Int {
        return data.size
    }

    /**
     * Cycles through three backgrounds by layout position; for example, position 4 gives 4 % 3 =
     * 1, the second drawable.
     */
    private fun loadBackground(holder: BaseDataBindingHolder<ItemProductionDetailBinding>) {
        val index = holder.layoutPosition % 3
        val resId = when (index) {
            0 -> R.drawable.img_bg_production1
            1 -> R.drawable.img_bg_production2
            else -> R.drawable.img_bg_production3
        }
        holder.dataBinding?.ivBg?.let { ImageLoaderUtil.loadImage(resId, it) }
    }

    /**
     * The play button shows while paused. Status 2 gives the highlighted seek bar style, and any
     * other status gives the plain one.
     */
    private fun updatePlayState(
        playState: PlayState,
        holder: BaseDataBindingHolder<ItemProductionDetailBinding>
    ) {
        holder.dataBinding?.showPlayButton = !playState.isPlaying
        holder.dataBinding?.seekBarMusic?.apply {
            if (!seeking) {
                progress = playState.progress
                val highlight = playState.status == 2
                updateSeekBarStyle(this, highlight)
            }
        }
    }

    private fun getSingerStyleConfig(
        item: ProductionEntity
    ): SingerStyleConfigEntity? {
        val cacheConfig = singerStyleCache[item.id]
        val config = cacheConfig ?: SingerConfigManager.get().getSingerStyleConfig(
            item.singerTemplateId ?: "",
            item.singer
        )
        config?.also {
            item.id?.also { id -> singerStyleCache[id] = config }
        }
        return config
    }

    /**
     * Example: "歌《晴天》" gives start 1 and end 4, so the result is "晴天". Without 《, start is -1, so
     * "ab》" still yields "ab". If 》 comes before 《 or nothing lies between them, the whole name is
     * kept.
     */
    private fun bindTitle(holder: BaseDataBindingHolder<ItemProductionDetailBinding>, item: ProductionEntity) {
        // Show only the title inside the 《》 marks when present
        val text = item.name?.run {
            val start = indexOf("《")
            val end = lastIndexOf("》")
            if (end > start + 1) {
                substring(start + 1, end)
            } else {
                this
            }
        }
        holder.dataBinding?.tvProductionName?.text = text
    }

    /**
     * For official singers, a non-empty singerName wins and the style config name is the fallback.
     * Every other singer gets the fixed text "AI歌手". A null singer is checked as an empty string.
     */
    private fun bindSingerName(
        holder: BaseDataBindingHolder<ItemProductionDetailBinding>,
        item: ProductionEntity
    ) {
        val name = if (SingerConfigManager.get()
                .isOfficialSinger(item.singer ?: "")
        ) {
            if (item.singerName.isNullOrEmpty().not()) item.singerName
            else getSingerStyleConfig(item)?.name
        } else "AI歌手"
        holder.dataBinding?.tvSingerName?.text = name ?: ""
    }

    /**
     * With no config the URL is empty, and the error drawable is the fallback image.
     */
    private fun bindSingerImage(
        holder: BaseDataBindingHolder<ItemProductionDetailBinding>,
        item: ProductionEntity
    ) {
        holder.dataBinding?.apply {
            val url = getSingerStyleConfig(item)?.singerFullUrl
                ?: ""
            val options = RequestOptions().error(R.drawable.img_default_singer)
            ImageLoaderUtil.loadImage(url, options, ivSingerImage)
        }
    }

    /**
     * Styling is applied on every bind. Lyric data is set only when the text is not blank and
     * parses to a non-empty list. The text is parsed twice, once for this check and once for the
     * loader.
     */
    private fun setupLyricView(lyricView: EventLyricView, krc: String?) {
        lyricView.run {
            setGravity(Gravity.LEFT)
            setCellMargin(DisplayUtils.dip2px(4f).toFloat())
            setMaxRow(2)
            setCanFling(false)
            setCanSlide(false)
            setTextSize(DisplayUtils.dip2px(20f).toFloat())
            setPlayFrontColor(ResourceUtils.getColor(R.color.color_white))
            setNotPlayColor(ResourceUtils.getColor(R.color.color_white_80))
            setPlayedColor(ResourceUtils.getColor(R.color.color_white))
            setStartOffsetMode(StartOffsetMode.FIRST)
            setDefaultMsg(ResourceUtils.getString(R.string.production_no_lyric_tips))
            if (krc != null && !StringUtils.isSpace(krc)) {
                val parseLyric = LrcEntry.parseLrc(krc)
                if (!parseLyric.isNullOrEmpty()) {
                    setLyricData(KLrcLoaderForStr.loadKrc(LrcEntry.parseLrc(krc)))
                }
            }
            requestLayout()
        }
    }

    /**
     * An unsubmitted synthesized work (contentType 1, synthetizeStatus 2) takes precedence. After
     * that, a source-2 production with an empty description gets a fixed text. Otherwise line
     * breaks are stripped so the description reads as one line.
     */
    private fun bindDescription(
        holder: BaseDataBindingHolder<ItemProductionDetailBinding>,
        item: ProductionEntity
    ) {
        val description = holder.dataBinding?.tvProductionDes ?: return
        description.text =
            when {
                item.contentType == 1 && item.synthetizeStatus == 2 -> ResourceUtils.getString(
                    R.string.production_not_submit_description
                )
                item.source == 2 && TextUtils.isEmpty(item.description) -> ResourceUtils.getString(
                    R.string.production_pc_description
                )
                else -> item.description?.replace("\n", "")?.replace("\r", "") ?: ""
            }
    }

    /**
     * A null user counts as relation 0. The follow button is INVISIBLE, keeping its space, only
     * when the user is logged in and the relation is followed or negative. It stays visible when
     * logged out.
     */
    private fun bindUserInfo(
        holder: BaseDataBindingHolder<ItemProductionDetailBinding>,
        item: ProductionEntity
    ) {
        holder.dataBinding?.also {
            val user = item.user
            ImageLoaderUtil.loadCircleImage(
                user?.avatar,
                RequestOptions().error(R.drawable.icon_default_user_avatar),
                it.ivHeader
            )
            user?.nickname?.also { _ ->
                it.tvUserName.text = item.user?.nickname
            }
            val relation: Int = user?.relation ?: 0
            it.ivFollow.visibility =
                if (isLogin() && (UserRelation.isFollowed(relation) || relation < 0)) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }
        }
    }

    /**
     * The listeners are replaced on every bind. The touch listener copies each event with y moved
     * to the seek bar's vertical center, so a touch anywhere in the taller area lands on the bar.
     */
    private fun setupSeekBar(holder: BaseDataBindingHolder<ItemProductionDetailBinding>) {
        holder.dataBinding?.seekBarMusic?.also { seekBar ->
            holder.dataBinding?.layoutSeekBarMusic?.also {
                // Forward touches on the whole area to the seek bar at its vertical center
                it.setOnTouchListener { _, event ->
                    val rect = Rect()
                    seekBar.getHitRect(rect)
                    seekBar.onTouchEvent(
                        MotionEvent.obtain(
                            event.downTime,
                            event.eventTime,
                            event.action,
                            event.x,
                            rect.top + rect.height() / 2f,
                            event.metaState
                        )
                    )
                }
                // Compact mode sets 56dp of bottom padding, 20dp side margins, a bottom margin
                // equal to the navigation bar height, and an 86dp height.
                if (startProgressUpdates()) {
                    it.setPadding(0, 0, 0, DisplayUtils.dip2px(56f))
                    (it.layoutParams as ConstraintLayout.LayoutParams).apply {
                        marginStart = DisplayUtils.dip2px(20f)
                        marginEnd = DisplayUtils.dip2px(20f)
                        bottomMargin = navigationBarHeight
                        height = DisplayUtils.dip2px(86f)
                    }
                }
            }
            seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    seeking = false
                    // Progress is treated as a percentage of duration2; for example, progress 25
                    // with a duration of 200000 seeks to 50000. Playback then resumes if it was
                    // paused.
                    player.control()
                        .seekTo2((seekBar.progress / 100F * player.info().duration2).toInt())
                    if (player.info().isPlaying2().not()) {
                        player.control().play2()
                    }
                    updateSeekBarStyle(seekBar, false)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    seeking = true
                    updateSeekBarStyle(seekBar, true)
                }

                override fun onProgressChanged(
                    seekBar: SeekBar?,
                    progress: Int,
                    fromUser: Boolean
                ) {
                }
            })
        }
    }

    /**
     * Whether a thumb is present marks the current style, so repeated calls with the same flag do
     * nothing. Highlighted means a thumb, a 10dp view and a 4dp track; plain means no thumb and
     * 2dp. From Q onward, both min and max height are set; earlier versions set only
     * minimumHeight.
     */
    private fun updateSeekBarStyle(seekBar: SeekBar, highlight: Boolean) {
        if (highlight) {
            if (seekBar.thumb == null) {
                seekBar.progressDrawable = ResourceUtils.getDrawable(R.drawable.layer_bg_music_progress_highlight)
                seekBar.thumb = ResourceUtils.getDrawable(R.drawable.shape_music_progress_thumb)
                seekBar.layoutParams.apply {
                    height = DisplayUtils.dip2px(10f)
                    seekBar.layoutParams = this
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    seekBar.minHeight = DisplayUtils.dip2px(4f)
                    seekBar.maxHeight = DisplayUtils.dip2px(4f)
                } else {
                    seekBar.minimumHeight = DisplayUtils.dip2px(4f)
                }
            }
        } else {
            if (seekBar.thumb != null) {
                seekBar.progressDrawable = ResourceUtils.getDrawable(R.drawable.layer_bg_music_progress)
                seekBar.thumb = null
                seekBar.layoutParams.apply {
                    height = DisplayUtils.dip2px(2f)
                    seekBar.layoutParams = this
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    seekBar.minHeight = DisplayUtils.dip2px(2f)
                    seekBar.maxHeight = DisplayUtils.dip2px(2f)
                } else {
                    seekBar.minimumHeight = DisplayUtils.dip2px(2f)
                }
            }
        }
    }

    /**
     * Checks run in priority order: unsubmitted synthesized work, then source 2, then reviewStatus
     * 2. For reviewStatus 2, opusType 1 with a null or zero bgmId, or opusType 4 with a null or
     * zero materialId, gives an empty label. The label and arrow are hidden together when the
     * label is empty.
     */
    private fun bindOperateLabel(
        holder: BaseDataBindingHolder<ItemProductionDetailBinding>,
        item: ProductionEntity
    ) {
        val label = when {
            item.contentType == 1 && item.synthetizeStatus == 2 -> ResourceUtils.getString(
                R.string.production_to_publish
            )
            item.source == 2 -> {
                ResourceUtils.getString(R.string.production_source_type_pc)
            }
            item.reviewStatus == 2 -> {
                if (item.opusType == 1 && (item.bgmId ?: 0) == 0) {
                    ""
                } else if (item.opusType == 4) {
                    if (item.materialId ?: 0L == 0L) {
                        ""
                    } else {
                        ResourceUtils.getString(R.string.production_create_the_same_type)
                    }
                } else {
                    ResourceUtils.getString(R.string.production_create_the_same_type)
                }
            }
            else -> {
                ""
            }
        }
        holder.dataBinding?.tvOperate?.also {
            it.text = label
            it.visibility = if (TextUtils.isEmpty(label)) View.GONE else View.VISIBLE
        }
        holder.dataBinding?.ivArrow?.visibility =
            if (TextUtils.isEmpty(label)) View.GONE else View.VISIBLE
    }

    private fun bindOpusTypeLabel(
        holder: BaseDataBindingHolder<ItemProductionDetailBinding>,
        item: ProductionEntity
    ) {
        // Source 2 overrides the opus type. opusType 1, and any value not listed, falls back to
        // the original label.
        val resId = when {
            item.source == 2 -> {
                R.string.production_source_type_pc
            }
            item.opusType == 2 -> {
                R.string.production_opus_type_synthetize
            }
            item.opusType == 3 -> {
                R.string.production_opus_type_one_key_creation
            }
            item.opusType == 4 -> {
                R.string.production_opus_type_change_lyric
            }
            else -> R.string.production_opus_type_original
        }

        val text = ResourceUtils.getString(resId)
        holder.dataBinding?.tvProductionLabel?.text = text
    }

    /**
     * Each position is its own view type, so a holder is only reused for the same position.
     */
    override fun getDefItemViewType(position: Int): Int = position

    companion object
}
