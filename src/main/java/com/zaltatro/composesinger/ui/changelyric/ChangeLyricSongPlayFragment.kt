/*
 * Plays a single song passed in through the fragment arguments. The screen has a blurred cover
 * background, a scrolling lyric view and a seek bar. initArguments reads the strings, and
 * initRootView sets up the views and queues the URL on this fragment's own MainPlayer. initData
 * wires up the toolbar, seek bar and play button, and registers a PlayerListener whose callbacks
 * switch the play icon and start or stop progressRunnable. While the song plays, that runnable
 * keeps the lyrics and seek bar in step with the player, and onDestroyView releases the player and
 * the pending callbacks.
 */
package com.zaltatro.composesinger.ui.changelyric

import android.annotation.SuppressLint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.SeekBar
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.zaltatro.common.network.util.NetworkChecker
import com.zaltatro.composesinger.ComposeSingerApp
import com.zaltatro.composesinger.R
import com.zaltatro.composesinger.base.BaseFragment
import com.zaltatro.composesinger.databinding.FragmentChangeLyricSongPlayBinding
import com.zaltatro.composesinger.utils.DateUtil
import com.zaltatro.composesinger.utils.DisplayUtils
import com.zaltatro.composesinger.utils.FastClickUtil
import com.zaltatro.composesinger.utils.GlideBlurTransform2
import com.zaltatro.composesinger.utils.ResourceUtils
import com.zaltatro.composesinger.utils.StringUtils
import com.zaltatro.composesinger.utils.lyric.KLrcLoaderForStr
import com.zaltatro.composesinger.utils.lyric.LrcEntry
import com.zaltatro.composesinger.utils.player.MainPlayer
import com.zaltatro.composesinger.utils.player.PlayerListener
import com.zaltatro.composesinger.utils.player.entity.Song
import com.zaltatro.composesinger.widgets.blur.BlurPalette
import com.zaltatro.framework.lyric3.KtvBaseLyricView
import com.zaltatro.framework.lyric3.mode.StartOffsetMode
import jp.wasabeef.glide.transformations.ColorFilterTransformation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Shows one song for the change-lyric flow without a shared playlist, driving its own player
 * instance.
 */
class ChangeLyricSongPlayFragment : BaseFragment<FragmentChangeLyricSongPlayBinding>() {

    /**
     * Bundle keys the caller uses. initArguments reads each as a string, and any key that is
     * missing leaves its field null.
     */
    companion object {

        //获取歌词界面参数
        const val KEY_SONG_NAME = "KEY_SONG_NAME"
        const val KEY_SONG_PLAY_URL = "KEY_SONG_PLAY_URL"
        const val KEY_SONG_LYRIC = "KEY_SONG_LYRIC"
        const val KEY_SONG_IMAGE_URL = "KEY_SONG_IMAGE_URL"

    }
    private var songName:String? = null
    private var songPlayUrl:String? = null
    /**
     * Raw LRC text. When it is null or blank, the lyric view keeps the default message set in
     * setupLyricView.
     */
    private var songLyric:String? = null
    private var songImageUrl:String? = null

    /**
     * lateinit, so initViews must assign it before initRootView or initData reach it, or access
     * throws.
     */
    private lateinit var mainPlayer: MainPlayer

    /**
     * The spinning animation shown on the play button while a track loads.
     */
    private var loadingAnimation2: Animation? = null
    /**
     * Bound to the main looper, so progressRunnable touches views on the UI thread, and this same
     * handler cancels it.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * True while the user drags the thumb, so progressRunnable does not pull the thumb back to the
     * player position mid-drag.
     */
    private var seeking = false
    /**
     * Makes the total duration label and seek bar max be set only on the first onPlay. Resetting
     * it in onDestroyView lets a recreated view set them again.
     */
    private var durationLoaded = false

    override fun getLayoutId(): Int = R.layout.fragment_change_lyric_song_play

    /**
     * A null bundle leaves all four fields null.
     */
    override fun initArguments(bundle: Bundle?) {
        songName = bundle?.getString(KEY_SONG_NAME)
        songPlayUrl = bundle?.getString(KEY_SONG_PLAY_URL)
        songLyric = bundle?.getString(KEY_SONG_LYRIC)
        songImageUrl = bundle?.getString(KEY_SONG_IMAGE_URL)
    }

