/*
 * Binds a list of song sections in which each row holds its own nested list of lyric sentences,
 * and tracks one selected row and the play icon state. A full bind runs the base adapter's bind
 * first. It then marks the row selected when its layout position equals selectedPosition and fills
 * the nested ChangeLyricSentenceAdapter with the item's sections. A selection change redraws only
 * the old and new rows through a PAYLOAD_ITEM_SELECT partial bind, and play state updates touch
 * only the play icon.
 */
package com.zaltatro.composesinger.ui.changelyric.adapter

import android.view.MotionEvent

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.zaltatro.composesinger.R
import com.zaltatro.composesinger.base.BasePlayDataBoundListAdapter
import com.zaltatro.composesinger.databinding.ItemChangeLyricSectionBinding
import com.zaltatro.composesinger.utils.player.MainPlayer
import com.zaltatro.composesinger.vo.MusicInfo
import com.zaltatro.composesinger.vo.PlayState

class ChangeLyricSectionAdapter(mainPlayer: MainPlayer) : BasePlayDataBoundListAdapter<MusicInfo, ItemChangeLyricSectionBinding>(
    mainPlayer, R.layout.item_change_lyric_section
) {

    companion object {
        /**
         * Passed to notifyItemChanged by setSelectedPosition and matched in convertItemSelected,
         * so a selection change rebinds only the highlight and the sentence select mode, not the
         * whole row.
         */
        private const val PAYLOAD_ITEM_SELECT = "PAYLOAD_ITEM_SELECT"
    }

    init {
        addChildClickViewIds(R.id.iv_play, R.id.iv_edit)
    }

    override fun bindItem(
        holder: BaseDataBindingHolder<ItemChangeLyricSectionBinding>,
        item: MusicInfo
    ) {
        convertMusicItem(holder, item)
    }

    override fun bindItemPayloads(
        holder: BaseDataBindingHolder<ItemChangeLyricSectionBinding>,
        item: MusicInfo,
        payloads: List<Any>
    ) {
        convertMusicItemPayloads(holder, item, payloads)
    }

    override fun bindPlayState(
        holder: BaseDataBindingHolder<ItemChangeLyricSectionBinding>,
        playState: PlayState,
        item: MusicInfo
    ) {
        updatePlayState(holder, playState, item)
    }

    /**
     * Starts at 0, so the first row shows as selected before any call to setSelectedPosition.
     */
    private var selectedPosition = 0
    protected fun convertMusicItem(
        holder: BaseDataBindingHolder<ItemChangeLyricSectionBinding>, item: MusicInfo
    ) {
        super.bindItem(holder, item)
        val isSelect = (selectedPosition == holder.layoutPosition)
        holder.dataBinding?.apply {
            this.isSelected = isSelect
            //歌词
            if (rvSection.layoutManager == null) {
                rvSection.layoutManager = LinearLayoutManager(context)
            }

            if (rvSection.adapter == null) {
                rvSection.adapter = ChangeLyricSentenceAdapter()
            }

            if (rvSection.adapter is ChangeLyricSentenceAdapter) {
                val adapter = rvSection.adapter as ChangeLyricSentenceAdapter
                adapter.setSelectMode(isSelect)
                // When sectionInfos is null, the nested adapter keeps whatever list it held from
                // the holder's previous bind.
                item.sectionInfos?.toMutableList()?.let { list ->
                    adapter.setNewInstance(list)
                }
            }
            rvSection.itemAnimator = null
            // Returning false leaves the touch with the nested list, while a finger lift also
            // fires the row's click, so a tap on the sentences still counts as a row click.
            rvSection.setOnTouchListener { _, event ->
                performClickOnRelease(holder, event)
                false
            }
        }
    }

    private fun performClickOnRelease(
        holder: BaseDataBindingHolder<ItemChangeLyricSectionBinding>, event: MotionEvent
    ) {
        when (event.action) {
            MotionEvent.ACTION_UP -> {
                holder.itemView.performClick()
            }
        }
    }

    protected fun convertMusicItemPayloads(
        holder: BaseDataBindingHolder<ItemChangeLyricSectionBinding>,
        item: MusicInfo,
        payloads: List<Any>
    ) {
        super.bindItemPayloads(holder, item, payloads)
        holder.dataBinding?.apply {
            // Only the first payload is read, and it is cast to String; rows notified by
            // setSelectedPosition carry PAYLOAD_ITEM_SELECT.
            convertItemSelected(holder, this, payloads[0] as String)
        }
    }

    // 更新item的选中状态
    private fun convertItemSelected(
        holder: BaseDataBindingHolder<ItemChangeLyricSectionBinding>,
        binding: ItemChangeLyricSectionBinding,
        payload: String
    ) {
        if (PAYLOAD_ITEM_SELECT == payload) {
            val isSelect = (selectedPosition == holder.layoutPosition)
            binding.isSelected = isSelect
            if (binding.rvSection.adapter is ChangeLyricSentenceAdapter) {
                val adapter = binding.rvSection.adapter as ChangeLyricSentenceAdapter
                adapter.setSelectMode(isSelect)
            }
        }
    }

    // 更新itemView播放、暂停的状态
    fun updatePlayState(
        holder: BaseDataBindingHolder<ItemChangeLyricSectionBinding>,
        playState: PlayState, item: MusicInfo
    ) {

        holder.dataBinding?.apply {
            // Skips setStatus when the icon already shows this status, so repeated play state
            // updates do not redraw it.
            if (ivPlay.currentStatus == playState.status) {
                return
            } else {
                ivPlay.setStatus(playState.status)
            }
        }


    }

    override fun getItemKey(position: Int): String {
        // Keys are row positions, so no two rows share a key, but a row's key changes if the row
        // moves.
        return position.toString()
    }

    override fun isResumeOnPlay(): Boolean {
        return true
    }

    private var controlPosition = -1
    override fun controlMusic(position: Int, play: Boolean) {
        super.controlMusic(position, play)
        controlPosition = position
    }

    fun setSelectedPosition(position: Int) {
        // Example: with row 0 selected, setSelectedPosition(3) notifies rows 0 and 3. Each partial
        // bind compares its own position with 3, which clears row 0 and highlights row 3. Calling
        // it again with 3 does nothing.
        if (this.selectedPosition != position) {
            val lastSelected = selectedPosition
            this.selectedPosition = position
            // 取消上个选中item的背景
            notifyItemChanged(lastSelected, PAYLOAD_ITEM_SELECT)
            // 选中当前item
            notifyItemChanged(position, PAYLOAD_ITEM_SELECT)
        }
    }

    fun isSelectedPosition(position: Int): Boolean {
        return position == selectedPosition
    }

    override fun shouldRefreshProgress(): Boolean {
        return false
    }

}
