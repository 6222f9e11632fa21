/*
 * Provides a screen for editing a lyric split into numbered subsections, each with its own
 * character limit, and returns the joined text to an activity-scoped LyricViewModel. Arguments
 * supply the original text and the per-subsection limits, and initRootView builds one input row
 * per limit. Typing is filtered to Chinese characters within the limit. Text can also be filled
 * from a shared LyricEditViewModel result, or from a random mock lyric picked after a phone shake.
 * Either fill pads a subsection with "啦" up to its limit. The index of the last focused row ties
 * these paths together and decides which subsection a fill result targets.
 */
package com.zaltatro.composesinger.ui.lyric

import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.gson.reflect.TypeToken
import com.zaltatro.composesinger.ComposeSingerApp
import com.zaltatro.composesinger.R
import com.zaltatro.composesinger.base.BaseFragment
import com.zaltatro.composesinger.databinding.FragmentLyricEditBinding
import com.zaltatro.composesinger.databinding.ItemLyricSubsectionBinding
import com.zaltatro.composesinger.flutter.datareport.BiData
import com.zaltatro.composesinger.flutter.datareport.BiDataReportUtil
import com.zaltatro.composesinger.ui.edit.musicaltone.sensor.ShakeDetector
import com.zaltatro.composesinger.ui.edit.widget.CloseEditDialog
import com.zaltatro.composesinger.ui.navigateSafely
import com.zaltatro.composesinger.utils.AppPrefsBase
import com.zaltatro.composesinger.utils.CommonSettingPrefs
import com.zaltatro.composesinger.utils.FastClickUtil
import com.zaltatro.composesinger.utils.InputVerifyUtil
import com.zaltatro.composesinger.utils.JsonUtils
import com.zaltatro.composesinger.utils.StatusBarUtils
import com.zaltatro.composesinger.utils.StringUtils
import com.zaltatro.composesinger.viewmodel.LyricEditViewModel
import com.zaltatro.composesinger.viewmodel.LyricViewModel
import com.zaltatro.composesinger.vo.LrcMock
import com.zaltatro.composesinger.vo.LyricEdit
import com.zaltatro.composesinger.widgets.CustomSingleButtonDialog
import com.zaltatro.composesinger.widgets.emotion.KeyboardHeightProvider
import java.util.Random

/**
 * Keeps lyricEdits, subsectionEditTexts and subsectionMaxLengths index-aligned: entry i of each
 * belongs to the same subsection, and many methods index one list with a position taken from
 * another.
 */
class LyricEditFragment : BaseFragment<FragmentLyricEditBinding>() {

    /**
     * Both view models come from the activity's ViewModelProvider, so other fragments in the same
     * activity see the same instances.
     */
    private lateinit var lyricViewModel: LyricViewModel
    private lateinit var lyricEditViewModel: LyricEditViewModel

    /**
     * Holds the character limit for each subsection; its size decides how many rows are created.
     * Int.MAX_VALUE means no limit and turns off "啦" padding.
     */
    private var subsectionMaxLengths: IntArray? = null

    /**
     * The incoming lyric split on "\n"; element i seeds subsection i, and extra elements are
     * ignored.
     */
    private var lyricLines: List<String>? = null

    /**
     * Mock lyrics loaded from an asset; one is chosen at random as the source of shake-fill
     * characters.
     */
    private var lrcMocks: List<LrcMock>? = null

    //私有变量定义
    val shakeCharacters = arrayListOf<String>()
    /**
     * Records the text each shake fill wrote, keyed by subsection index.
     */
    private var subsectionContents = mutableMapOf<Int, String>()

    private var shakeTipDialog: CustomSingleButtonDialog? = null
    var shakePopup: CloseEditDialog? = null
        private set

    private var musicalToneHelper: ShakeDetector? = null

    private lateinit var keyboardHeightProvider: KeyboardHeightProvider

    private val subsectionEditTexts = mutableListOf<EditText>()

    private val lyricEdits = mutableListOf<LyricEdit>()

    //记录最后聚焦的歌词项，此处默认为-1
    private var focusedIndex = -1
    /**
     * Starts from the last saved keyboard height and changes only when a positive portrait height
     * is reported.
     */
    private var keyboardHeight = CommonSettingPrefs.getInstance().getDefaultKeyboardHeight()

    private var padCount = 0

    /**
     * True between onPause and onResume, so the keyboard height provider is restarted only after
     * it was closed.
     */
    private var keyboardClosed = false

    override fun getLayoutId(): Int = R.layout.fragment_lyric_edit

