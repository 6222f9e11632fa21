/*
 * Runs the last step of publishing a song: it reads a PublishCommonEntity from the arguments, lets
 * the user edit the song name and a description that can hold coloured topic tags, then builds a
 * ProductInfo and sends it through EditViewModel or OneKeyWriteSongViewModel depending on
 * publishType. The lifecycle hooks split the work: initArguments picks which name view shows,
 * initViews binds the view models, initData wires the input limits and clicks, and onLazyLoad
 * binds the topic list, restores drafts and sets isReady. The LiveData observers in initListeners
 * drive the rest. A publish success saves a draft, then changes the production status, and that
 * result navigates to the review list. A synthesis-polling loop re-requests the synthesis result
 * every second until it reports done or failed. publishEntity is the shared state that these steps
 * read and update in turn.
 */
package com.zaltatro.composesinger.ui.publish

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.Selection
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View

import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager

import com.zaltatro.common.player.utils.KGLog
import com.zaltatro.composesinger.R
import com.zaltatro.composesinger.base.BaseFragment
import com.zaltatro.composesinger.databinding.FragmentPublishBinding
import com.zaltatro.composesinger.db.dao.RepositoryHolder
import com.zaltatro.composesinger.flutter.channel.userInfo
import com.zaltatro.composesinger.flutter.datareport.ApmE
import com.zaltatro.composesinger.flutter.datareport.ApmUtil
import com.zaltatro.composesinger.flutter.datareport.BiData
import com.zaltatro.composesinger.flutter.datareport.BiDataReportUtil
import com.zaltatro.composesinger.ui.edit.EditFragment
import com.zaltatro.composesinger.ui.FragmentNavKt.findNavController
import com.zaltatro.composesinger.ui.navigateSafely
import com.zaltatro.composesinger.ui.publish.topic.HotTopicAdapter
import com.zaltatro.composesinger.ui.web.WebActivity
import com.zaltatro.composesinger.utils.AppPrefsBase
import com.zaltatro.composesinger.utils.FastClickUtil
import com.zaltatro.composesinger.utils.JsonUtils
import com.zaltatro.composesinger.utils.ResourceUtils
import com.zaltatro.composesinger.utils.SingerConfigManager
import com.zaltatro.composesinger.utils.SnowflakeIdWorker
import com.zaltatro.composesinger.vo.DraftEntity
import com.zaltatro.composesinger.vo.HotTopic
import com.zaltatro.composesinger.vo.ProductInfo
import com.zaltatro.composesinger.vo.PublishCommonEntity
import com.zaltatro.composesinger.vo.PublishOrigin
import com.zaltatro.composesinger.vo.Range
import com.zaltatro.composesinger.vo.SingerStyleConfigEntity
import com.zaltatro.composesinger.vo.Status
import com.zaltatro.composesinger.vo.SynthetizeResult
import com.zaltatro.composesinger.vo.TopicList
import com.zaltatro.composesinger.viewmodel.ProductionHolderViewModel
import com.zaltatro.composesinger.viewmodel.ChangeLyricSharedViewModel
import com.zaltatro.composesinger.viewmodel.ChangeLyricViewModel
import com.zaltatro.composesinger.viewmodel.EditViewModel
import com.zaltatro.composesinger.viewmodel.EventBusViewModel
import com.zaltatro.composesinger.viewmodel.OneKeyWriteSongViewModel
import com.zaltatro.composesinger.viewmodel.PublishViewModel
import com.zaltatro.composesinger.widgets.richedit.InsertModel
import com.zaltatro.datacollect.apm.ApmData
import com.zaltatro.shortvideo.media.utils.GsonUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import java.util.ArrayList

/**
 * Its fields live for the fragment instance and are read and written by the lifecycle hooks, click
 * listeners and LiveData observers below, so the order in which those fire decides what each field
 * holds.
 */
class PublishFragment : BaseFragment<FragmentPublishBinding>() {

