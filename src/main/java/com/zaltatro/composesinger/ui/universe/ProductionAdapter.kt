/*
 * Binds each production into a list card: a status line, a singer-styled background, name and
 * cover, a two-row lyric view, the author's avatar and follow button, an expandable description,
 * and the like, comment and share buttons. bindItem does a full bind, bindItemPayloads refreshes
 * only the part named by a string payload, and bindPlayState pushes play status and progress into
 * the play button and lyric view. Singer style configs come from SingerConfigManager and are kept
 * per production id in styleConfigCache, which background, name and cover binding all read. Play
 * states are looked up by the key from getItemKey, which is the production id.
 */
package com.zaltatro.composesinger.ui.universe

import android.view.Gravity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.ctetin.expandabletextviewlibrary.app.StatusType
import com.zaltatro.composesinger.R
import com.zaltatro.composesinger.base.BasePlayDataBoundListAdapter
import com.zaltatro.composesinger.databinding.ItemProductionBinding
import com.zaltatro.composesinger.flutter.channel.isLogin
import com.zaltatro.composesinger.flutter.datareport.BiData
import com.zaltatro.composesinger.flutter.datareport.BiDataReportUtil
import com.zaltatro.composesinger.ui.universe.production3.ProductionTabTitles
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
import com.zaltatro.composesinger.widgets.PlayerProgressImageView
import com.zaltatro.framework.lyric3.EventLyricView
import com.zaltatro.framework.lyric3.mode.StartOffsetMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ProductionAdapter(mainPlayer: MainPlayer,isCompact:Boolean) : BasePlayDataBoundListAdapter<ProductionEntity, ItemProductionBinding>(
    mainPlayer,R.layout.item_production,isCompact, object: DiffUtil.ItemCallback<ProductionEntity>() {
    /**
     * Both checks use ==, so any change that makes equals false is treated as a different item
     * rather than a content change of the same one.
     */
    override fun areItemsTheSame(oldItem: ProductionEntity, newItem: ProductionEntity): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: ProductionEntity, newItem: ProductionEntity): Boolean {
        return oldItem == newItem
    }

}), com.chad.library.adapter.base.module.LoadMoreModule {
    init {
        // Clicks on these views go to the child-click listener; a clickable control added to the
        // layout must be listed here to reach it.
        addChildClickViewIds(R.id.btn_play, R.id.tv_like,
            R.id.tv_comment, R.id.tv_share,R.id.iv_follow,R.id.iv_header,R.id.tv_creator_name,R.id.iv_more)
    }

    companion object

    // Style configs keyed by production id; this class only adds entries and never removes them.
    private val styleConfigCache: MutableMap<String, SingerStyleConfigEntity> = LinkedHashMap()
    override fun bindItem(holder: BaseDataBindingHolder<ItemProductionBinding>, item: ProductionEntity) {
        super.bindItem(holder, item)
        val binding=holder.dataBinding ?:return
        binding.production = item
        // The more button shows only when the player's tag is exactly "mine_production".
        binding.showMore=player.tag== "mine_production"
        // A non-zero reviewStatus picks the review text: 1 is reviewing, 3 is not passed, and any
        // other value, such as 2, is passed. At 0 the text comes from synthetizeStatus: 3 is
        // failed, anything else is in progress.
        val status = if (item.reviewStatus != 0) {
            ResourceUtils.getString(
                when (item.reviewStatus) {
                    1 -> {
                        R.string.production_status_reviewing
                    }
                    3 -> {
                        R.string.production_status_reviewed_not_pass
                    }
                    else -> {
                        R.string.production_status_reviewed_pass
                    }
                }
            )
        } else {
            ResourceUtils.getString(
                if (item.synthetizeStatus== 3) R.string.production_status_synthetize_failed
                else R.string.production_status_synthetizing
            )
        }
        binding.reviewStatusText= status
        bindBackground(holder,item)
        bindName(holder,item)
        bindCover(holder,item)
        // Every lyric view setting is applied again on each bind, so a recycled row takes this
        // item's settings.
        setupLyricView(binding.viewLyric, item.lyric)
        val user = item.user
        if (user != null){
            val ava = user.avatar
            if (ava != null){
                ImageLoaderUtil.loadCircleImage(ava, com.bumptech.glide.request.RequestOptions().error(
                    R.drawable.icon_default_user_avatar), binding.ivHeader)
            }
            // Logged in and either followed or relation below zero hides the follow icon, keeping
            // its space. For example, relation -1 while logged in gives INVISIBLE. When logged out
            // the icon always shows.
            binding.ivFollow.visibility= if (isLogin() &&(UserRelation.isFollowed(user.relation) || user.relation < 0)) View.INVISIBLE else View.VISIBLE
        }
        binding.tvProductionDes.bind(item)
        binding.tvProductionDes.setContent(item.description?:"")

        // Tapping the description goes through the expand button, so both share one toggle path
        // and one report event.
        binding.tvProductionDes.setOnClickListener {
            binding.ivExpand.performClick()
        }

        // The expand icon shows only when the description overflows its collapsed lines.
        binding.tvProductionDes.setOnGetLineCountListener { _, isOverflow ->
            binding.ivExpand.visibility=if(isOverflow) View.VISIBLE else View.INVISIBLE
        }
        // The click handler reads item.status, not the icon, so the icon set here must match that
        // field.
        binding.ivExpand.setImageResource(if (
            item.status == StatusType.STATUS_EXPAND
        ) R.drawable.icon_shrink else R.drawable.icon_expand)



        binding.ivExpand.setOnClickListener {
            val isExpand = item.status == StatusType.STATUS_EXPAND
            if (isExpand) {
                binding.tvProductionDes.contract()
                binding.ivExpand.setImageResource(R.drawable.icon_expand)
            } else {
                binding.tvProductionDes.expand()
                binding.ivExpand.setImageResource(R.drawable.icon_shrink)
            }
            // The report sends the tab title for player.tag and a label chosen from the state
            // before the click.
            BiDataReportUtil.biDataReportTrace(BiData.clickOnTheWorkCardToCollectButton, mapOf(
                "fo" to  ProductionTabTitles.getTabTitle(player.tag),
                "svar1" to (if (isExpand) "收起" else "展开")))
        }
        // When no state is stored for this id, the play button and isContract keep whatever the
        // row showed before.
        val state = playStates[getItemKey(getItemPosition(item))]
        if (state != null) {
            applyPlayState(state, binding.btnPlay)
            // isContract is true only when restorePlayState is set and the stored status is 0.
            binding.isContract = restorePlayState && state.status==0
        }
        // contentType 1 hides like and comment, moves the guideline to 0 and gives share an 18dp
        // start margin. Other types set all three back, since a reused row may still carry the
        // first layout.
        if (item.contentType==1){
            binding.guidelineShare.setGuidelinePercent(0F)
            binding.tvLike.visibility=View.GONE
            binding.tvComment.visibility=View.GONE
            val layoutParams=binding.tvShare.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.marginStart=DisplayUtils.dip2px(18f)
            binding.tvShare.layoutParams=layoutParams
        }else {
            binding.guidelineShare.setGuidelinePercent(0.45f)
            binding.tvLike.visibility=View.VISIBLE
            binding.tvComment.visibility=View.VISIBLE
            val layoutParams=binding.tvShare.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.marginStart=0
            binding.tvShare.layoutParams=layoutParams
        }
    }



    override fun bindItemPayloads(
        holder: BaseDataBindingHolder<ItemProductionBinding>,
        item: ProductionEntity,
        payloads: List<Any>,
    ) {
        super.bindItemPayloads(holder, item, payloads)
        val binding=holder.dataBinding ?:return
        // Only the first payload is read, and it is cast to String, so the list must not be empty
        // and its first element must be a String. Unknown strings match no branch and change
        // nothing.
        when (payloads[0] as String) {
            "PAYLOAD_SINGER_STYLE_CONFIG" ->{
                bindBackground(holder,item)
                bindName(holder,item)
                bindCover(holder,item)
            }
            "PAYLOAD_LIKE" ,"PAYLOAD_FOLLOW"-> {
                binding.production = item
                val user = item.user
                if (user != null){
                    val ava = user.avatar
                    ImageLoaderUtil.loadCircleImage(ava, com.bumptech.glide.request.RequestOptions().error(
                            R.drawable.icon_default_user_avatar), binding.ivHeader)
                    binding.ivFollow.visibility= if (isLogin() && (UserRelation.isFollowed(user.relation) || user.relation < 0)) View.INVISIBLE else View.VISIBLE
                }
            }
            "PAYLOAD_COMMENT_COUNT" -> {
                binding.production = item
            }
            "PAYLOAD_SHARE_COUNT" ->{
                binding.production = item
            }
            "PAYLOAD_PLAY_STATE" -> {
                val state = playStates[getItemKey(getItemPosition(item))]
                // With no stored state, isContract goes back to false.
                var isContract=false
                if (state!=null){
                    isContract = restorePlayState && state.status== 0
                }
                binding.isContract = isContract
            }
        }
    }

    public override fun getDefItemCount(): Int = data.size

    // Each position is its own view type, so a holder is only reused for the same position.
    override fun getDefItemViewType(position: Int): Int = position

    private fun setupLyricView(view: EventLyricView, content: String?) {
        view.apply {
            setGravity(Gravity.LEFT)
            setRowMargin(0f)
            setCellMargin(0f)
            // Two rows with no fling or slide make the view display-only inside the card.
            setMaxRow(2)
            setCanFling(false)
            setCanSlide(false)
            setTextSize(DisplayUtils.sp2px(18f).toFloat())
            setPlayFrontColor(ResourceUtils.getColor(R.color.color_white))
            setNotPlayColor(ResourceUtils.getColor(R.color.color_white_80))
            setPlayedColor(ResourceUtils.getColor(R.color.color_white))
            setStartOffsetMode(StartOffsetMode.FIRST)
            setDefaultMsg(ResourceUtils.getString(R.string.production_no_lyric_tips))
            // Null or blank content leaves only the default message set above. Lyrics are loaded
            // only when parsing gives at least one entry.
            if (content != null && !StringUtils.isSpace(content)) {
                val lrcs = LrcEntry.parseLrc(content)
                if (lrcs!=null && lrcs.isNotEmpty()){
                    setLyricData(KLrcLoaderForStr.loadKrc(LrcEntry.parseLrc(content)))
                }
            }
            requestLayout()
        }
    }
    override fun onItemPlay(position: Int) {
    }

    override fun onItemPause(position: Int) {
    }

    // Only the last data item triggers a refresh, and only when restorePlayState is set. Adding
    // headerLayoutCount turns the data index into an adapter position: with one header and five
    // items, index 4 notifies position 5. The launch on Dispatchers.Main makes the notify run on
    // the UI thread.
    override fun onItemCompletion(position: Int) {
        GlobalScope.launch(Dispatchers.Main) {
            if (position == data.size-1){
                if (restorePlayState){
                    notifyItemChanged(position+headerLayoutCount)
                }
            }
        }
    }


    // The lyric is synced to the player's current position, not to playState.progress, and only
    // when the item has lyric text.
    override fun bindPlayState(holder: BaseDataBindingHolder<ItemProductionBinding>, playState: PlayState,item: ProductionEntity) {
        val binding=holder.dataBinding ?:return
        applyPlayState(playState, binding.btnPlay)
        val resLyric=item.lyric
        if (resLyric != null && resLyric.isNotEmpty()) {
            binding.viewLyric.syncLyric2(player.info().currentPosition2.toLong())
        }
    }

    private fun applyPlayState(state: PlayState, view: PlayerProgressImageView) {
        view.setStatus(state.status)
        view.setProgress(state.progress)
    }

    override fun getItemKey(position: Int): String {
        // Positions outside the data, such as -1 for an item that isn't found, and null ids both
        // give an empty key.
        if (position >=0 && position<data.size){
            return getItem(position).id ?:""
        }
        return ""
    }

    private fun getStyleConfig(item: ProductionEntity): SingerStyleConfigEntity? {
        // A cache miss asks SingerConfigManager with the template id, or an empty one, and the
        // singer. A result is cached only when it is non-null and the item has an id, so a null
        // result is fetched again on the next bind.
        val config = if (styleConfigCache[item.id] != null) {
            styleConfigCache[item.id]
        }else{
            SingerConfigManager.get().getSingerStyleConfig(item.singerTemplateId?:"",item.singer)
        }
        if (config!=null && item.id!=null){
            styleConfigCache[item.id!!]=config
        }
        return config
    }

    private fun bindBackground(holder: BaseDataBindingHolder<ItemProductionBinding>,item: ProductionEntity){
        val binding=holder.dataBinding
        // The gradient is built from the style config, which may be null.
        binding?.ivBg?.background = ResourceUtils.getSingerGradientDrawable(getStyleConfig(item))
    }

    // Replaces the text before the 《》 title with the singer's display name
    private fun bindName(holder: BaseDataBindingHolder<ItemProductionBinding>,item: ProductionEntity){
        // A null name leaves productionName null. The prefix is empty for opusType 3. A singer
        // that isn't official gets the virtual prefix plus the user's nickname. An official singer
        // uses singerName, or the config's name when that is empty.
        val newTitle = item.name?.run {
            val singerName = if (item.opusType == 3) ""
            else if (!SingerConfigManager.get().isOfficialSinger(item.singer?:""))
                "${ResourceUtils.getString(R.string.production_virtual_name_prefix)}${item.user?.nickname ?: ""}"
            else if (!item.singerName.isNullOrEmpty()) item.singerName else getStyleConfig(item)?.name?:""
            val start=indexOf("《")
            val end=lastIndexOf("》")
            // "Old《Song》" has start 3 and end 8, so nameStr is "Song" and the result is singerName
            // + "《Song》". With no 《, start is -1, so "X》" gives singerName + "《X》". "《》" or a
            // missing 》 keeps the name as it is.
            if (end>start+1){
                val nameStr = substring(start + 1, end)
                "$singerName${"《${nameStr}》"}"
            } else this
        }
        holder.dataBinding?.productionName=newTitle
    }

    private fun bindCover(holder: BaseDataBindingHolder<ItemProductionBinding>,item: ProductionEntity){
        val binding=holder.dataBinding ?:return
        val styleConfig = getStyleConfig(item)
        // The same URL feeds the card image and the expanded singer image, each with
        // img_singer_default as the fallback drawable.
        val imageUrl=styleConfig?.imgUrl?:""
        ImageLoaderUtil.loadImage(imageUrl, R.drawable.img_singer_default, binding.ivProductionImg)
        ImageLoaderUtil.loadImage(imageUrl, R.drawable.img_singer_default, binding.ivSingerImageExpand)
    }

}