    /**
     * A null bundle returns before the default limits are set, so initRootView's non-null
     * assertion would then fail.
     */
    override fun initArguments(arguments: Bundle?) {
        if (arguments == null) {
            return
        }
        val bundle = arguments as Bundle
        val originContent = bundle.getString("LYRIC_CONTENT", "")
        subsectionMaxLengths = bundle.getIntArray("LYRIC_SUBSECTION_CONTENT_MAX_LENGTH")
        // 如果没有传递最大字数限制，则默认为最大值
        if (subsectionMaxLengths == null) {
            // Eight unlimited subsections are used when no limits are passed.
            subsectionMaxLengths = IntArray(8) { Int.MAX_VALUE }
        }
        // An empty content string splits to a single empty element, so only the first row gets a
        // value.
        lyricLines = originContent.split("\n")
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Any pending run is cancelled whenever a subsection's text changes, in afterTextChanged.
     */
    private val shakeTipRunnable = Runnable {
        runShakeTip()
    }

    override fun initViews() {
        lyricViewModel = ViewModelProvider(requireActivity())[LyricViewModel::class.java]
        lyricEditViewModel = ViewModelProvider(requireActivity())[LyricEditViewModel::class.java]

        keyboardHeightProvider = KeyboardHeightProvider(activity)
        keyboardHeightProvider.start()
        keyboardClosed = false

        //test data
        JsonUtils.getJsonFromAsset("lrc-mock-1.json", ComposeSingerApp.getInstance())
            ?.also { json ->
                lrcMocks = JsonUtils.parse<List<LrcMock>?>(json, object : TypeToken<List<LrcMock>>() {}.type)
            }

        // The detector only reports shakes; showShakePopup unregisters it while the popup is open.
        musicalToneHelper = ShakeDetector(activity)
    }

    override fun initRootView(view: View, savedInstanceState: Bundle?) {
        hideKeyboard()
        setNavigationBarColor(R.color.colorBackgroundDark)

        // Both lists are cleared before the rows are rebuilt, so a recreated view does not append
        // a second set of rows after the old one.
        lyricEdits.clear()
        subsectionEditTexts.clear()

        val maxLengths = subsectionMaxLengths!!
        maxLengths.forEachIndexed { index, _ ->
            //获取歌词条目的标题
            val name = resources.getString(R.string.lyric_subsection, "${index + 1}")
            // 创建歌词实体
            val lyricEdit = LyricEdit(name)
            lyricEdits.add(lyricEdit)

            //原始歌词去填充歌词条目
            if (!lyricLines.isNullOrEmpty() && lyricLines!!.size > index) {
                lyricEdit.content = lyricLines!![index]
            }

            val bindingItem = DataBindingUtil.inflate<ItemLyricSubsectionBinding>(
                LayoutInflater.from(requireContext()), R.layout.item_lyric_subsection, null, false
            )

            bindingItem.lyricEdit = lyricEdit
            bindingItem.etLyric.apply {
                //设置光标样式
                TextViewCursorStyler.applyCursorDrawable(this)

                //监听文本是否发生过改变
                this.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?, start: Int, count: Int, after: Int
                    ) {
                    }

                    // Keeps only characters that pass matchesChinese and stops once the subsection
                    // limit is reached. Example: limit 3, input "春a风花雪" becomes "春风花". Calling
                    // setText fires this watcher again, but the filtered text is then unchanged,
                    // so it does not loop.
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        if (s == null) {
                            return
                        }
                        val filtered = StringBuilder()
                        s.forEachIndexed { _, character ->
                            if (filtered.length < subsectionMaxLengths!![index] &&
                                InputVerifyUtil.matchesChinese(character.toString())
                            ) {
                                filtered.append(character)
                            }
                        }
                        if (filtered.toString() != s.toString()) { // If something changed
                            this@apply.setText(filtered.toString())
                            // Moves the cursor to the end after replacing the text.
                            this@apply.setSelection(this@apply.text?.length ?: 0)
                        }
                    }

                    override fun afterTextChanged(s: Editable?) {}

                })

                //监听键盘上的操作按钮
                this.setOnEditorActionListener { v, actionId, event ->
                    return@setOnEditorActionListener if (event != null && KeyEvent.KEYCODE_ENTER == event.keyCode && event.action == KeyEvent.ACTION_DOWN) {
                        v.clearFocus()
                        val nextIndex = (index + 1) % subsectionMaxLengths!!.size
                        subsectionEditTexts[nextIndex].requestFocus()

                        if (nextIndex == 0) {
                            //底部滚动到最顶部
                            getBinding()?.nslSubsection?.scrollTo(0, 0)
                        }
                        true
                    } else {
                        false
                    }
                }

