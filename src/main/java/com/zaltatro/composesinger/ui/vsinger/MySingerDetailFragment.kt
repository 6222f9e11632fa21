/*
 * Shows the current account's virtual singer (nickname, avatar and voice-level name), lets the
 * user rename it, change or clear its image, and plays its synthesized voice file through a
 * MainPlayer. initViews sets up the handler, view models and player, and it must run before
 * initData and initListeners because they read those lateinit fields. Player events from the
 * listener registered in initData go to updateVoicePlay. updateVoicePlay sets the status and
 * progress of ivMyVoice and reposts progressRunnable every 100 ms while playing. The playCompleted
 * flag is shared by the play button and the listener, so an onPlay that comes after a completion
 * resets the control instead of tracking progress.
 */
package com.zaltatro.composesinger.ui.vsinger

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.zaltatro.composesinger.R
import com.zaltatro.composesinger.account.LocalAccountStore
import com.zaltatro.composesinger.base.BaseFragment
import com.zaltatro.composesinger.databinding.FragmentMySingerDetailBinding
import com.zaltatro.composesinger.flutter.channel.userInfo
import com.zaltatro.composesinger.flutter.datareport.BiData
import com.zaltatro.composesinger.flutter.datareport.BiDataReportUtil
import com.zaltatro.composesinger.ui.navigateSafely
import com.zaltatro.composesinger.utils.FastClickUtil
import com.zaltatro.composesinger.utils.ImageLoaderUtil
import com.zaltatro.composesinger.utils.ResourceUtils
import com.zaltatro.composesinger.utils.player.MainPlayer
import com.zaltatro.composesinger.utils.player.PlayerListener
import com.zaltatro.composesinger.utils.player.entity.Song
import com.zaltatro.composesinger.viewmodel.VirtualSingerSharedViewModel
import com.zaltatro.composesinger.viewmodel.VirtualSingerViewModel
import com.zaltatro.composesinger.vo.Status
import com.zaltatro.composesinger.vo.VirtualSingerEntity
import com.zaltatro.composesinger.widgets.BottomSheetItemDialog
import com.zaltatro.composesinger.widgets.CommonBottomSheetItem
import com.zaltatro.composesinger.widgets.CustomDialog
import com.zaltatro.composesinger.widgets.OnDialogButtonClickListener
import com.zaltatro.composesinger.widgets.OnDialogItemClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean

class MySingerDetailFragment : BaseFragment<FragmentMySingerDetailBinding>() {

    /**
     * Read once from LocalAccountStore in initViews and may be null, in which case no avatar is
     * loaded and the level falls back to 0; its avatar is replaced in memory whenever the shared
     * view model publishes a newly selected image.
     */
    private var virtualSinger: VirtualSingerEntity? = null
    private lateinit var virtualSingerViewModel: VirtualSingerViewModel
    private lateinit var virtualSingerSharedViewModel: VirtualSingerSharedViewModel
    private var voiceLevelDialog: VoiceLevelDialog? = null
    /**
     * Created with the tag "my_virtual_singer"; the listener in initData is built with
     * mainPlayer.tag, and the player is destroyed in onDestroyView.
     */
    private lateinit var mainPlayer: MainPlayer
    private var bottomSheetDialog: BottomSheetItemDialog<CommonBottomSheetItem>? = null
    private lateinit var handler: Handler
    /**
     * Set to true by onCompletion and back to false when the user resumes an existing queue;
     * onPlay reads it to choose between state 1, which starts the progress loop, and state 0,
     * which resets.
     */
    private val playCompleted = AtomicBoolean(false)

    override fun getLayoutId() = R.layout.fragment_my_singer_detail

    override fun initViews() {
        // Bound to the main looper so progressRunnable runs on the UI thread; all its callbacks
        // are cleared in state 0 and in onDestroyView.
        handler = Handler(Looper.getMainLooper())
        virtualSinger = LocalAccountStore.current().virtualSinger
        virtualSingerViewModel = ViewModelProvider(this)[VirtualSingerViewModel::class.java]
        // Scoped to the activity, so the image-selection and name-editing screens can publish
        // results that initListeners observes here.
        virtualSingerSharedViewModel = ViewModelProvider(requireActivity())[VirtualSingerSharedViewModel::class.java]
        mainPlayer = MainPlayer("my_virtual_singer")
    }

    override fun initRootView(view: View, savedInstanceState: Bundle?) {
        initArguments(arguments)
        setNavigationBarColor(R.color.color_F7F7F7)
        binding?.apply {
            singerName = userInfo?.nickname
            virtualSinger?.let { entity ->
                val imageUrl = entity.avatar?.fullUrl ?: ""
                ImageLoaderUtil.loadImage(imageUrl, ivSingerImage)
            }
            // A missing singer or level is passed as 0.
            voiceLevelName =
                VoiceLevelKt.getVoiceLevelName(virtualSinger?.level ?: 0)
        }
    }