    companion object

    /**
     * The description watcher compares against this value, but its counter strings spell out 40
     * literally instead of reading this field.
     */
    private val maxDescLength = 40
    /**
     * Song name cap; the name watcher cuts any longer input back to this many characters and moves
     * the cursor to the end.
     */
    private val maxSongNameLength = 8

    /**
     * Mirrors the agreement checkbox; it starts true, so the publish button works until the user
     * unchecks the box.
     */
    private var agreedToTerms = true
    /**
     * Set to true only in onLazyLoad, after the topic list is bound; the selectedTopic and
     * changeStatusResult observers ignore events until then.
     */
    private var isReady = false
    /**
     * While true, successful synthesis poll results are ignored by the synthetizeResult observer,
     * which stops the polling loop.
     */
    private var isCancelled = false

    /**
     * Carries the publish request across all steps; later code writes songName, synthetizeHash,
     * filename and draftId into it before it builds ProductInfo.
     */
    var publishEntity: PublishCommonEntity? = null
    /**
     * False only when the incoming draftId is exactly "-1"; a null entity also gives true, because
     * null != "-1". When it is false, submitPublish makes a fresh draft id and saveTempDraft
     * inserts rather than updates.
     */
    private var isExistingDraft = false

    /**
     * Counts the retries spent on unexpected synthesis statuses; the success, failure and give-up
     * branches each reset it to 0.
     */
    var failStatus = 0
    private var isPublishing = false
    private var draftTitle = ""

    /**
     * The whole entity arrives under the "PUBLISH_TYPE" key. Types 1 and 4 put the extracted name
     * in the editable field. Types 2 and 3 show it read-only and hide the editor with isInvisible,
     * which keeps its layout space. Any other type changes no view.
     */
    override fun initArguments(bundle: Bundle?) {
        publishEntity = bundle?.getParcelable("PUBLISH_TYPE")
        isExistingDraft = publishEntity?.draftId != "-1"
        if (publishEntity?.publishType == 1 || publishEntity?.publishType == 4)
            binding?.etSongName?.setText(extractSongName(publishEntity?.songName))
        else if (publishEntity?.publishType == 2 || publishEntity?.publishType == 3) {
            binding?.tvOneKeyWriteSongName?.text = extractSongName(publishEntity?.songName)
            binding?.tvOneKeyWriteSongName?.isVisible = true
            binding?.tvOneKeyWriteSongNameTips?.isVisible = true
            binding?.etSongName?.isInvisible = true
        }
    }

    // Returns the text between 《 and 》, or the whole name when there is none
    private fun extractSongName(songName: String?): String {
        songName.let {
            songName?.let { songName ->
                val start = songName.indexOf('《')
                val end = songName.lastIndexOf('》')
                // Examples: "《Rain》" gives start 0 and end 5, and 5 > 1, so it returns "Rain".
                // "《》" gives end 1, which is not > 1, so the input comes back unchanged. With no
                // brackets both indexes are -1 and the name is returned whole. "ab》" has start -1
                // and end 2, which is > 0, so it returns "ab".
                if (end > start + 1) {
                    return songName.substring(start + 1, end)
                }
            }
        }
        return songName ?: ""
    }

    /**
     * Created on first use; the topic click listener in initData and the RecyclerView set up in
     * onLazyLoad share this single adapter.
     */
    private val topicAdapter by lazy { HotTopicAdapter() }

    //重新轮询的次数
    var retryCount = 10

    override fun getLayoutId(): Int {
        return R.layout.fragment_publish
    }

    fun showBottomNavigation(): Boolean {
        return false
    }