                //监听聚焦变化
                this.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        // focusedIndex is the target of fill results and AI requests, so it keeps
                        // the last row that got focus even after focus leaves it.
                        focusedIndex = index
                        setSelection(text?.length ?: 0)

                        // The shake tip appears only when the second row (index 1) gains focus
                        // while empty and the stored flag is not yet set.
                        if (index == 1 && (text?.length ?: 0) == 0 && !AppPrefsBase.getSharedBoolean(
                                "KEY_HAS_SHOWN_SHAKE_FOR_LYRIC"
                            )
                        ) {
                            showShakeTipDialog()
                        }
                    }
                }

                //监听input框变化，更改右侧的计数器显示
                this.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?, start: Int, count: Int, after: Int
                    ) {}

                    override fun onTextChanged(
                        s: CharSequence?, start: Int, before: Int, count: Int
                    ) {}

                    override fun afterTextChanged(s: Editable?) {
                        // Typing cancels any pending shake tip before the counter is refreshed.
                        mainHandler.removeCallbacks(shakeTipRunnable)
                        bindingItem.tvInputCount.text =
                            "${this@apply.text?.length ?: 0}/${subsectionMaxLengths!![index]}"

                        // Copies the text into the model on every change, so getLyricContent and
                        // countContentChars read what is on screen.
                        lyricEdit.content = this@apply.text?.toString().orEmpty()
                    }
                })

                // A default lyric is shown as a hint and not as text, so the row stays empty and
                // its counter reads 0.
                if (lyricEdit.isDefaultLyric()) {
                    this.hint = lyricEdit.content
                } else {
                    this.setText(lyricEdit.content)
                }

                // Sets the initial counter, because the watcher above runs only on later changes.
                bindingItem.tvInputCount.text = "${bindingItem.etLyric.text?.length}/${subsectionMaxLengths!![index]}"
                getBinding()?.llSubsection?.addView(bindingItem.root)

                subsectionEditTexts.add(bindingItem.etLyric)
            }
        }
    }

    override fun initData() {
        // The shake listener is only a hook; onShakeDetected ignores shakes while the page is not
        // visible.
        musicalToneHelper?.setShakeListener {
            onShakeDetected()
        }
        getBinding()?.flWriteLyricByAi?.setOnClickListener { onAiButtonClick(it) }
        getBinding()?.toolbar?.setOnLeftItemClick { onBackClick(it) }
        getBinding()?.toolbar?.setOnRightItemClick { onConfirmClick(it) }
        // The same observer is attached again in onResume after onPause has closed the provider.
        keyboardHeightProvider.setKeyboardHeightObserver { height, orientation ->
            onKeyboardHeightChanged(
                height, orientation
            )
        }
    }

    private fun onShakeDetected() {
        if (isPageVisible) {
            showShakePopup()
        }
    }

    override fun initListeners() {
        // Applies a fill result to the focused row. It does nothing when no row has had focus or
        // when the result is empty.
        lyricEditViewModel.getLyricFillResult().observe(viewLifecycleOwner) { result ->
            if (focusedIndex != -1 && lyricEdits.size > focusedIndex) {
                //当前长度
                val len = result.result.length
                if (len==0) return@observe
                val editText = subsectionEditTexts[focusedIndex]
                //view的目标长度
                var targetLen = subsectionMaxLengths!![focusedIndex]
                //最终的显示在视图上的数据
                var targetStr = result.result
                padCount = targetLen
                var padDirection = result.searchType
                // For searchType 1, a result shorter than the limit is padded with "啦" at the
                // front; for searchType 0, it is padded at the end. Example with limit 5 and
                // result "春风": type 1 gives "啦啦啦春风", and type 0 gives "春风啦啦啦". A longer result
                // keeps its last limit characters in both cases: "一二三四五六七" becomes "三四五六七". Other
                // types set the result unchanged.
                when (padDirection) {
                    // 在前面补“啦”
                    1 -> {
                        if (result.result.length > targetLen) {
                            padCount = 0
                            targetStr = result.result.substring(result.result.length - targetLen)
                        } else if (result.result.length < targetLen && targetLen != Int.MAX_VALUE) {
                            padCount = targetLen - result.result.length
                            repeat(targetLen - result.result.length) {
                                targetStr = "啦" + targetStr
                            }
                        }
                    }
                    // 在后面补“啦”
                    0 -> {
                        if (result.result.length > targetLen) {
                            targetStr = result.result.substring(result.result.length - targetLen)
                        } else if (result.result.length < targetLen && targetLen != Int.MAX_VALUE) {
                            repeat(targetLen - result.result.length) {
                                targetStr += "啦"
                            }
                        }
                    }
                }
                // setText passes through the filtering watcher, so the text shown is still limited
                // to allowed characters and to the row's limit.
                editText.setText(targetStr)
            }
        }
    }

    override fun onLazyLoad() {
    }

    override fun updateVisibility(visible: Boolean) {
        super.updateVisibility(visible)
        // Becoming visible again puts focus back on the last focused row.
        if (visible) {
            if (focusedIndex != -1 && subsectionEditTexts.size > focusedIndex) {
                subsectionEditTexts[focusedIndex].requestFocus()
            }
            StatusBarUtils.setLightStatusBar(activity, isLightStatusBar())
        }
    }

    override fun onPause() {
        super.onPause()
        // Passing null removes every pending callback and message, including the shake tip
        // runnable.
        mainHandler.removeCallbacksAndMessages(null)
        keyboardHeightProvider.close()
        keyboardClosed = true
    }

    override fun onResume() {
        super.onResume()
        if (keyboardClosed) {
            keyboardClosed = false
            // The observer is set again before restarting, to pair with the close in onPause.
            keyboardHeightProvider.setKeyboardHeightObserver { height, orientation ->
                onKeyboardHeightChanged(height, orientation)
            }
            keyboardHeightProvider.start()
        }
    }

    override fun onDestroyView() {
        // Unregisters the shake sensor before the view is torn down.
        musicalToneHelper?.unregisterSensor()
        super.onDestroyView()
    }

    private fun isLightStatusBar(): Boolean = false

    private fun onAiButtonClick(view: View) {
        if (FastClickUtil.isFastClick(view)) {
            return
        }
        // Writes the current text back under the same key initArguments reads, so the screen can
        // be rebuilt from the edited lyric.
        arguments?.putString("LYRIC_CONTENT", getLyricContent())
        val bundle = Bundle()
        //如果聚焦的项有效则传
        if (focusedIndex != -1) {
            bundle.putString(
                "LYRIC_SUBSECTION_CONTENT",
                lyricEdits[focusedIndex].content
            )
        }
        findNavController().navigateSafely(R.id.action_lyric_search, bundle)

        BiDataReportUtil.biDataReportTrace(BiData.clickAiToExtractTheWordPageAi)
    }

    private fun onBackClick(view: View) {
        if (FastClickUtil.isFastClick(view)) {
            return
        }
        findNavController().navigateUp()
    }

    private fun onConfirmClick(view: View) {
        if (FastClickUtil.isFastClick(view)) {
            return
        }
        // Publishes the joined lyric to the shared view model before leaving the screen.
        lyricViewModel.setLyricContent(getLyricContent())
        findNavController().navigateUp()

        BiDataReportUtil.biDataReportTrace(BiData.clickTheAiToExtractTheWordPageCompletionButton)
    }

    private fun onKeyboardHeightChanged(
        height: Int, orientation: Int
    ) {
        // Landscape reports are ignored entirely, including a report of a closed keyboard.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) return

        // Only an open keyboard with a new height is saved; a height of 0 (keyboard closed) keeps
        // the stored value.
        if (height > 0) {
            if (height != keyboardHeight) {
                CommonSettingPrefs.getInstance().setDefaultKeyboardHeight(height)
            }
            keyboardHeight = height
        }

        getBinding()?.let { binding ->
            binding.isSoftInputShowing = height > 0
            // The spacer takes the keyboard height, so content above the keyboard stays visible;
            // it collapses to 0 when the keyboard closes.
            binding.viewSpace.layoutParams.apply {
                this.height = height
                binding.viewSpace.layoutParams = this
            }
        }
    }

    /**
     * Every subsection is followed by "\n", including the last one. Contents "a" and "b" give
     * "a\nb\n", which splits back into three elements, the last one empty.
     */
    private fun getLyricContent(): String {
        val lyricBuilder = StringBuilder()
        lyricEdits.forEach {
            lyricBuilder.append(it.content).append("\n")
        }
        return lyricBuilder.toString()
    }

    /**
     * 计算当前所有输入内容的字符数（不包括换行符）
     */
    private fun countContentChars(): Int {
        // Adds up content lengths with no separators, so "春风" and "花" count as 3.
        return lyricEdits.fold(StringBuilder()) { builder, lyricEdit ->
            builder.append(lyricEdit.content)
        }.length
    }

    private fun runShakeTip() {
        showShakeTipDialog()
    }

    private fun showShakeTipDialog() {
        // The dialog is built once and reused.
        if (shakeTipDialog == null) {
            shakeTipDialog = CustomSingleButtonDialog.Builder(requireContext()).setIcon(
                R.drawable.icon_shake_shake
            ).setContent(R.string.lyric_shake_tips).setButtonText(R.string.ok).build()
        }
        // The exposure is reported only when the dialog is not already showing, but the shown flag
        // is saved on every call.
        if (shakeTipDialog?.isShowing != true) {
            shakeTipDialog?.show()
            BiDataReportUtil.biDataReportTrace(
                BiData.lyricsShakeGuidedExposure,
                mapOf("svar1" to countContentChars())
            )
        }
        AppPrefsBase.putSharedBoolean("KEY_HAS_SHOWN_SHAKE_FOR_LYRIC", true)
    }

    private fun showShakePopup() {
        // The popup and its listeners are created only once. After that, each call only shows it
        // again.
        if (shakePopup == null) {
            shakePopup = activity?.let { CloseEditDialog(it) }
            shakePopup?.titleView?.setText(R.string.edit_shake)
            shakePopup?.exitButton?.setText(R.string.lyric_shake_fill_lyric)
            shakePopup?.setListener(object : CloseEditDialog.OnCloseEditDialogClickListener {
                override fun onCancelEdit() {
                    shakePopup?.dismiss()
                    BiDataReportUtil.biDataReportTrace(
                        BiData.clickTheLyricsEditPageToCancelTheButton,
                        mapOf("svar1" to countContentChars())
                    )
                }

                override fun onExitEdit() {
                    shakePopup?.dismiss()
                    BiDataReportUtil.biDataReportTrace(
                        BiData.clickTheLyricsEditPageOneButtonToExtractTheWordButton,
                        mapOf("svar1" to countContentChars())
                    )

                    // 遍历测试数据，并取出目标字符串
                    if (lrcMocks != null) {
                        // Picks one mock at random and gathers its non-blank Chinese characters in
                        // order. When lrcMocks is null, shakeCharacters keeps the characters from
                        // the previous fill.
                        var lrcMock = lrcMocks!![Random().nextInt(lrcMocks!!.size)]
                        val lrcContents = lrcMock.clean_text.split("\n")

                        shakeCharacters.clear()
                        lrcContents.forEach { line ->
                            line.forEach {
                                if (it.toString().trim().isNotEmpty() && StringUtils.isChinese(it.toString().trim())) {
                                    shakeCharacters.add(it.toString())
                                }
                            }
                        }
                    }

                    // start is shared across subsections, so characters flow from one row into the
                    // next. Example with limits [3,3] and characters ABCD: row 0 gets "ABC" and
                    // row 1 gets "D啦啦".
                    var start = 0
                    subsectionEditTexts.forEachIndexed { index, _ ->
                        val lyricEdit = lyricEdits[index]
                        // 创建 StringBuilder 用于实时更新 lyricEdit
                        val contentBuilder = StringBuilder()

                        val targetLength = subsectionMaxLengths!![index]
                        while (contentBuilder.length < targetLength && start < shakeCharacters.size) {
                            contentBuilder.append(shakeCharacters[start])
                            start++
                        }

                        //如果摇一摇拿到的字符串无法填充满整个字符串，则需要用“啦”来填充一下
                        if (targetLength != Int.MAX_VALUE && contentBuilder.length < subsectionMaxLengths!![index]) {
                            val supplementalLength =
                                subsectionMaxLengths!![index] - contentBuilder.length
                            repeat(supplementalLength) {
                                contentBuilder.append("啦")
                            }
                        }

                        subsectionContents[index] = contentBuilder.toString()
                        lyricEdit.content = contentBuilder.toString()

                        // As in initRootView, a default lyric goes to the hint and any other text
                        // is set into the row, where the filtering watcher applies.
                        if (lyricEdit.isDefaultLyric()) {
                            subsectionEditTexts[index].hint = lyricEdit.content
                        } else {
                            subsectionEditTexts[index].setText(lyricEdit.content)
                        }
                    }
                }
            })
            // Shake detection resumes only when the popup is dismissed, and it is turned off below
            // while the popup is open.
            shakePopup?.setOnDismissListener {
                musicalToneHelper?.registerSensor()
            }
        }
        // When the popup was not created because activity is null, isShowing is null and nothing
        // is shown.
        if (shakePopup?.isShowing == false) {
            BiDataReportUtil.biDataReportTrace(
                BiData.shakeAButtonToMakeAWordPopupWindowExposure,
                mapOf("svar1" to countContentChars())
            )
            shakePopup?.show()
            //屏蔽摇一摇
            musicalToneHelper?.unregisterSensor()
            //关闭“摇一摇”提示弹窗
            shakeTipDialog?.dismiss()
        }
    }
}