    override fun initData() {
        binding?.apply {
            toolbar.setOnLeftItemClick {
                if (FastClickUtil.isFastClick(it)) return@setOnLeftItemClick
                findNavController().navigateUp()
            }
            toolbar.setOnRightItemClick {
                if (FastClickUtil.isFastClick(it)) return@setOnRightItemClick
                BiDataReportUtil.biDataReportTrace(BiData.id_23)
                showDeleteSingerSheet()
            }
            ivVoiceLevel.setOnClickListener { view ->
                if (FastClickUtil.isFastClick(view)) return@setOnClickListener
                BiDataReportUtil.biDataReportTrace(BiData.id_15)
                // Built on the first tap only and reused after that, so its button listener is
                // attached once.
                if (voiceLevelDialog == null) {
                    voiceLevelDialog = VoiceLevelDialog(requireContext(), 0).apply {
                        setButtonClickListener(object : OnDialogButtonClickListener {
                            override fun onClick(dialog: DialogInterface, view: View) {
                                if (FastClickUtil.isFastClick(view)) return
                                BiDataReportUtil.biDataReportTrace(BiData.id_17)
                                navigateSafely(
                                    findNavController(),
                                    R.id.action_my_ktv_production
                                )
                                dialog.dismiss()
                            }
                        })
                    }
                }
                voiceLevelDialog?.show()
            }
            tvDeleteSinger.setOnClickListener { view ->
                if (FastClickUtil.isFastClick(view)) return@setOnClickListener
                BiDataReportUtil.biDataReportTrace(BiData.id_18)
                // Confirming calls clearImage; the outcome comes back through imageResult in
                // initListeners, which navigates up on SUCCESS.
                CustomDialog.Builder(requireContext())
                    .setContent(R.string.my_singer_delete_singer_tips)
                    .setButtonLeftText(R.string.cancel)
                    .setButtonRightText(R.string.ensure)
                    .setOnButtonRightClickListener(object : OnDialogButtonClickListener {
                        override fun onClick(dialog: DialogInterface, view: View) {
                            virtualSingerViewModel.clearImage()
                            dialog.dismiss()
                        }
                    }).build().show()
            }
            ivChangeImage.setOnClickListener { view ->
                if (FastClickUtil.isFastClick(view)) return@setOnClickListener
                BiDataReportUtil.biDataReportTrace(BiData.id_22)
                val bundle = Bundle().apply {
                    // SELECT_IMAGE_ID is added only when the current avatar has an id, and GENDER
                    // defaults to 0 when there is no singer.
                    virtualSinger?.avatar?.id?.let { putString("SELECT_IMAGE_ID", it) }
                    putString("OPERATION_TYPE", "OPERATION_UPDATE")
                    putInt("GENDER", virtualSinger?.gender ?: 0)
                }
                navigateSafely(
                    findNavController(),
                    R.id.action_select_singer_image,
                    bundle
                )
            }
            // A three-way toggle: pause when playing, resume when the queue already holds the
            // song, or else build a one-song queue from synthetizeFile and start it at index 0.
            ivMyVoice.setOnClickListener {
                if (mainPlayer.info().isPlaying2) {
                    mainPlayer.control().pause2()
                } else {
                    val songs = mainPlayer.queue().queue2
                    if (songs.isNotEmpty()) {
                        // Cleared before resuming, so the onPlay that follows goes to state 1 and
                        // starts the progress loop instead of resetting.
                        playCompleted.set(false)
                        mainPlayer.control().play2()
                        BiDataReportUtil.biDataReportTrace(BiData.id_14)
                    } else {
                        BiDataReportUtil.biDataReportTrace(BiData.id_14)
                        val song = Song().apply {
                            fileUrl = virtualSinger?.synthetizeFile
                        }
                        mainPlayer.queue().playList(Collections.singletonList(song), 0, true)
                    }

                }
            }
            tvSingerName.setOnClickListener { view ->
                if (FastClickUtil.isFastClick(view)) return@setOnClickListener
                BiDataReportUtil.biDataReportTrace(BiData.id_24)
                val bundle = Bundle().apply {
                    putString("SINGER_NAME", userInfo?.nickname)
                }
                navigateSafely(
                    findNavController(),
                    R.id.action_edit_singer_name, bundle
                )
            }
            // Maps player events to updateVoicePlay states: onPlay goes to 1, or to 0 after a
            // completion; pause goes to 2; completion goes to 0; an error goes to 0 and shows a
            // toast.
            mainPlayer.info().registerListener(object : PlayerListener(mainPlayer.tag) {
                override fun onPlay(from: Int, id: Long) {
                    super.onPlay(from, id)
                    // Once onCompletion has set the flag, every later onPlay resets the control
                    // until a click on ivMyVoice clears it again.
                    if (!playCompleted.get()) {
                        updateVoicePlay(1)
                    } else {
                        updateVoicePlay(0)
                    }
                }

                override fun onPause(i: Int, j: Long) {
                    super.onPause(i, j)
                    updateVoicePlay(2)
                }

                override fun onCompletion(from: Int, id: Long) {
                    super.onCompletion(from, id)
                    playCompleted.set(true)
                    updateVoicePlay(0)
                }

                override fun onError(what: Int, extra: Int) {
                    super.onError(what, extra)
                    GlobalScope.launch(Dispatchers.Main) {
                        updateVoicePlay(0)
                        showToast(R.string.play_error)
                    }
                }
            })
        }
    }