    override fun initViews() {
        // The tag is later handed to PlayerListener through mainPlayer.tag.
        mainPlayer = MainPlayer("change_lyric_song_play")

    }

    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    override fun initRootView(v: View, b: Bundle?) {
        applyContentPadding(binding?.toolbar)
        binding?.run {
            setTitle(songName ?: "")
            ivBg.apply {
                // Glide applies the blur first and then tints the blurred image with
                // colorPrimary60. GlideReadyListener attaches the palette once the image is ready.
                Glide.with(this@ChangeLyricSongPlayFragment).load(songImageUrl)
                    .transform(
                        GlideBlurTransform2(
                            requireContext(),
                            10,
                            50,
                        ),
                        ColorFilterTransformation(
                            ResourceUtils.getColor(
                                R.color.colorPrimary60
                            )
                        )
                    )
                    .listener(GlideReadyListener(this@run))
                    .into(ivBg)
            }


            lyricView.apply {
                setupLyricView(this,songLyric)
            }
            seekBarMusic.apply {
                // Starts with the normal thumb; the highlighted one appears only while dragging.
                setSeekBarThumb(this,false)
            }

        }
        // Without a URL nothing is queued, so no player callback fires and the play icon keeps its
        // layout default.
        songPlayUrl?.let {
            mainPlayer.queue().playList(
                mutableListOf(Song(it)), 0, true
            )
        }
        loadingAnimation2 = AnimationUtils.loadAnimation(
            requireContext(),
            R.anim.anim_loading_rotate
        )
        // Overrides the duration defined in the animation resource.
        loadingAnimation2?.setDuration(500)
    }

    override fun onLazyLoad() {
    }

