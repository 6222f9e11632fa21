/*
 * Collects a name and a birthday, asks OneKeyWriteSongViewModel to create a song task, then
 * follows that task until it finishes and opens the play screen. Input moves from the name field
 * and the date pop-up through onCreateSongClick into createSinger. Replies arrive on the
 * taskResult, taskStatusResult, refreshStatus and baseResult LiveData and go to the handle methods
 * registered in initListeners. While a task runs, handleTaskStatusResult and the handler form a
 * polling loop: each status reply animates the progress ring and, below 100, schedules another
 * queryTaskStatus five seconds later. The callbacks share taskId, birthdayParts, isGenerating and
 * the pending-dialog pair, and setTaskProgressVisible switches between the input controls and the
 * progress view.
 */
package com.zaltatro.composesinger.ui.writesong

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.zaltatro.composesinger.R
import com.zaltatro.composesinger.base.BaseFragment
import com.zaltatro.composesinger.constant.ConstellationKt.getConstellation
import com.zaltatro.composesinger.databinding.FragmentOneKeyWriteBinding
import com.zaltatro.composesinger.flutter.channel.isLogin
import com.zaltatro.composesinger.flutter.channel.userInfo
import com.zaltatro.composesinger.flutter.datareport.BiData
import com.zaltatro.composesinger.flutter.datareport.BiDataReportUtil
import com.zaltatro.composesinger.ui.FragmentNavKt.findNavController
import com.zaltatro.composesinger.ui.navigateSafely
import com.zaltatro.composesinger.ui.writesong.onekey.OneKeyWriteSongConfirmDialog
import com.zaltatro.composesinger.ui.writesong.onekey.OneKeyWriteSongExitDialog
import com.zaltatro.composesinger.utils.AppPrefsBase
import com.zaltatro.composesinger.utils.SoftKeyBoardListener
import com.zaltatro.composesinger.utils.StringUtils
import com.zaltatro.composesinger.viewmodel.OneKeyWriteSongViewModel
import com.zaltatro.composesinger.vo.OneKeyWriteSongTaskEntity
import com.zaltatro.composesinger.vo.OneKeyWriteSongTaskStatusEntity
import com.zaltatro.composesinger.vo.Resource
import com.zaltatro.composesinger.vo.Status
import com.zaltatro.composesinger.widgets.CustomCircleProgressBar
import com.zaltatro.composesinger.widgets.wheelview.ChangeDatePopwindow
import com.zaltatro.svapm.core.common.utils.NetworkUtils
import java.io.Serializable
import java.util.Calendar

/**
 * 一键词曲填充界面
 */
