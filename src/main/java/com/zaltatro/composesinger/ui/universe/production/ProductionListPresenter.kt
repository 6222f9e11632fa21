/*
 * Runs a feed of production cards with a banner header above them, and keeps the list's scroll
 * position in step with a shared player. The constructor registers a completion listener, adds the
 * banner as an adapter header, and attaches a snap helper. When a track finishes, the listener
 * posts a scroll to the next card. When a scroll settles on a card, that card's music starts and a
 * play event is reported. The owner calls onPlaybackChanged to sync scrolling and pausing with
 * playback, and cancelPendingCallbacks before its views go away.
 */
package com.zaltatro.composesinger.ui.universe.production

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.h
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.zaltatro.composesinger.R
import com.zaltatro.composesinger.databinding.FragmentProductionListBinding
import com.zaltatro.composesinger.databinding.LayoutUniverseBannerBinding
import com.zaltatro.composesinger.flutter.datareport.BiData
import com.zaltatro.composesinger.flutter.datareport.BiDataReportUtil
import com.zaltatro.composesinger.ui.universe.ProductionAdapter
import com.zaltatro.composesinger.ui.universe.UniverseBannerAdapter
import com.zaltatro.composesinger.ui.web.WebActivity
import com.zaltatro.composesinger.utils.ApplicationListener
import com.zaltatro.composesinger.utils.DisplayUtils
import com.zaltatro.composesinger.utils.FastClickUtil
import com.zaltatro.composesinger.utils.ResourceUtils
import com.zaltatro.composesinger.utils.TopPagerSnapHelper
import com.zaltatro.composesinger.utils.player.MainPlayer
import com.zaltatro.composesinger.utils.player.PlayerListener
import com.zaltatro.composesinger.utils.player.PlayerManager
import com.zaltatro.composesinger.vo.BannerEntity
import com.zaltatro.composesinger.vo.ProductionEntity

/**
 * binding may be null, and every list access goes through safe calls, so with no binding the
 * scroll methods do nothing.
 */