    @SuppressLint("ClickableViewAccessibility", "SetTextI18n")
    override fun initData() {
        binding?.run {
            toolbar.setOnLeftItemClick {
                onBackClick(it)
            }
            // Lets a touch anywhere on the wider strip around the seek bar move it.
            layoutSeekBarMusic.setOnTouchListener { v, event ->
                forwardTouchToSeekBar(this, v, event)
            }
            seekBarMusic.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // Runs both for user drags and for the programmatic updates from
                    // progressRunnable, so the elapsed label follows either source.
                    binding?.tvSongProgress?.text = DateUtil.getStringByFormat(
                        progress.toLong(), DateUtil.dateFormatMS
                    )
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    // Raising the flag first keeps the next progressRunnable tick from overwriting
                    // the dragged position.
                    seeking = true
                    setSeekBarThumb(seekBar, true)
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    seeking = false
                    // Seeks to the released position and resumes playback if paused, so releasing
                    // the thumb always plays from there.
                    mainPlayer.control().seekTo2(seekBar.progress)
                    if (!mainPlayer.info().isPlaying2()) {
                        mainPlayer.control().play2()
                    }
                    setSeekBarThumb(seekBar, false)
                }
            })
            ivPlay.setOnClickListener {
                onPlayClick(it)
            }
        }
        mainPlayer.info().registerListener(object : PlayerListener(mainPlayer.tag) {
            override fun onLoad(index: Int, time: Long) {
                // Shows the spinning loading icon until onPlay arrives.
                setupPlayIcon(-1)
            }

            override fun onPlay(index: Int, time: Long) {
                super.onPlay(index, time)
                // The view updates run in a coroutine on the main dispatcher.
                GlobalScope.launch(Dispatchers.Main) {
                    if (!durationLoaded) {
                        binding?.tvSongTotalDuration?.text = DateUtil.getStringByFormat(
                            mainPlayer.info().getDuration2().toLong(),
                            DateUtil.dateFormatMS
                        )
                        // The max matches getDuration2, the same scale as getCurrentPosition2, so
                        // the progress values line up.
                        binding?.seekBarMusic?.max = mainPlayer.info().getDuration2()
                        durationLoaded = true
                    }

                    setupPlayIcon(1)

                }
                // Starts the 100 ms update loop.
                handler.post(progressRunnable)
            }

            override fun onPause(index: Int, time: Long) {
                super.onPause(index, time)
                // Stopping the loop freezes the lyrics and seek bar at the paused position.
                handler.removeCallbacks(progressRunnable)
                setupPlayIcon(2)
            }

            override fun onError(what: Int, extra: Int) {
                super.onError(what, extra)
                GlobalScope.launch(Dispatchers.Main) {
                    // Shows a network message when the device is offline and a generic play error
                    // otherwise.
                    if (!NetworkChecker.isNetworkAvailable(
                            ComposeSingerApp.getInstance()
                        )
                    ) {
                        showToast(R.string.network_error)
                    } else {
                        showToast(R.string.play_error)
                    }
                    setupPlayIcon(0)
                }
                handler.removeCallbacks(progressRunnable)
            }

            override fun onCompletion(index: Int, time: Long) {
                // At the end of the song, the loop stops and the icon goes back to play.
                handler.removeCallbacks(progressRunnable)
                setupPlayIcon(0)
            }

        })
    }

    override fun initListeners() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The player is released, and all pending posts are dropped so progressRunnable stops
        // rescheduling itself once the view is gone.
        mainPlayer.destroy()
        handler.removeCallbacksAndMessages(null)
        durationLoaded = false
    }

    private fun onBackClick(v: View) {
        // Ignores rapid repeated taps, so navigateUp is not called twice.
        if (FastClickUtil.isFastClick(v)) {
            return
        }
        findNavController().navigateUp()
    }

    // 将触摸事件转发给进度条，纵坐标取进度条的中线
    private fun forwardTouchToSeekBar(
        binding: FragmentChangeLyricSongPlayBinding,
        v: View,
        event: MotionEvent
    ): Boolean {
        // getHitRect gives the seek bar's bounds in its parent's coordinates. For example, with
        // top 40 and height 20, the forwarded y is 40 + 10 = 50, while x is kept as it was.
        val rect = Rect()
        binding.seekBarMusic.getHitRect(rect)
        val ev = MotionEvent.obtain(
            event.downTime,
            event.eventTime,
            event.action,
            event.x, rect.top + rect.height() / 2f,
            event.metaState
        )

        // The seek bar's own result tells the strip whether the touch was consumed.
        return binding.seekBarMusic.onTouchEvent(ev)
    }

    private fun onPlayClick(v: View) {
        // Toggles based on the player's current state, not on the icon shown.
        if (mainPlayer.info().isPlaying2()) {
            mainPlayer.control().pause2()
        } else {
            mainPlayer.control().play2()
        }
    }

    override fun updateVisibility(isCurrent: Boolean) {
        super.updateVisibility(isCurrent)
        mainPlayer.setCurrentPlayer(isCurrent)
    }

    /**
     * Reschedules itself every 100 ms until onPause, onError, onCompletion or onDestroyView
     * removes it.
     */
    private val progressRunnable = object : Runnable {
        override fun run() {
            // The lyrics are synced even while seeking, so the highlight keeps following actual
            // playback.
            binding?.lyricView?.syncLyric2(mainPlayer.info().getCurrentPosition2().toLong())

            if (!seeking) {
                // While dragging, only the thumb is left alone; the player keeps its own position.
                binding?.seekBarMusic?.progress = mainPlayer.info().getCurrentPosition2()
            }
            handler.postDelayed(this, 100)
        }
    }

    /**
     * Styles the view for centred karaoke display. Lyric data is set only when the text is
     * non-blank and parses into at least one entry.
     */
    private fun setupLyricView(lyricView: KtvBaseLyricView, lyric: String?) {
        lyricView.apply {
            setCellMargin(DisplayUtils.dip2px(14f).toFloat())
            setTextSize(DisplayUtils.dip2px(16f).toFloat())
            setPlayFrontColor(ResourceUtils.getColor(R.color.color_white))
            setNotPlayColor(ResourceUtils.getColor(R.color.color_A0A0A6))
            setStartOffsetMode(StartOffsetMode.MIDDLE)
            setGravity(Gravity.CENTER)
            setDefaultMsg(ResourceUtils.getString(R.string.production_no_lyric_tips))
        }
        if (lyric != null && !StringUtils.isSpace(lyric)) {
            val lrcEntryList = LrcEntry.parseLrc(lyric)
            if (lrcEntryList != null && lrcEntryList.isNotEmpty()) {
                lyricView.setLyricData(KLrcLoaderForStr.loadKrc(LrcEntry.parseLrc(lyric)))
            }
        }
        // Makes the view measure again with the new style and data.
        lyricView.requestLayout()
    }

    /**
     * The highlighted thumb is shown only between start and stop of a drag.
     */
    private fun setSeekBarThumb(seekBar: SeekBar, highlight: Boolean) {
        if (highlight) {
            seekBar.thumb = ResourceUtils.getDrawable(
                R.drawable.shape_change_lyric_progress_highlight_thumb
            )
        } else {
            seekBar.thumb = ResourceUtils.getDrawable(
                R.drawable.shape_change_lyric_progress_thumb
            )
        }
    }

    /**
     * A nested, not inner, class that holds the binding it was given rather than the fragment.
     */
    class GlideReadyListener(private val binding: FragmentChangeLyricSongPlayBinding) :
        RequestListener<Drawable> {

        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            // Attaches a BlurPalette for the background and the play button backdrop once the
            // blurred bitmap exists.
            binding.ivBg.setPaletteListener(
                BlurPalette(
                    binding.ivBg,
                    binding.ivPlayBg
                )
            )
            // Returning false lets Glide still put the drawable into ivBg.
            return false
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>?,
            isFirstResource: Boolean
        ): Boolean {
            // Returning false leaves failure handling to Glide, and no palette is attached.
            return false
        }

    }

    // -1 加载中，1 播放中，其余为暂停或停止
    private fun setupPlayIcon(state: Int) {
        // Posts to Main so player callbacks can call it from any thread. When the binding is null
        // after the view is destroyed, nothing happens.
        GlobalScope.launch(Dispatchers.Main) {
            binding?.ivPlay?.run {
                when (state) {
                    1->{
                        setImageResource(R.drawable.icon_change_lyric_whole_pause)
                        clearAnimation()
                    }
                    -1->{
                        setImageResource(R.drawable.icon_change_lyric_loading_big)
                        // Unlike the other states, the loading icon spins until clearAnimation
                        // runs on the next state change.
                        startAnimation(loadingAnimation2)
                    }
                    else->{
                        setImageResource(R.drawable.icon_change_lyric_whole_play)
                        clearAnimation()
                    }
                }
            }
        }
    }

}