    /**
     * These are assigned in initViews; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var editViewModel: EditViewModel
    lateinit var publishViewModel: PublishViewModel
    private lateinit var oneKeyWriteSongViewModel: OneKeyWriteSongViewModel
    private lateinit var cacheViewModel: ProductionHolderViewModel
    private lateinit var eventViewModel: EventBusViewModel
    private lateinit var changeLyricSharedViewModel: ChangeLyricSharedViewModel
    private lateinit var changeLyricViewModel: ChangeLyricViewModel

    override fun initViews() {
        // OneKeyWriteSong, Edit and ChangeLyric view models are scoped to this fragment. Publish,
        // ProductionHolder, EventBus and ChangeLyricShared are scoped to the activity and so are
        // shared with other screens in it.
        oneKeyWriteSongViewModel = ViewModelProvider(this).get(OneKeyWriteSongViewModel::class.java)
        publishViewModel = ViewModelProvider(requireActivity()).get(PublishViewModel::class.java)
        cacheViewModel =
            ViewModelProvider(requireActivity()).get(ProductionHolderViewModel::class.java)
        editViewModel = ViewModelProvider(this).get(EditViewModel::class.java)
        // If the fragment has no activity, the !! throws a NullPointerException.
        eventViewModel = activity?.let { ViewModelProvider(it).get(EventBusViewModel::class.java) }!!
        changeLyricSharedViewModel =
            ViewModelProvider(requireActivity()).get(ChangeLyricSharedViewModel::class.java)
        changeLyricViewModel = ViewModelProvider(this).get(ChangeLyricViewModel::class.java)
    }

    override fun initRootView(rootView: View, savedInstanceState: Bundle?) {
        applyContentPadding()
    }

    override fun initData() {
        // Both callbacks capture this value: afterTextChanged records the latest text that fits
        // the limit, and onTextChanged falls back to it.
        var lastSongName = ""
        binding?.etSongName?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if ((s?.length ?: 0) <= maxSongNameLength) {
                    lastSongName = s?.toString() ?: ""
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Example: pasting 10 characters gives length 10 > 8, so the first 8 are kept.
                // setText then re-enters this watcher with 8 characters, which passes the check,
                // and the cursor is put at position 8.
                if ((s?.length ?: 0) > maxSongNameLength) {
                    showToast("歌名最多${maxSongNameLength}个字")
                    lastSongName = s?.subSequence(0, maxSongNameLength)?.toString() ?: lastSongName
                    binding?.etSongName?.setText(lastSongName)
                    Selection.setSelection(
                        binding?.etSongName?.text as Spannable?,
                        maxSongNameLength
                    )
                }
            }

        })
        //编辑歌曲描述
        var lastDesc = ""
        // Uses the same truncate-and-reset pattern as the name watcher, but it rebuilds the colour
        // spans so topic tags inside the first 40 characters keep their highlight.
        binding?.richEditor?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if ((s?.length ?: 0) <= maxDescLength) {
                    lastDesc = s?.toString() ?: ""
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if ((s?.length ?: 0) > maxDescLength) {
                    showToast("歌曲描述最多${maxDescLength}个字")
                    Log.e("afterTextRichText--", lastDesc)
                    Log.e("afterTextRichText", binding?.richEditor?.text?.toString() ?: "")
                    lastDesc = s?.subSequence(0, maxDescLength)?.toString() ?: lastDesc

                    // The spans are read from the current, still too long text before setText
                    // replaces it; afterwards they would be gone.
                    val text = binding?.richEditor?.text
                    var temp_spanString: SpannedString? = null;
                    temp_spanString = text?.let { SpannedString.valueOf(it) };

                    var spanbuilder = SpannableStringBuilder(lastDesc)
                    if (temp_spanString != null) {
                        // Only ForegroundColorSpans overlapping [0, lastDesc.length) are copied.
                        // Each one is recreated with the same colour that topic inserts use.
                        var getTextColor = temp_spanString.getSpans(
                            0,
                            lastDesc.length,
                            ForegroundColorSpan::class.java
                        )
                        for (str in getTextColor) {
                            val color = Color.parseColor("#FA6CFF")
                            var setColor = ForegroundColorSpan(color)
                            var setStart: Int = temp_spanString.getSpanStart(str)//起始值
                            // The end is clamped to the truncated length. For example, a span over
                            // 36..42 in a 42-character text becomes 36..40 on the 40-character
                            // builder.
                            var setEnd: Int = minOf(temp_spanString.getSpanEnd(str), spanbuilder.length) //终点位置
                            spanbuilder.setSpan(
                                setColor,
                                setStart,
                                setEnd,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                            )

                        }
                    }

                    binding?.richEditor?.setText(spanbuilder)
                    Selection.setSelection(
                        binding?.richEditor?.text as Spannable?,
                        maxDescLength
                    )

                    // After truncation the counter shows full; otherwise it shows the current
                    // length, and "null/40" if the text is null.
                    binding?.tvDescCount?.setText("40/40")
                } else
                    binding?.tvDescCount?.setText("${s?.length}/40")
            }

        })
        // Tapping a topic chip inserts it into the description with a "#" prefix, the highlight
        // colour and the topic id, through the same InsertModel used for selectedTopic.
        topicAdapter.setOnItemClickListener { _, _, position ->
            val topic = topicAdapter.getItem(position) as HotTopic
            binding?.richEditor?.insertSpecialStr(
                InsertModel(
                    "#",
                    topic.name,
                    "#FA6CFF",
                    topic.id

                )
            )
        }
        // Each agreement link opens its fixed page in WebActivity.
        binding?.tvPublishAgreement?.setOnClickListener {
            startActivity(
                requireActivity().let {
                    WebActivity.createIntent(
                        it,
                        "https://h5.app.example/privacy/v-60e74120/index.html"
                    )
                }
            )
        }
        binding?.tvPublishCommunityAgreement?.setOnClickListener {
            startActivity(
                requireActivity().let {
                    WebActivity.createIntent(
                        it,
                        "https://activity.app.example/text2html/v-0bff9bd0/index.html"
                    )
                }
            )
        }

        binding?.cbPublishAgreement?.setOnCheckedChangeListener { _, isChecked ->
            binding?.cbPublishAgreement?.setBackgroundResource(if (isChecked) R.drawable.ic_publish_agreement else R.drawable.ic_publish_unselect_agreement)
            agreedToTerms = isChecked
        }
        binding?.ivAddTopic?.setOnClickListener {
            // The limit check uses == 3 against the editor's list of inserted topics and then
            // navigates to topic selection.
            if (binding?.richEditor?.richInsertList?.size == 3) {
                showToast("最多可插入三个话题")
                return@setOnClickListener
            }
            findNavController().navigateSafely(R.id.action_add_topic)
        }
        // Checks run in order: fast-click debounce, agreement, then the type. Types 2 and 3 skip
        // the name checks because their name is fixed. Types 1 and 4 wrap the typed name in 《》,
        // which extractSongName strips again when showing it. Any other type does nothing.
        binding?.tvPublish?.setOnClickListener {
            if (FastClickUtil.isFastClick(it)) {
                return@setOnClickListener
            }
            if (!agreedToTerms) {
                showToast(R.string.edit_agreement_toast)
                return@setOnClickListener
            }
            if (publishEntity?.publishType == 2 || publishEntity?.publishType == 3)
                submitPublish()
            else if (publishEntity?.publishType == 1 || publishEntity?.publishType == 4) {
                if (binding?.etSongName?.text?.length == 0) {
                    showToast("歌名不能为空哦")
                    return@setOnClickListener
                }
                if (binding?.richEditor?.text?.length == 0) {
                    showToast("描述内容不能为空哦")
                    return@setOnClickListener
                }
                publishEntity?.songName = "《${binding?.etSongName?.text}》"
                submitPublish()
            }
        }

        binding?.toolbar?.setOnLeftItemClick {
            findNavController(this)?.navigateUp()
        }
    }

    override fun initListeners() {
        // Only SUCCESS has an effect: the returned topics are given to the adapter. Errors and
        // loading are ignored.
        publishViewModel.hotTopicList.observe(viewLifecycleOwner, Observer {
            when (it.status) {
                Status.SUCCESS -> {
                    it.data?.let { list -> topicAdapter.addData(list) }
                }

                Status.ERROR -> {

                }

                Status.LOADING -> {

                }
            }
        })

        // Before onLazyLoad sets isReady, the chosen topic is dropped rather than inserted.
        publishViewModel.selectedTopic.observe(viewLifecycleOwner, Observer {
            if (isReady)
                binding?.richEditor?.insertSpecialStr(InsertModel("#", it.name, "#FA6CFF", it.id))
        })

        // Result of the type 3 submit path; success goes straight to the review list with no draft
        // save or status change.
        oneKeyWriteSongViewModel.publishResult.observe(viewLifecycleOwner, Observer {
            when (it.status) {
                Status.SUCCESS -> {
                    hideLoading()
                    showToast(getString(R.string.production_review))
                    navigateToReviewList()
                }

                Status.ERROR -> {
                    hideLoading()
                    // When the error equals the generic unknown-error string, it is swapped for a
                    // plain publish-failed toast; otherwise the server message, or an empty
                    // string, is shown.
                    showToast(if (it.message == ResourceUtils.getString(R.string.unknown_error)) "发布失败" else it.message ?: "")
                }

                Status.LOADING -> {
                    showLoading(false)
                }
            }
        })
        // When a synthesis task returns a non-empty hash, the hash is stored on publishEntity and
        // the first poll request starts the loop handled by synthetizeResult.
        editViewModel.synthetizeTask.observe(viewLifecycleOwner, Observer {
            when (it.status) {
                Status.SUCCESS -> {
                    hideLoading()
                    if (it.data?.synthetize_hash?.isNotEmpty() == true) {
                        publishEntity?.synthetizeHash = it.data?.synthetize_hash ?: ""
                        editViewModel.requestSynthetizeByHash(
                            publishEntity?.synthetizeHash ?: it.data?.synthetize_hash ?: ""
                        )
                    }
                }

                Status.ERROR -> {
                    hideLoading()
                    showToast(it.message ?: "")
                }

                Status.LOADING -> {
                    showLoading(false)
                }
            }
        })
        editViewModel.ugcTask.observe(viewLifecycleOwner, Observer {
            when (it.status) {
                Status.SUCCESS -> {
                    // Polling starts one second after the UGC task succeeds. The coroutine runs in
                    // GlobalScope on Main, so it is not cancelled with the view.
                    GlobalScope.launch(Dispatchers.Main) {
                        delay(1000)
                        editViewModel.requestSynthetizeByHash(publishEntity?.synthetizeHash ?: "")
                    }
                }

                Status.ERROR -> {
                    showToast(if (it.message == ResourceUtils.getString(R.string.unknown_error)) "发布失败" else it.message ?: "")
                    hideLoading()
                }

                Status.LOADING -> {
                    showLoading(false)
                }
            }
        })

        // On success the draft is saved for types 1 and 4, then the production status is set to 1.
        // The productionId is parsed as Int, with 0 for null or non-numeric ids. The
        // changeStatusResult observer handles the outcome.
        editViewModel.publishProduct.observe(viewLifecycleOwner, Observer {
            if (it.status == Status.LOADING)
                showLoading(false)
            if (it.status == Status.SUCCESS) {
                GlobalScope.launch(Dispatchers.Main) {
                    when (publishEntity?.publishType) {
                        1 -> saveTempDraft()
                        4 -> saveChangeLyricDraft()
                    }
                    publishViewModel.changeStatus(publishEntity?.productionId?.toIntOrNull() ?: 0, 1)
                }
            } else if (it.status == Status.ERROR) {
                showToast(if (it.message == ResourceUtils.getString(R.string.unknown_error)) "发布失败" else it.message ?: "")
                hideLoading()
            }
        })
        // Both success and error end on the review list when isReady is true; only success hides
        // loading before navigating and shows the in-review toast.
        publishViewModel.changeStatusResult.observe(viewLifecycleOwner, Observer {
            when (it.status) {
                Status.SUCCESS -> if (isReady) {
                    hideLoading()
                    showToast(getString(R.string.production_review))
                    navigateToReviewList()
                }

                Status.ERROR -> if (isReady) {
                    navigateToReviewList()
                    hideLoading()
                }

                Status.LOADING -> {

                }
            }
        })
        // A poll result's status selects the branch: 1 means still running and polls again after
        // one second; 2 means done; 3 means failed; anything else retries under failStatus. A
        // network ERROR ends the loop at once.
        editViewModel.synthetizeResult.observe(viewLifecycleOwner, Observer {
            if (it.status == Status.SUCCESS && !isCancelled) {
                when (it.data?.status) {
                    1 -> {
                        //一秒后继续发送请求
                        GlobalScope.launch(Dispatchers.Main) {
                            delay(1000)
                            editViewModel.requestSynthetizeByHash(publishEntity?.synthetizeHash ?: "")
                        }
                    }

                    2 -> {
                        failStatus = 0
                        //更新合成文件及名称
                        val url = (it.data as SynthetizeResult).synthetize_url
                        if (url.isNotEmpty() && url.contains("/"))
                            publishEntity?.filename = url.substring(url.lastIndexOf("/") + 1)
                        submitPublish()
                    }

                    3 -> {
                        hideLoading()
                        showToast(it.message ?: "合成失败")
                        failStatus = 0
                        // Reports the trace with its default time of 3000.
                        reportApmTrace()
                        isPublishing = false
                    }

                    else -> {
                        //重试
                        GlobalScope.launch(Dispatchers.Main) {
                            // With retryCount 10, ten unexpected statuses each raise failStatus
                            // and poll again. The eleventh finds failStatus at 10, which is not <
                            // 10, so it gives up.
                            if (failStatus < retryCount) {
                                failStatus++
                                delay(1000)
                                editViewModel.requestSynthetizeByHash(publishEntity?.synthetizeHash ?: "")
                            } else {
                                hideLoading()
                                failStatus = 0
                                isPublishing = false
                                showToast("合成失败")
                            }
                        }
                    }
                }
            } else if (it.status == Status.ERROR) {
                hideLoading()
                failStatus = 0
                isPublishing = false
                showToast(if (it.message.isNullOrEmpty()) "合成失败" else it.message!!)
            } else if(it.status == Status.LOADING) {
                showLoading(false)
            }
        })
    }

    /**
     * Posts a refresh event carrying productionId for other screens to observe. Origin 9 pops back
     * to an existing reviewing-list destination and resets the origin to 0; any other origin
     * navigates forward to that list.
     */
    fun navigateToReviewList() {
        eventViewModel.postData(
            "EVENT_PRODUCTION_PUBLISH_SUCCESS_REFRESH",
            publishEntity?.productionId
        )
        if (PublishOrigin.INSTANCE.publishOrigin == 9) {
            findNavController(this)?.popBackStack(
                R.id.reviewingProductionCardListFragment, false
            )
            PublishOrigin.INSTANCE.publishOrigin = 0
        } else {
            findNavController(this)?.navigateSafely(R.id.action_review_production_card_list)
        }
    }