    override fun initArguments(args: Bundle?) {}

    override fun onLazyLoad() {}

    override fun initListeners() {
        // LOADING shows the spinner, ERROR hides it and shows the message (or an empty string when
        // there is none), and SUCCESS leaves the screen.
        virtualSingerViewModel.imageResult.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.LOADING -> showLoading()
                Status.ERROR -> {
                    hideLoading()
                    showToast(it.message ?: "")
                }
                Status.SUCCESS -> {
                    hideLoading()
                    findNavController().navigateUp()
                }
                else -> {}
            }
        }
        virtualSingerSharedViewModel.selectedSingerImage.observe(viewLifecycleOwner) {
            // Null selections are ignored, so the current avatar stays as it is.
            it ?: return@observe
            binding?.ivSingerImage?.run {
                // Keeping the new avatar on the entity means a later change-image tap passes its
                // id as SELECT_IMAGE_ID.
                virtualSinger?.avatar = it
                ImageLoaderUtil.loadImage(it.fullUrl, this)
            }
        }
        virtualSingerSharedViewModel.singerName.observe(viewLifecycleOwner) {
            // Updates both the shared userInfo and the binding, so the next edit-name navigation
            // sends the new nickname.
            userInfo?.nickname = it
            binding?.singerName = it
        }
    }

    override fun updateVisibility(isVisibleToUser: Boolean) {
        super.updateVisibility(isVisibleToUser)
        // Tells the player whether this screen is the visible one each time visibility changes.
        mainPlayer.setCurrentPlayer(isVisibleToUser)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mainPlayer.destroy()
        // Drops any pending progressRunnable so the 100 ms loop does not outlive the view;
        // updateVoicePlay also stops early when view is null.
        handler.removeCallbacksAndMessages(null)
    }

    // state: 0 = reset to start, 1 = playing (progress refreshed every 100 ms), other = paused
    private fun updateVoicePlay(state: Int) {
        // Runs on the main dispatcher, so listener callbacks from any thread can touch the handler
        // and the binding.
        GlobalScope.launch(Dispatchers.Main) {
            if (view == null) return@launch
            when (state) {
                0 -> {
                    // Reset: stop the progress loop, stop playback and move the queue back to
                    // index 0, so the next tap finds a non-empty queue and resumes from the start.
                    handler.removeCallbacksAndMessages(null)
                    mainPlayer.control().stop2()
                    mainPlayer.queue().playByIndex2(0, false)
                }
                1 -> {
                    // Each run of progressRunnable calls state 1 again, which reposts it, so the
                    // loop keeps going until state 0 or another state removes it.
                    handler.postDelayed(progressRunnable, 100L)
                }
                else -> {
                    handler.removeCallbacks(progressRunnable)
                }
            }

            // The percentage is position divided by duration times 100; for example, 1500 / 6000 *
            // 100 = 25.
            val progress =
                (mainPlayer.info().currentPosition2.toFloat() / mainPlayer.info().duration2.toFloat() * 100).toInt()

            binding?.ivMyVoice?.run {
                this.setStatus(state)
                this.setProgress(progress)
            }
        }
    }

    /**
     * Calls back into updateVoicePlay(1) to form the self-rescheduling progress tick.
     */
    private val progressRunnable = Runnable {
        updateVoicePlay(1)
    }

    private fun showDeleteSingerSheet() {
        // The sheet and its single delete item are built on first use and reused after that.
        if (bottomSheetDialog == null) {
            val items = listOf(
                CommonBottomSheetItem(
                    ResourceUtils.getString(R.string.my_singer_delete_singer)
                )
            )
            bottomSheetDialog = BottomSheetItemDialog(requireContext(), items)
            bottomSheetDialog?.setOnDialogItemClickListener(object :
                OnDialogItemClickListener<CommonBottomSheetItem> {
                override fun onClick(dialog: DialogInterface, item: CommonBottomSheetItem) {
                    // The sheet is dismissed before the confirmation dialog opens; the flow that
                    // follows is the same as the tvDeleteSinger click.
                    dialog.dismiss()
                    // 点击删除按钮
                    BiDataReportUtil.biDataReportTrace(BiData.id_18)
                    CustomDialog.Builder(requireContext())
                        .setContent(R.string.my_singer_delete_singer_tips)
                        .setButtonLeftText(R.string.cancel)
                        .setButtonRightText(R.string.ensure)
                        .setOnButtonRightClickListener(object :
                            OnDialogButtonClickListener {
                            override fun onClick(dialog: DialogInterface, view: View) {
                                virtualSingerViewModel.clearImage()
                                dialog.dismiss()
                            }
                        }).build().show()
                }
            })
        }
        bottomSheetDialog?.show()
    }

}
