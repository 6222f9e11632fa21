/*
 * Keeps the fragment's search mode in step with the selected tab. On selection it writes the tab
 * index into pressMode, reruns the search, sends a per-tab analytics event and bolds its own
 * title. On deselection it restores the regular typeface. One instance exists per tab, each
 * holding that tab's binding.
 */
package com.zaltatro.composesinger.ui.lyric

import android.graphics.Typeface
import com.zaltatro.composesinger.databinding.ItemRhymeTabViewBinding
import com.zaltatro.composesinger.flutter.datareport.BiData
import com.zaltatro.composesinger.flutter.datareport.BiDataReportUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class RhymeTabListener(
    private val fragment: RhymeAssistantFragment,
    private val binding: ItemRhymeTabViewBinding,
) : CommonPagerTitleView.OnPagerTitleChangeListener {

    override fun onSelected(
        index: Int,
        totalCount: Int,
    ) {
        // pressMode must be set before refreshSearch, because refreshSearch reads it to choose
        // which search to run.
        fragment.pressMode = index
        fragment.refreshSearch()
        // Only indices 0 and 1 send an event; any other index reports nothing.
        when (index) {
            0 -> BiDataReportUtil.biDataReportTrace(
                BiData.clickAiToExtractTheWordPage
            )

            1 -> BiDataReportUtil.biDataReportTrace(
                BiData.clickAiToExtortTheWordPageDoubleButton
            )
        }
        binding.tvTabText.typeface = Typeface.DEFAULT_BOLD
    }

    override fun onDeselected(
        index: Int,
        totalCount: Int,
    ) {
        binding.tvTabText.typeface = Typeface.DEFAULT
    }

    override fun onLeave(
        index: Int,
        totalCount: Int,
        leavePercent: Float,
        leftToRight: Boolean,
    ) {
    }

    override fun onEnter(
        index: Int,
        totalCount: Int,
        enterPercent: Float,
        leftToRight: Boolean,
    ) {
    }
}