    /**
     * Reads the temporary edit draft that is stored as JSON in prefs and stamps it with the
     * published title and description. A new draft is inserted under the draftId that
     * submitPublish just generated, and only if that id is non-null; an existing draft is updated.
     * Repository exceptions are logged, not rethrown. In every case EditFragment is then told to
     * skip its own draft save and the pref key is removed.
     */
    fun saveTempDraft() {
        val draft = JsonUtils.fromJson(
            AppPrefsBase.getSharedString("EDIT_TEMP_DRAFT"),
            DraftEntity::class.java
        )
        draft?.title = publishEntity?.songName
        // toString keeps only the characters, so the topic colour spans are not stored in the
        // draft.
        draft?.desc = binding?.richEditor?.text.toString()
        try {
            if (!isExistingDraft) {
                if (draft != null) {
                    draft.id = publishEntity?.draftId
                    if (publishEntity?.draftId != null)
                        RepositoryHolder.getInstance().getDraftRepository().insert(draft)
                }
            } else if (draft != null) {
                RepositoryHolder.getInstance().getDraftRepository().update(draft)
            }
        } catch (e: Exception) {
            KGLog.e(e.toString())
        }
        EditFragment.setSkipDraftSave(true)
        AppPrefsBase.remove("EDIT_TEMP_DRAFT")
    }

