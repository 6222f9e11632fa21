/*
 * Shows one virtual singer received in the arguments bundle: its avatar and voice-level icon, a
 * toggle that plays its synthesized voice, and actions to change the avatar, open the voice-level
 * dialog, upgrade, or delete the singer. initViews creates the view models and a tagged
 * MainPlayer, initRootView binds the entity to the layout, initData wires the clicks and registers
 * the player listener, and initListeners observes the results. mainPlayer is lateinit, so
 * initViews must run before initData or any player callback reads it. The shared view model is
 * scoped to the activity, so an avatar picked on another screen reaches this fragment. The player
 * follows the fragment's visibility and is destroyed with its view.
 */
package com.zaltatro.composesinger.ui.vsinger

import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.request.RequestOptions

import com.zaltatro.composesinger.R
import com.zaltatro.composesinger.base.BaseFragment
import com.zaltatro.composesinger.databinding.FragmentMySingerBinding
import com.zaltatro.composesinger.flutter.datareport.BiData
import com.zaltatro.composesinger.flutter.datareport.BiDataReportUtil
import com.zaltatro.composesinger.ui.safeNavigate
import com.zaltatro.composesinger.utils.FastClickUtil
import com.zaltatro.composesinger.utils.ImageLoaderUtil
import com.zaltatro.composesinger.utils.player.MainPlayer
import com.zaltatro.composesinger.utils.player.PlayerListener
import com.zaltatro.composesinger.utils.player.entity.Song
import com.zaltatro.composesinger.viewmodel.VirtualSingerSharedViewModel
import com.zaltatro.composesinger.viewmodel.VirtualSingerViewModel
import com.zaltatro.composesinger.vo.Status
import com.zaltatro.composesinger.vo.VirtualSingerEntity
import com.zaltatro.composesinger.widgets.CustomDialog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MySingerFragment : BaseFragment<FragmentMySingerBinding>() {


    override fun getLayoutId(): Int {
        return R.layout.fragment_my_singer
    }

    private var virtualSinger: VirtualSingerEntity? = null

    override fun initArguments(bundle: Bundle?) {
        // A null bundle or a missing "VIRTUAL_SINGER" key leaves virtualSinger null. The image
        // loads below are then skipped, and a played song gets a null file URL.
        virtualSinger = bundle?.getSerializable("VIRTUAL_SINGER") as VirtualSingerEntity?
    }

    /**
     * Built on the first tap of the voice-level row and reused on later taps, so its button
     * listener is attached only once.
     */
    private var voiceLevelDialog: VoiceLevelDialog? = null
    private lateinit var virtualSingerViewModel: VirtualSingerViewModel
    private lateinit var virtualSingerSharedViewModel: VirtualSingerSharedViewModel

    override fun initViews() {
        virtualSingerViewModel = ViewModelProvider(this)[VirtualSingerViewModel::class.java]
        // Activity scope lets the image-selection screen and this fragment share
        // selectedSingerImage. activity!! throws if the fragment is detached.
        virtualSingerSharedViewModel = ViewModelProvider(activity!!)[VirtualSingerSharedViewModel::class.java]
        // The same tag is read back in initData and handed to VoicePlayerListener.
        mainPlayer = MainPlayer(tag = "my_virtual_singer")
    }

    override fun initRootView(view: View, savedInstanceState: Bundle?) {
        applyBottomMargin(binding?.tvDeleteSinger)
        setNavigationBarColor(R.color.colorBackground)
        binding?.run {
            // Binds the entity to the layout's vSinger variable. The image views are filled by
            // hand below because they need Glide options.
            vSinger = this@MySingerFragment.virtualSinger
            virtualSinger?.run {
                ImageLoaderUtil.loadCircleImage(avatar?.avatarUrl, RequestOptions().placeholder(R.drawable.icon_default_user_avatar), ivHeader)
                // The icon is chosen from the singer's level through VoiceLevelKt.
                ImageLoaderUtil.loadImage(VoiceLevelKt.getVoiceLevelIcon(level), ivVoiceLevel)
            }

        }
    }

    override fun initData() {
        binding?.run {

            toolbar.setOnLeftItemClick {
                if (FastClickUtil.isFastClick(it)) return@setOnLeftItemClick
                findNavController().popBackStack()
            }

            layoutVoiceLevel.setOnClickListener {
                if (FastClickUtil.isFastClick(it)) return@setOnClickListener
                BiDataReportUtil.biDataReportTrace(BiData.id_15)
                // The dialog's button reports id_17, navigates to the production screen and
                // dismisses itself.
                if (voiceLevelDialog == null) {
                    voiceLevelDialog = VoiceLevelDialog(context!!, 0)
                    voiceLevelDialog?.setButtonClickListener { dialog, v ->
                        if (FastClickUtil.isFastClick(v)) return@setButtonClickListener
                        BiDataReportUtil.biDataReportTrace(BiData.id_17)
                        findNavController().safeNavigate(R.id.action_my_ktv_production)
                        dialog.dismiss()
                    }
                }
                voiceLevelDialog?.show()
            }

            tvToUpgradeLevel.setOnClickListener {
                if (FastClickUtil.isFastClick(it)) return@setOnClickListener
                BiDataReportUtil.biDataReportTrace(BiData.id_16)
                findNavController().safeNavigate(R.id.action_my_ktv_production)
            }

            tvDeleteSinger.setOnClickListener {
                if (FastClickUtil.isFastClick(it)) return@setOnClickListener
                BiDataReportUtil.biDataReportTrace(BiData.id_18)
                // Only the confirm button gets a handler here. It calls clearImage, whose loading,
                // success and error states arrive through imageResult in initListeners.
                CustomDialog.Builder(context!!)
                    .setContent(R.string.my_singer_delete_singer_tips)
                    .setButtonLeftText(R.string.cancel)
                    .setButtonRightText(R.string.ensure)
                    .setOnButtonRightClickListener { dialog, v ->
                        virtualSingerViewModel.clearImage()
                        dialog.dismiss()

                    }
                    .build()
                    .show()

            }

            ivHeader.setOnClickListener {
                if (FastClickUtil.isFastClick(it)) return@setOnClickListener
                val bundle = Bundle()
                // The avatar id is added only when present. Gender falls back to 0 when there is
                // no singer, and OPERATION_UPDATE marks the request as a change to the current
                // avatar.
                virtualSinger?.avatar?.id?.apply {
                    bundle.putString("SELECT_IMAGE_ID", this)
                }
                bundle.putString("OPERATION_TYPE", "OPERATION_UPDATE")
                bundle.putInt("GENDER", virtualSinger?.gender ?: 0)
                findNavController().safeNavigate(R.id.action_select_singer_image, bundle)
            }
            // Captured once so the listener is registered with the same tag the player was created
            // with.
            val tag = mainPlayer.tag
            layoutMyVoice.setOnClickListener {
                mainPlayer.apply {
                    // A tap while playing pauses. Otherwise it reports id_14 and plays a one-song
                    // list built from synthetizeFile, starting at index 0.
                    if (info().isPlaying2()) {
                        control().pause2()
                    } else {
                        BiDataReportUtil.biDataReportTrace(BiData.id_14)
                        val song = Song()
                        song.fileUrl = virtualSinger?.synthetizeFile
                        queue().playList(listOf(song), 0, true)
                    }
                }
            }
            // VoicePlayerListener keeps the binding and the fragment, so the voice icon and error
            // toasts refer to this view.
            mainPlayer.info().registerListener(VoicePlayerListener(this, this@MySingerFragment, tag))
        }
    }

    override fun initListeners() {
        virtualSingerViewModel.imageResult.observe(viewLifecycleOwner) {
            // LOADING shows the spinner. SUCCESS hides it and leaves the screen after deletion.
            // ERROR hides it and toasts the message, or an empty string when there is none.
            when (it.status) {
                Status.SUCCESS -> {
                    hideLoading()
                    findNavController().popBackStack()
                }
                Status.ERROR -> {
                    hideLoading()
                    showToast(it.message ?: "")
                }
                Status.LOADING -> {
                    showLoading()
                }
                else -> {

                }
            }
        }
        virtualSingerSharedViewModel.selectedSingerImage.observe(viewLifecycleOwner) { singerImage ->
            if (singerImage == null) {
                return@observe
            }
            binding?.apply {
                ivHeader?.run {
                    ImageLoaderUtil.loadCircleImage(singerImage.avatarUrl, RequestOptions().placeholder(R.drawable.icon_default_user_avatar), ivHeader)
                }
            }
        }
    }

    private lateinit var mainPlayer: MainPlayer

    // Switches the voice icon with the player state and reports playback errors
    inner class VoicePlayerListener(private val binding: FragmentMySingerBinding, private val fragment: MySingerFragment, tag: String) : PlayerListener(tag) {
        override fun onPlay(index: Int, duration: Long) {
            super.onPlay(index, duration)
            // Switching to Dispatchers.Main keeps view updates on the main thread, whatever thread
            // the player calls back from.
            GlobalScope.launch(Dispatchers.Main) {
                binding.ivMyVoice.setImageResource(R.drawable.icon_voice_pause)
            }
        }

        override fun onPause(index: Int, duration: Long) {
            super.onPause(index, duration)
            GlobalScope.launch(Dispatchers.Main) {
                binding.ivMyVoice.setImageResource(R.drawable.icon_voice_play)
            }
        }

        override fun onError(index: Int, what: Int) {
            super.onError(index, what)
            GlobalScope.launch(Dispatchers.Main) {
                // Only a toast is shown. The icon is left as it was when the error arrived.
                fragment.showToast(R.string.play_error)
            }
        }
    }


    override fun updateVisibility(visible: Boolean) {
        super.updateVisibility(visible)
        // Marks this player as current only while the fragment is visible.
        mainPlayer.setCurrentPlayer(visible)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the player with the view. mainPlayer is not recreated until initViews runs
        // again.
        mainPlayer.destroy()
    }

    /**
     * Nothing is loaded lazily, because all data comes from the arguments bundle.
     */
    override fun onLazyLoad() {
    }

}