class ProductionListPresenter(
    private val context: Context,
    private val lifecycleOwner: h?,
    private val binding: FragmentProductionListBinding?,
    private val productionAdapter: ProductionAdapter,
    private val mainPlayer: MainPlayer,
    private val isCurrentVisible: ObservableBoolean
) {

    private var bannerBinding: LayoutUniverseBannerBinding? = null
    /**
     * Everything posted here runs on the main thread, and cancelPendingCallbacks clears all of it
     * at once.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var snapHelper: TopPagerSnapHelper? = null
    /**
     * Index among productions only, with the header excluded; it starts at 0, so a first snap onto
     * the first card counts as unchanged and is ignored.
     */
    private var currentPosition = 0
    /**
     * Set to true when playback stops while the player is playing, and cleared when the current
     * card is tapped during playback; onPlaybackChanged reads it to decide whether to call play
     * again.
     */
    private var autoPlay = false
    /**
     * True only while adapter position 0 with a non-empty banner is at the top; scrollToCurrent
     * uses it to keep the banner visible for queue index 0.
     */
    private var isAtTop = true

    private var scrollRunnable = Runnable {
        scrollToNextItem()
    }

    private val playerListener = object : PlayerListener(mainPlayer.tag) {
        // Posting instead of scrolling directly moves the scroll onto the main looper and lets
        // cancelPendingCallbacks drop it.
        override fun onCompletion(preIndex: Int, rotateIndex: Long) {
            handler.post(scrollRunnable)
        }
    }

    init {
        // Balanced by the unregister call in cancelPendingCallbacks; without that call the player
        // keeps a reference to this presenter.
        mainPlayer.info().registerListener(playerListener)

        // setupBanner adds the header, so headerLayoutCount includes it in all later position
        // arithmetic.
        setupBanner()
        setupSnapHelper()
    }

    fun setAutoPlay(enabled: Boolean) {
        autoPlay = enabled
    }

    private fun setupBanner() {
        val inflater = LayoutInflater.from(context)
        // Inflated with no parent and not attached, because the adapter places the root itself as
        // a header view.
        bannerBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.layout_universe_banner,
            null,
            false
        )
        bannerBinding?.banner?.apply {
            setAdapter(UniverseBannerAdapter())
            setLifecycleRegistry(lifecycleOwner)
            setIndicatorSliderColor(
                ResourceUtils.getColor(R.color.color_white_50),
                ResourceUtils.getColor(R.color.color_white)
            )
            setIndicatorSliderGap(DisplayUtils.dip2px(4f))
            setInterval(3000)
            // Clicks rejected by FastClickUtil are dropped, and a null link or title is passed on
            // as an empty string.
            setOnPageClickListener { clickedView, position ->
                if (FastClickUtil.isFastClick(clickedView)) return@setOnPageClickListener
                val bannerEntity = data[position] as BannerEntity
                context.startActivity(
                    WebActivity.createIntent(
                        context = context,
                        url = bannerEntity.link ?: "",
                        title = bannerEntity.title ?: ""
                    )
                )
                BiDataReportUtil.biDataReportTrace(BiData.clickOnTheHomePageBannerButton)
            }
            create()
        }
        // The header stays hidden until updateBanners receives a non-empty list.
        bannerBinding?.banner?.visibility = View.GONE
        productionAdapter.addHeaderView(bannerBinding!!.root)
    }

    private fun setupSnapHelper() {
        snapHelper = TopPagerSnapHelper().apply {
            attachToRecyclerView(binding?.rvProduction)
            setSnapListener(object : TopPagerSnapHelper.SnapListener {
                override fun onSnap(position: Int) {
                    // Requires both snap position 0 and at least one banner item; with no banners,
                    // position 0 is not counted as the top.
                    isAtTop = position == 0
                            && (bannerBinding?.banner?.adapter?.itemCount ?: 0) > 0
                    // Converts an adapter position to a production index, e.g. with one header,
                    // position 3 gives 2 and the header at 0 maps to 0.
                    var newPosition = position - productionAdapter.headerLayoutCount
                    // Header positions map to the first production
                    if (position <= productionAdapter.headerLayoutCount - 1) {
                        newPosition = 0
                    }
                    // Ignores positions out of range and repeat snaps onto the same card, so the
                    // music is not restarted.
                    if (newPosition !in 0..<productionAdapter.defItemCount || newPosition == currentPosition) return
                    currentPosition = newPosition
                    productionAdapter.controlMusic(currentPosition, false)
                    val productionEntity = productionAdapter.getItem(currentPosition) as ProductionEntity
                    // Reports the tab title, the card owner's user id (empty if missing) and two
                    // fixed labels.
                    BiDataReportUtil.biDataReportTrace(
                        BiData.clickTheWorkCardAuditionButton,
                        hashMapOf(
                            Pair("fo", getTabTitle(mainPlayer.tag)),
                            Pair("ivar1", productionEntity.user?.userId ?: ""),
                            Pair("svar1", "播放"),
                            Pair("svar2", "自动播放")
                        )
                    )
                }
            })
        }
    }

    private fun scrollToCurrent() {
        // With one header, queue index 2 scrolls to adapter position 3; for index 0 while at the
        // top, position 0 keeps the banner in view instead.
        var scrollPosition = mainPlayer.queue().currentIndex() + productionAdapter.headerLayoutCount
        if (mainPlayer.queue().currentIndex() == 0 && isAtTop) {
            scrollPosition = 0
        }
        binding?.rvProduction?.let {
            (it.layoutManager as StaggeredGridLayoutManager?)?.scrollToPositionWithOffset(
                scrollPosition,
                0
            )
        }
    }

    /**
     * position is a production index. If its card is already first visible or already current in
     * the adapter, it goes straight to controlMusic, and autoPlay is cleared during playback so a
     * later stop is not resumed. Otherwise the list smooth-scrolls, and the snap listener starts
     * the music once it settles.
     */
    fun scrollToPosition(position: Int) {
        val first = binding?.rvProduction?.getFirstVisiblePosition()
        val targetPosition = position + productionAdapter.headerLayoutCount
        val adapterPos = productionAdapter.currentPosition
        if (first == targetPosition || adapterPos == position) {
            if (mainPlayer.info().isPlaying2()) {
                autoPlay = false
            }
            productionAdapter.controlMusic(position)
        } else {
            val smoothScroller = TopSnapSmoothScroller(context).apply {
                this.targetPosition = position + productionAdapter.headerLayoutCount
            }
            binding?.rvProduction?.apply {
                layoutManager?.startSmoothScroll(smoothScroller)
            }
        }
    }

    fun onPlaybackChanged(
        playing: Boolean,
        isForeground: Boolean,
    ) {
        // While playing, this presenter's player is made current; when isForeground is true,
        // nothing else happens.
        if (playing) {
            mainPlayer.setCurrentPlayer()
            if (isForeground) return
            scrollToCurrent()
            if (autoPlay) {
                val adapterPos = productionAdapter.currentPosition
                // Guards getItem below against an adapter position outside the production range.
                if (adapterPos < 0 || adapterPos >= productionAdapter.defItemCount) return
                mainPlayer.control().play()
                val productionEntity = productionAdapter.getItem(adapterPos) as ProductionEntity
                BiDataReportUtil.biDataReportTrace(
                    BiData.clickTheWorkCardAuditionButton,
                    hashMapOf(
                        Pair("fo", getTabTitle(mainPlayer.tag)),
                        Pair("ivar1", productionEntity.user?.userId ?: ""),
                        Pair("svar1", "播放"),
                        Pair("svar2", "自动播放")
                    )
                )
            }
        } else if (mainPlayer.info().isPlaying2()) {
            autoPlay = true
            handler.postDelayed({
                // When the app is in the background, the delayed pause is skipped.
                if (!ApplicationListener.getInstance().isInBackground()) {
                    mainPlayer.setCurrentPlayer(false)
                    mainPlayer.control().pause()
                    PlayerManager.removeAudioFocusListener()
                }
            }, 200)
        }
    }

    fun updateBanners(banners: List<BannerEntity>?) {
        // A null list and an empty list both hide the banner.
        if (banners != null && banners.isNotEmpty()) {
            bannerBinding?.banner?.visibility = View.VISIBLE
            bannerBinding?.banner?.apply {
                refreshData(banners)
                // The off-screen limit equals the banner count, so every page is kept built.
                setOffScreenPageLimit(banners.size)
            }
            // Recomputed because showing the header can change what sits at the top of the list.
            isAtTop = binding?.rvProduction?.getFirstVisiblePosition() == 0
        } else {
            bannerBinding?.banner?.visibility = View.GONE
        }
    }

    /**
     * Removes pending auto-scrolls and the delayed pause and unregisters the player listener; call
     * this when the owner is torn down so no callback touches a gone view.
     */
    fun cancelPendingCallbacks() {
        mainPlayer.info().unregisterListener(playerListener)
        handler.removeCallbacksAndMessages(null)
    }

    private fun scrollToNextItem() {
        // 当前不可见，不处理播放完成后的滚动
        if (!isCurrentVisible.get()) return
        binding?.rvProduction?.let { rv ->
            val layoutManager = rv.layoutManager as StaggeredGridLayoutManager
            // Only element 0 of each returned array is used. A null last array counts as -1, and a
            // null first array ends the step.
            val firsts = layoutManager.a(null as IntArray?)
            val last = layoutManager.c(null as IntArray?)

            val lastPos = last?.get(0) ?: -1
            // The last item is visible and the queue has returned to index 0, so the list jumps
            // back to the first production and the queue restarts there.
            if (lastPos == productionAdapter.itemCount - 1 && mainPlayer.queue().currentIndex() == 0) {
                layoutManager.scrollToPositionWithOffset(productionAdapter.headerLayoutCount, 0)
                mainPlayer.queue().skipTo(0, true)
            } else {
                val firstVisibleItem = firsts?.get(0) ?: return@let
                // Example: itemCount 6 with one header advances only while the first visible item
                // is below 4; otherwise there is no scroll.
                if (firstVisibleItem < productionAdapter.itemCount - productionAdapter.headerLayoutCount - 1) {
                    val smoothScroller = TopSnapSmoothScroller(rv.context).apply {
                        // When the header is first visible, the target is fixed at adapter
                        // position 2 instead of 1.
                        targetPosition = if (productionAdapter.hasHeaderLayout() && firstVisibleItem == 0) {
                            2
                        } else {
                            firstVisibleItem + 1
                        }
                    }
                    layoutManager.startSmoothScroll(smoothScroller)
                }
            }
        }
    }

}