    /**
     * 保存草稿
     */
    fun saveChangeLyricDraft() {
        // Does nothing when the shared view model holds no draft. A draft with no id takes draftId
        // parsed as Long, null if it is not numeric, and is inserted; otherwise it is updated. The
        // save event is posted in both cases.
        changeLyricSharedViewModel.draft?.let {
            it.publishTitle = publishEntity?.songName
            it.publishContent = binding?.richEditor?.text.toString()
            it.isPublishSuccess = true
            if (it.id == null) {
                it.id = publishEntity?.draftId?.toLongOrNull()
                changeLyricViewModel.insertDraft(it)
            } else {
                changeLyricViewModel.updateDraft(it)
            }
            eventViewModel.postEvent("EVENT_SAVE_DRAFT_SUCCESS")
        }
    }

    /**
     * Sends one trace with a fixed id, state 0 and error type E2, with the time passed as a
     * string.
     */
    fun reportApmTrace(
        time: Int = 3000
    ) {
        val data = ApmData(110123)
        data.setState(0)
        data.setTe(ApmE.E2.getAmpE())
        data.setFs(time.toString())
        ApmUtil.apmReportTrace(data)
    }

    /**
     * Sets up the horizontal topic list and marks the screen ready. For an existing draft it then
     * overwrites the name and description set by initArguments with the stored values. Type 1
     * reads the draft repository by id directly. Type 4 returns early when the id is not numeric,
     * which leaves the fields as initArguments set them.
     */
    override fun onLazyLoad() {
        val linearLayoutManager = LinearLayoutManager(requireActivity())
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        binding?.rvTopic?.layoutManager = linearLayoutManager
        binding?.rvTopic?.adapter = topicAdapter
        isReady = true
        if (isExistingDraft) {
            if (publishEntity?.publishType == 1) {
                val draft = RepositoryHolder.getInstance().getDraftRepository().getById(publishEntity?.draftId)
                binding?.etSongName?.setText(extractSongName(draft?.title))
                binding?.richEditor?.setText(draft?.desc ?: "")
            } else if (publishEntity?.publishType == 4) {
                if (publishEntity?.draftId?.toLongOrNull() == null) return
                val draft = changeLyricViewModel.findDraft(publishEntity?.draftId!!.toLong())
                binding?.etSongName?.setText(extractSongName(draft?.publishTitle ?: publishEntity?.songName))
                binding?.richEditor?.setText(draft?.publishContent ?: "")
            }
        }
    }