class OneKeyWriteSongCreateFragment :
    BaseFragment<FragmentOneKeyWriteBinding>() {
    private lateinit var oneKeyWriteSongViewModel: OneKeyWriteSongViewModel
    /**
     * Only showIntroOrGoBack reads this: while it is true, leaving may show the exit dialog.
     * Status 1 replies set it, and a status 2 reply in handleTaskStatusResult clears it.
     */
    private var isGenerating = false // 是否正在生成中
    /**
     * Set together with pendingTaskEntity when a status 2 reply opens the play screen;
     * updateVisibility then shows the result dialog for pendingTaskEntity whenever the fragment
     * becomes visible with this flag set.
     */
    private var playPending = false // 是否需要在可见时弹出任务结果弹窗
    private var pendingTaskEntity: OneKeyWriteSongTaskStatusEntity? = null
    /**
     * Zero means no task. Every poll and the cancel request use whatever value is stored here at
     * that moment, so a new create result or a restored task replaces it.
     */
    private var taskId = 0
    private var productionId: String = ""
    private var singerId: String = ""
    /**
     * Holds year, month and day as strings. It is filled from today in initBirthdayPicker,
     * overwritten by each picked date and rebuilt from the birthday text in fillTaskInfo;
     * onBirthdayClick reads indexes 0 to 2 as the picker's start date.
     */
    private val birthdayParts = ArrayList<String>()
    private var taskStatusDialog: OneKeyWriteSongConfirmDialog? = null
    /**
     * Every message, whatever its content, triggers one status query for the current taskId, and
     * returning true marks it handled. onDestroyView and a successful cancel drop queued messages.
     */
    private val handler: Handler = Handler(Handler.Callback {
        oneKeyWriteSongViewModel.queryTaskStatus(taskId)
        true
    })

    override fun getLayoutId(): Int {
        return R.layout.fragment_one_key_write
    }

    override fun initArguments(arguments: Bundle?) {
        // A missing production id becomes empty; it is later passed on to the play screen with a
        // finished task.
        productionId = arguments?.getString("PUBLISH_PRODUCTION_ID", "").orEmpty()
        // The default covers an absent key and the elvis covers an explicit null value, so
        // singerId is never null; it selects the tip text and is sent with createSinger.
        singerId = arguments?.getString("SINGER_ID", "513singer") ?: "513singer"
    }

    override fun initViews() {
        oneKeyWriteSongViewModel = ViewModelProvider(this)[OneKeyWriteSongViewModel::class.java]
    }

    override fun initRootView(rootView: View, savedInstanceState: Bundle?) {
        initArguments(arguments)
        // Pan mode keeps the layout from resizing while the keyboard is up; onDestroyView puts the
        // activity's window back into resize mode.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        BiDataReportUtil.biDataReportTrace(BiData.id_45)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops any queued poll so the handler does not query status after this view and its
        // observers are gone.
        handler.removeCallbacksAndMessages(null)
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        binding?.starPathView?.stopAnim()
    }

    override fun onLoginStateChanged(isLogin: Boolean) {
        super.onLoginStateChanged(isLogin)
        // Only a log-in reloads; onLazyLoad itself also requires a network connection.
        if (isLogin) {
            onLazyLoad()
        }
    }

    override fun initData() {
        binding?.ivOneKeyCreateSong?.setOnClickListener(::onCreateSongClick)
        binding?.toolbar?.setOnLeftItemClick(::onToolbarBackClick)
        // Half alpha marks the create button as not ready. The watcher below and
        // onBirthdaySelected raise it to 1 only when the trimmed name has exactly two characters
        // and the birthday text differs from the hint, so a two-character name with the hint still
        // showing stays at 0.5.
        binding?.ivOneKeyCreateSong?.alpha = 0.5f
        binding?.etOneKeyWriteSongName?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(content: CharSequence?, start: Int, before: Int, count: Int) {
                if ((content?.trim()?.length == 2) && (binding?.tvOneKeyWriteSongBirthday?.text?.trim() != getString(
                        R.string.one_key_write_song_birthday_hint
                    ))
                ) {
                    binding?.ivOneKeyCreateSong?.alpha = 1f
                } else {
                    binding?.ivOneKeyCreateSong?.alpha = 0.5f
                }
            }

            override fun afterTextChanged(s: Editable?) {}

        })
        binding?.clTaskProgress?.setOnClickListener(::onTaskProgressClick)
        binding?.tvCreateProgressBgCancel?.setOnClickListener(::onCancelProgressClick)
        binding?.tvCreateProgress?.setOnClickListener(::onCreateProgressClick)
        binding?.etOneKeyWriteSongName?.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                onNameFocusChange(hasFocus)
            }
        SoftKeyBoardListener.setListener(
            requireActivity(),
            object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
                override fun keyBoardShow() {

                }

                // Only the hide event is handled: once the keyboard closes, the star path view is
                // told the keyboard state again.
                override fun keyBoardHide() {
                    binding?.starPathView?.isShowKeyBoard(true)
                }

            })
        initBirthdayPicker()
        // The tip line is chosen once from singerId; any value other than the compared one gets
        // the second text.
        if ("ycysinger" == singerId) {
            binding?.tvOneKeyCreateSongTips?.text = "\u7531\u8d85\u8d8aAI\u4e3a\u4f60\u503e\u60c5\u6f14\u5531"
        } else {
            binding?.tvOneKeyCreateSongTips?.text = "\u7531\u6247\u5b9d\u4e3a\u4f60\u503e\u60c5\u6f14\u5531"
        }
    }

    private fun onCreateSongClick(v: View) {
        BiDataReportUtil.biDataReportTrace(BiData.id_46)
        // Rejects here only when both the trimmed name and the birthday text are empty; each later
        // check shows its own toast and stops at the first failure.
        if (binding?.etOneKeyWriteSongName?.text?.trim()?.isEmpty() == true && binding?.tvOneKeyWriteSongBirthday?.text?.isEmpty() == true) {
            showToast(getString(R.string.one_key_write_song_illegle_input))
            return
        }
        if (!StringUtils.isChinese(binding?.etOneKeyWriteSongName?.text?.trim()?.toString().orEmpty())) {
            showToast(getString(R.string.one_key_write_song_must_chinese))
            return
        }
        // A null length counts as 0 and fails, and a single trimmed character is rejected too.
        if (binding?.etOneKeyWriteSongName?.text?.trim()?.length ?: 0 < 2) {
            showToast(getString(R.string.one_key_write_song_must_two_word_name))
            return
        }
        // The birthday must be non-empty and must differ from the hint string, which the view
        // shows until a date is picked.
        if (binding?.tvOneKeyWriteSongBirthday?.text?.isEmpty() == true || (binding?.tvOneKeyWriteSongBirthday?.text?.trim() == getString(
                R.string.one_key_write_song_birthday_hint
            ))
        ) {
            showToast(getString(R.string.one_key_write_song_setting_your_birthday))
            return
        } else {
            // The progress view replaces the create button before the request, so the button
            // cannot be tapped again while createSinger runs; handleCreateResult restores it on
            // error.
            setTaskProgressVisible(true)
        }
        // Sends the name text and the birthday exactly as displayed; the reply comes back through
        // taskResult into handleCreateResult.
        oneKeyWriteSongViewModel.createSinger(
            binding?.etOneKeyWriteSongName?.text?.toString().orEmpty(),
            binding?.tvOneKeyWriteSongBirthday?.text?.toString().orEmpty(),
            0,
            singerId
        )
    }

    private fun onToolbarBackClick(v: View) {
        showIntroOrGoBack()
    }

    /**
     * The cancel request's reply is observed on baseResult by handleCancelResult, which stops
     * polling and hides the progress view on success; the ring is reset at once, whatever that
     * reply turns out to be.
     */
    private fun onCancelProgressClick(v: View) {
        // 取消合成
        oneKeyWriteSongViewModel.queryBaseResult(taskId)
        binding?.pbCircle?.resetProgress()
    }

    private fun onNameFocusChange(b: Boolean) {
        binding?.starPathView?.isShowKeyBoard(true)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun showTaskStatusDialog(entity: OneKeyWriteSongTaskStatusEntity?) {
        // A new dialog is built on every call and replaces the field, so its callbacks capture the
        // entity passed in this time.
        taskStatusDialog = OneKeyWriteSongConfirmDialog(requireActivity(), entity)
        // 埋点
        BiDataReportUtil.biDataReportTrace(BiData.id_48)
        taskStatusDialog?.takeIf {
            !it.isShowing
        }?.show()
        // The listener is attached after show(); the button callbacks read it only when tapped.
        taskStatusDialog?.setListener(object : OneKeyWriteSongConfirmDialog.OneKeyWriteSongConfirmClickListener {
            override fun onRecreateClick() { // 去播放器页面
                taskStatusDialog?.dismiss()
                val bundle = Bundle()
                // Unlike the navigation driven by status replies, this bundle carries no
                // production id.
                bundle.putSerializable("ONE_KEY_WRITE_SONG_ENTITY", entity)
                // 埋点
                BiDataReportUtil.biDataReportTrace(BiData.id_50)
                findNavController(this@OneKeyWriteSongCreateFragment)?.navigateSafely(
                    R.id.action_one_key_write_song_play, bundle,
                )
                binding?.starPathView?.isShowKeyBoard(true)
            }

            override fun onWatchClick() { // 重新合成
                // Starts a new task from the current form contents, as onCreateSongClick does, but
                // without its input checks.
                setTaskProgressVisible(true)
                oneKeyWriteSongViewModel.createSinger(
                    binding?.etOneKeyWriteSongName?.text?.toString().orEmpty(),
                    binding?.tvOneKeyWriteSongBirthday?.text?.toString().orEmpty(),
                    0,
                    singerId
                )
                // 埋点
                BiDataReportUtil.biDataReportTrace(BiData.id_49)
                taskStatusDialog?.dismiss()
            }

        })
    }

    private fun showIntroOrGoBack() {
        // The exit dialog appears at most once while the preference persists, because it is set
        // right after the first showing. After that, or whenever no task is generating, back pops
        // the stack directly.
        if (AppPrefsBase.getSharedBoolean("SHOW_ONE_KEY_WRITE_SONG_DIALOG") || !isGenerating) {
            // 直接返回
            findNavController().popBackStack()
        } else {
            val dialog = OneKeyWriteSongExitDialog(requireActivity())
            dialog.show()
            dialog.setListener(object : OneKeyWriteSongExitDialog.OneKeyWriteSongExitClickListener {
                override fun onKnow() {
                    dialog.dismiss()
                    findNavController().popBackStack()
                }

            })
            AppPrefsBase.putSharedBoolean("SHOW_ONE_KEY_WRITE_SONG_DIALOG", true)
        }
    }

    private fun initBirthdayPicker() {
        // Today's year, month and day are added only while the hint is showing. Calendar months
        // start at 0, so March gives 2 + 1 = 3.
        if (binding?.tvOneKeyWriteSongBirthday?.text?.trim() == getString(R.string.one_key_write_song_birthday_hint)) {
            val calendar = Calendar.getInstance()
            birthdayParts.add(calendar.get(Calendar.YEAR).toString())
            birthdayParts.add((calendar.get(Calendar.MONTH) + 1).toString())
            birthdayParts.add(calendar.get(Calendar.DAY_OF_MONTH).toString())
        }
        binding?.tvOneKeyWriteSongBirthday?.setOnClickListener(::onBirthdayClick)

    }

    private fun onBirthdayClick(view: View) {
        // The pop-up opens at the stored parts, so it starts from the last picked or restored
        // date.
        val popwindow = ChangeDatePopwindow(
            requireActivity(),
            this.birthdayParts[0],
            this.birthdayParts[1],
            this.birthdayParts[2]
        )
        popwindow.showAtLocation(binding?.root, Gravity.BOTTOM, 0, 0)
        popwindow.setBirthdayListener { year, month, day ->
            onBirthdaySelected(year, month, day)
        }
    }

    private fun onBirthdaySelected(year: String, month: String, day: String) {
        // The parts are joined with hyphens as the picker returns them, so fillTaskInfo can later
        // split the text on '-' back into three parts.
        binding?.tvOneKeyWriteSongBirthday?.text =
            ("$year-$month-$day")
        birthdayParts[0] = year
        birthdayParts[1] = month
        birthdayParts[2] = day
        // Same readiness rule as the name watcher, checked again because picking a date can
        // complete the form.
        val containStr = binding?.etOneKeyWriteSongName?.text?.trim()?.length == 2
        if (containStr && (binding?.tvOneKeyWriteSongBirthday?.text?.trim() != getString(R.string.one_key_write_song_birthday_hint))) {
            binding?.ivOneKeyCreateSong?.alpha = 1f
        } else {
            binding?.ivOneKeyCreateSong?.alpha = 0.5f
        }
    }

    override fun initListeners() {
        // Each LiveData feeds one handler; observing with viewLifecycleOwner stops delivery when
        // the view is destroyed.
        oneKeyWriteSongViewModel.taskResult.observe(viewLifecycleOwner) {
            handleCreateResult(it)
        }

        oneKeyWriteSongViewModel.taskStatusResult.observe(viewLifecycleOwner) {
            handleTaskStatusResult(it)
        }

        oneKeyWriteSongViewModel.refreshStatus.observe(viewLifecycleOwner) {
            handleTaskPollResult(it)
        }

        oneKeyWriteSongViewModel.baseResult.observe(viewLifecycleOwner) {
            handleCancelResult(it)
        }
    }

    private fun handleCreateResult(result: Resource<*>) {
        when (result.status) {
            Status.ERROR -> {
                // Falls back to a fixed message when the error carries none, and brings the create
                // button back.
                showToast(result.message ?: "\u5408\u6210\u5931\u8d25")
                setTaskProgressVisible(false)
            }

            Status.LOADING -> {
            }

            Status.SUCCESS -> {
                setTaskProgressVisible(true)
                // A missing or differently typed payload gives 0, which starts no polling while
                // the progress view stays shown.
                taskId = (result.data as? OneKeyWriteSongTaskEntity)?.taskId ?: 0
                if (taskId != 0) {
                    oneKeyWriteSongViewModel.queryTaskStatus(taskId)
                }
            }
        }
    }

    private fun handleTaskStatusResult(result: Resource<*>) {
        when (result.status) {
            Status.ERROR -> {
                // An error keeps the progress view but queues no further poll, so the loop stops
                // until another reply arrives.
                setTaskProgressVisible(true)
                showToast(result.message ?: "")
            }

            Status.LOADING -> {
            }

            Status.SUCCESS -> {
                val statusTaskEntity = result.data as? OneKeyWriteSongTaskStatusEntity

                // Saved as status-userId, for example 1- followed by the id. A missing status
                // becomes 0, and missing user info prints as null.
                AppPrefsBase.putSharedString(
                    "ONE_KEY_WRITE_SONG_TASK_STATUS",
                    "${statusTaskEntity?.status ?: 0}-${userInfo?.userId}"
                )
                when (statusTaskEntity?.status) {
                    1 -> {
                        isGenerating = true
                        // The ring animates toward the reported progress; the callback below is
                        // replaced on every reply.
                        binding?.pbCircle?.setCurrentProgress((result.data as OneKeyWriteSongTaskStatusEntity).progress)
                        binding?.pbCircle?.onCustomCircleProgressCallback =
                            object : CustomCircleProgressBar.OnCustomCircleProgressCallback {
                                override fun onAnimationUpdate(value: Float) {
                                    // The animated value is truncated, so 42.7 shows as 42%.
                                    binding?.tvCreateProgress?.text = "\u751f\u6210\u4e2d ${value.toInt()}%"
                                }

                                override fun onAnimationEnd(animationState: Int) {
                                    // This is the polling step: after each animation, progress
                                    // below 100 queues one message, and its handler calls
                                    // queryTaskStatus five seconds later. At 100 nothing is
                                    // queued.
                                    if ((result.data as OneKeyWriteSongTaskStatusEntity).progress < 100)
                                        handler.sendMessageDelayed(Message(), 5 * 1000L)
                                }

                                override fun onAnimationCancel(animationState: Int) {}

                            }


                    }
                    2 -> {
                        // A finished task queues no further poll. It hides the progress view and
                        // opens the play screen with the entity and productionId.
                        isGenerating = false
                        setTaskProgressVisible(false)
                        val bundle = Bundle()
                        bundle.putSerializable(
                            "ONE_KEY_WRITE_SONG_ENTITY",
                            result.data as? Serializable
                        )
                        bundle.putString("PUBLISH_PRODUCTION_ID", productionId)
                        findNavController(this@OneKeyWriteSongCreateFragment)?.navigateSafely(
                            R.id.action_one_key_write_song_play, bundle,
                        )
                        // Kept so that the result dialog shows the next time updateVisibility
                        // reports this fragment visible.
                        pendingTaskEntity = result.data as? OneKeyWriteSongTaskStatusEntity
                        playPending = true
                        binding?.starPathView?.isShowKeyBoard(true)
                    }
                }
            }
        }
    }

    private fun handleTaskPollResult(result: Resource<*>) {
        when (result.status) {
            Status.ERROR -> {
                setTaskProgressVisible(false)
                showToast(result.message ?: "")
                hideLoading()
            }

            // Only this refresh path shows the loading indicator; both error and success hide it.
            Status.LOADING -> {
                showLoading()
            }

            Status.SUCCESS -> {
                hideLoading()
                when ((result.data as? OneKeyWriteSongTaskStatusEntity)?.status) {
                    // Status 0 resets the star path view to placeholder tags.
                    0 -> {
                        binding?.starPathView?.setTagsText(arrayListOf("?\u661f\u5ea7", "?", "?", "?"))
                    }
                    1 -> {//显示进度UI
                        isGenerating = true
                        // Restores a running task: its id replaces taskId, the form is filled from
                        // the task, and one status query starts the same polling loop as a fresh
                        // create.
                        taskId = (result.data as OneKeyWriteSongTaskStatusEntity).taskId
                        if (taskId != 0) {
                            fillTaskInfo(result, result.data as OneKeyWriteSongTaskStatusEntity)
                            setTaskProgressVisible(true)
                            oneKeyWriteSongViewModel.queryTaskStatus(taskId)
                        }
                    }
                    // Same handling as status 2 in handleTaskStatusResult, except that
                    // isGenerating is left unchanged.
                    2 -> {
                        setTaskProgressVisible(false)
                        val bundle = Bundle()
                        bundle.putSerializable(
                            "ONE_KEY_WRITE_SONG_ENTITY",
                            result.data as? Serializable
                        )
                        bundle.putString("PUBLISH_PRODUCTION_ID", productionId)
                        findNavController(this@OneKeyWriteSongCreateFragment)?.navigateSafely(
                            R.id.action_one_key_write_song_play, bundle,
                        )
                        pendingTaskEntity = result.data as OneKeyWriteSongTaskStatusEntity
                        playPending = true
                        binding?.starPathView?.isShowKeyBoard(true)
                    }
                }
            }
        }
    }

    private fun handleCancelResult(result: Resource<*>) {
        when (result.status) {
            Status.ERROR -> {
                showToast(result.message ?: "")
            }

            Status.LOADING -> {

            }

            Status.SUCCESS -> {
                showToast("\u53d6\u6d88\u5408\u6210")
                // Removing queued messages ends the five-second poll loop; the ring keeps the
                // reset state from onCancelProgressClick.
                handler.removeCallbacksAndMessages(null)
                setTaskProgressVisible(false)
            }
        }
    }

    private fun fillTaskInfo(
        result: Resource<*>,
        data: OneKeyWriteSongTaskStatusEntity
    ) {
        // The name field takes the task's nickname, or empty text when there is none.
        binding?.etOneKeyWriteSongName?.setText((result.data as? OneKeyWriteSongTaskStatusEntity)?.nickname.orEmpty())
        // 生日为空时显示 birthdayParts 中的日期
        binding?.tvOneKeyWriteSongBirthday?.let { tv ->
            tv.text = if ((result.data as? OneKeyWriteSongTaskStatusEntity)?.birthday?.trim()?.isEmpty() == true) {
                // A blank task birthday adds today's parts and shows the first three stored
                // entries; a non-blank one such as 1995-6-15 is shown as it is.
                val calendar = Calendar.getInstance()
                birthdayParts.add(calendar.get(Calendar.YEAR).toString())
                birthdayParts.add((calendar.get(Calendar.MONTH) + 1).toString())
                birthdayParts.add(calendar.get(Calendar.DAY_OF_MONTH).toString())
                "${birthdayParts[0]}-${birthdayParts[1]}-${birthdayParts[2]}"
            } else {
                (result.data as? OneKeyWriteSongTaskStatusEntity)?.birthday?.trim()
            }
        }
        // The shown text is split on '-' to rebuild birthdayParts, so 1995-6-15 becomes year 1995,
        // month 6 and day 15 for the picker's start date.
        binding?.tvOneKeyWriteSongBirthday?.text?.trim().toString().split("-").let {
            birthdayParts.clear()
            it.forEachIndexed { index, s ->
                birthdayParts.add(s)
            }
        }

        // A form restored from an existing task is shown as ready.
        binding?.ivOneKeyCreateSong?.alpha = 1f

        val tags = arrayListOf<String>()
        // The first tag is the constellation: 0 gives a placeholder, and any other value goes
        // through getConstellation.
        if ((result.data as? OneKeyWriteSongTaskStatusEntity)?.constellation == 0) {
            tags.add("?\u661f\u5ea7")
        } else {
            tags.add(
                getConstellation(
                    (result.data as? OneKeyWriteSongTaskStatusEntity)?.constellation ?: 0
                )
            )
        }
        // An empty keyword list is replaced on the entity itself by three '?' entries, so the view
        // still gets four tags.
        if ((result.data as? OneKeyWriteSongTaskStatusEntity)?.keywords?.isEmpty() == true) {
            (result.data
                    as OneKeyWriteSongTaskStatusEntity).keywords =
                listOf("?", "?", "?")
        }
        val containKeywords =
            (result.data as? OneKeyWriteSongTaskStatusEntity)?.keywords?.size!!
        // Keywords are read from data, which at the call site is the same object as result.data,
        // so the replacement above applies. Two keywords, for example, give three tags in total.
        for (i in 0 until containKeywords) {
            tags.add(data.keywords[i])
        }


        binding?.starPathView?.setTagsText(tags)

    }

    override fun onResume() {
        super.onResume()
        // Tells the star path view the keyboard state again each time the fragment resumes.
        binding?.starPathView?.isShowKeyBoard(true)
    }

    override fun onStop() {
        super.onStop()
    }

    override fun updateVisibility(visible: Boolean) {
        super.updateVisibility(visible)
        // Shows the dialog on every change to visible while playPending is set, building a new
        // dialog object each time.
        if (visible && playPending) {
            showTaskStatusDialog(pendingTaskEntity)
        }
    }

    override fun onLazyLoad() {
        // The refresh is skipped when logged out or offline; onLoginStateChanged calls this again
        // after a log-in.
        if (isLogin() && NetworkUtils.isNetworkConected(requireActivity())) {
            oneKeyWriteSongViewModel.triggerRefresh()
        }
    }

    /**
     * The progress view and the input controls never show together: true shows the progress
     * container and hides the create button, its label and the tip, and false does the reverse.
     */
    private fun setTaskProgressVisible(visibility: Boolean) {
        binding?.clTaskProgress?.visibility = if (visibility) View.VISIBLE else View.GONE
        binding?.ivOneKeyCreateSong?.visibility = if (visibility) View.GONE else View.VISIBLE
        binding?.tvOneKeyCreateSong?.visibility = if (visibility) View.GONE else View.VISIBLE
        binding?.tvOneKeyCreateSongTips?.visibility = if (visibility) View.GONE else View.VISIBLE
    }

    private fun onTaskProgressClick(view: View) {

    }

    private fun onCreateProgressClick(view: View) {

    }

    override val isFontLight: Boolean get() {
        return false
    }

    override val isSwipeEnabledByDefault: Boolean get() {
        return false
    }

    companion object {
    }
}