    /**
     * 提交发布流程
     */
    private fun submitPublish() {
        // This empty-description check also guards types 2 and 3, which the click handler sends
        // here without its own checks.
        if (binding?.richEditor?.text?.length == 0) {
            showToast("描述内容不能为空哦")
            return
        }
        val singerConfig: SingerStyleConfigEntity? =
            //兼容默认音色
            SingerConfigManager.get().getSingerStyleConfigById(
                if (publishEntity?.singer?.trim()?.isEmpty() == true) "513singer"
                else publishEntity?.singer ?: "513singer"
            )

        if (publishEntity?.lyric?.trim()?.isEmpty() == true) {
            showToast("歌词不能为空哦")
            return
        }
        //描述字段的交互需求
        val htmlText = binding?.richEditor?.text
        // The HTML-decoded text is used only to bound the span search; the spans themselves come
        // from the editor's own text, and the description sent is the raw text.
        var initPublishDesc = Html.fromHtml(htmlText.toString()).toString()
        var spanBuilder = StringBuilder(initPublishDesc)
        val text = binding?.richEditor?.text
        val spanned = text?.let { SpannedString.valueOf(it) }
        var getTextColor = spanned?.getSpans(
            0,
            spanBuilder.toString().length,
            ForegroundColorSpan::class.java
        )
        var range: MutableList<TopicList> = ArrayList()
        if (getTextColor != null && spanned != null) {
            // Pairs the i-th colour span with the i-th inserted topic by index. The length is end
            // minus start plus one, so a span over 5..10 yields Range(5, 6).
            for (i in getTextColor.indices) {
                var setStart: Int = spanned.getSpanStart(getTextColor[i])//起始值
                var setEnd: Int = spanned.getSpanEnd(getTextColor[i]) //终点位置

                range.add(
                    TopicList(
                        binding?.richEditor?.richInsertList?.get(i)?.id ?: "",
                        binding?.richEditor?.richInsertList?.get(i)?.insertContent ?: "",
                        Range(setStart, setEnd - setStart + 1)
                    )
                )
            }
        }
        // Only new type 1 and type 4 drafts get a Snowflake id here. It is written before the
        // request, so the later draft save uses the same id the server receives as draftId.
        if (publishEntity?.publishType == 1 || publishEntity?.publishType == 4) {
            if (!isExistingDraft)
                publishEntity?.draftId = SnowflakeIdWorker(1, 1).nextId().toString()
        }
        // Every field has a fallback, so a null entity still builds a ProductInfo with empty
        // strings, opusType 1, task id 0 and the default singer and name.
        val product = ProductInfo(
            title = publishEntity?.songName ?: "",
            lyric = publishEntity?.lyric ?: "",
            description = binding?.richEditor?.text.toString(),
            singerImg = singerConfig?.imgUrl ?: "",
            synthetizeHash = publishEntity?.synthetizeHash ?: "",
            fileName = publishEntity?.filename ?: "",
            singer = publishEntity?.singer ?: "513singer",
            singer_template_id = singerConfig?.id ?: "",
            singerCnName = singerConfig?.name ?: "扇宝",
            topic_list = GsonUtil.toJson(range),
            bgmId = publishEntity?.bgmId ?: "",
            draftId = publishEntity?.draftId ?: "",
            opusType = publishEntity?.publishType ?: 1,
            oldTaskId = publishEntity?.taskId ?: 0,
            materialId = publishEntity?.materialId ?: 0L
        )
        Log.e("index --", GsonUtil.toJson(range))
        // Types 1, 2 and 4 go through editViewModel, type 3 goes through the one-key view model,
        // and any other type sends nothing.
        when (publishEntity?.publishType) {
            2, 4, 1 -> {
                editViewModel.publishProduct(product)
            }

            3 -> {
                oneKeyWriteSongViewModel.submitProduct(product)
            }
        }
        // This report is sent right after dispatch, whatever the request's outcome, even when no
        // request was sent. "fo" labels types 1, 2 and 4, and any other value, null included, gets
        // the fallback label.
        BiDataReportUtil.biDataReportTrace(
            BiData.id_20068,
            mapOf<String, String>(
                "ivar1" to (publishEntity?.singer ?: ""),
                "ivar2" to (publishEntity?.bgmId ?: ""),
                "ivar3" to (userInfo?.userId ?: ""),
                "fo" to when (publishEntity?.publishType) {
                    2 -> "AI麦霸"
                    1 -> "硬核原创"
                    4 -> "魔性改词"
                    else -> "一键写歌"
                }
            )
        )
    }
}
