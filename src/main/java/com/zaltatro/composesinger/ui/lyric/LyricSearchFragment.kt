/*
 * Lets the user pick or type a keyword for a lyric section and shows matching results in two pages
 * inside the same screen. Keyword chips are filled either from the view model's suggestions or by
 * splitting the section text passed in the arguments into words. Typing Enter or tapping a chip
 * hides the chip list and shows the result pager. The chosen word goes to a view model shared with
 * the activity rather than being searched here. A two-option switch changes which result page is
 * visible.
 */
package com.zaltatro.composesinger.ui.lyric

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.android.flexbox.FlexboxLayoutManager
import com.zaltatro.composesinger.R
import com.zaltatro.composesinger.base.BaseFragment
import com.zaltatro.composesinger.base.BaseFragmentAdapter
import com.zaltatro.composesinger.databinding.FragmentLyricSearchBinding
import com.zaltatro.composesinger.flutter.datareport.BiData
import com.zaltatro.composesinger.flutter.datareport.BiDataReportUtil
import com.zaltatro.composesinger.utils.FastClickUtil
import com.zaltatro.composesinger.viewmodel.LyricEditViewModel
import com.zaltatro.composesinger.viewmodel.LyricSearchViewModel
import com.zaltatro.composesinger.vo.Status
import com.zaltatro.composesinger.widgets.HorizontalDividerItemDecoration
import com.zaltatro.composesinger.widgets.VerticalDividerItemDecoration
import com.zaltatro.composesinger.widgets.switchview.OnItemSelectedListener
import jackmego.com.jieba_android.JiebaSegmenter
import jackmego.com.jieba_android.RequestCallback
import java.util.Timer
import java.util.TimerTask
import java.util.regex.Pattern

class LyricSearchFragment : BaseFragment<FragmentLyricSearchBinding>() {

    /**
     * Section text from the "LYRIC_SUBSECTION_CONTENT" argument; it is null when there are no
     * arguments or no such key, and onLazyLoad then clears the suggestions.
     */
    private var lyricSubsectionContent: String? = null
    private var keyWordAdapter: KeyWordAdapter? = null
    private lateinit var lyricEditViewModel: LyricEditViewModel
    private lateinit var lyricSearchViewModel: LyricSearchViewModel
    private var pagerAdapter: BaseFragmentAdapter? = null

    override fun initArguments(bundle: Bundle?) {
        lyricSubsectionContent = bundle?.getString("LYRIC_SUBSECTION_CONTENT")
    }

    override fun getLayoutId() = R.layout.fragment_lyric_search

    override fun initViews() {
        // The edit view model is scoped to the activity, so values set here are shared with other
        // screens there; the search view model lives only as long as this fragment. activity!!
        // throws if the fragment is not attached.
        lyricEditViewModel = ViewModelProvider(activity!!).get(LyricEditViewModel::class.java)
        lyricSearchViewModel = ViewModelProvider(this).get(LyricSearchViewModel::class.java)
        keyWordAdapter = KeyWordAdapter()
    }

    override fun initRootView(view: View, savedInstanceState: Bundle?) {
        BiDataReportUtil.biDataReportTrace(BiData.searchPage)
        initArguments(arguments)
        binding?.etSearch?.requestFocus()
        // Show the soft keyboard shortly after the view is laid out
        Timer().schedule(object : TimerTask() {
            override fun run() {
                (context?.getSystemService(
                    Context.INPUT_METHOD_SERVICE
                ) as? InputMethodManager)?.showSoftInput(binding?.etSearch, 0)
            }

        }, 200)
        // FlexboxLayoutManager wraps the chips onto new lines. The two transparent dividers add
        // 10dp gaps between items in both directions, and showLastDivider adds one after the last
        // item too.
        binding?.rvKeyWord?.run {
            adapter = keyWordAdapter
            layoutManager = FlexboxLayoutManager(context)
            addItemDecoration(
                VerticalDividerItemDecoration.Builder(context)
                    .sizeResId(R.dimen.dp_10)
                    .colorResId(R.color.transparent)
                    .build()
            )
            addItemDecoration(
                HorizontalDividerItemDecoration.Builder(context)
                    .sizeResId(R.dimen.dp_10)
                    .colorResId(R.color.transparent)
                    .showLastDivider()
                    .build()
            )
        }
        setupResultPager()
    }

    override fun initData() {
        // Only a hardware-style Enter key-down starts a search. An IME action sends a null event,
        // so the listener returns false and leaves it to default handling.
        binding?.etSearch?.setOnEditorActionListener { _, _, event ->
            if (event != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                showSearchResult(binding?.etSearch?.text.toString())
                return@setOnEditorActionListener true
            }
            false
        }
        TextViewCursorStyler.applyCursorDrawable(binding?.etSearch)
        binding?.tvCancel?.setOnClickListener {
            if (FastClickUtil.isFastClick(it)) {
                return@setOnClickListener
            }
            // Before going back, an empty result with 1 is posted to the shared view model so the
            // previous screen can read it.
            lyricEditViewModel.setLyricFillResult("", 1)
            findNavController().navigateUp()
        }
        keyWordAdapter?.setOnItemClickListener { adapter, _, position ->
            val keyWord = adapter.getItem(position).toString()
            binding?.etSearch?.setText(keyWord)
            showSearchResult(keyWord)
        }
        binding?.switchAssociateRhyme?.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(position1: Int, position2: Int) {
                // The switch position is used directly as the pager page. Position 0 is
                // LyricSmartAssociateFragment and position 1 is RhymeAssistantFragment, following
                // the list order in setupResultPager.
                binding?.pagerSearchResult?.setCurrentItem(position1, true)
                if (position1 == 0) {
                    BiDataReportUtil.biDataReportTrace(BiData.clickAiExtractionPageIntelligentLenovo)
                } else if (position1 == 1) {
                    BiDataReportUtil.biDataReportTrace(BiData.clickAiToEmailTheWordPageRhymeAssistant)
                }
            }

            override fun onItemClick() {

            }
        })
    }

    override fun initListeners() {
        lyricSearchViewModel.suggestions.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.LOADING -> showLoading()
                Status.SUCCESS -> {
                    // Results are applied only while the loading indicator is still showing. A
                    // response that arrives after loading was hidden is ignored.
                    if (!isLoadingShowing()) {
                        return@observe
                    }
                    hideLoading()
                    keyWordAdapter?.setDiffNewData(it.data?.toMutableList())
                }
                Status.ERROR -> {
                    if (!isLoadingShowing()) {
                        return@observe
                    }
                    hideLoading()
                    showToast(it.message ?: "")
                }
                else -> Unit
            }
        }
    }

    override fun onLazyLoad() {
        // Suggestions are cleared when the text is null, empty, or made only of one or more
        // repeats of that single character, e.g. a three-character run of it. Any other text is
        // split into words on a background task.
        if (TextUtils.isEmpty(lyricSubsectionContent) || Pattern.compile("^啦+$")
                .matcher(lyricSubsectionContent).matches()
        ) {
            lyricSearchViewModel.clearSuggestions()
        } else {
            JiebaSegmenter.getJiebaSegmenterSingleton().getDividedStringAsync(
                lyricSubsectionContent, object : RequestCallback<ArrayList<String>> {
                    override fun onSuccess(result: ArrayList<String>?) {
                        // Segmented words go straight to the adapter without passing through the
                        // view model. A null result gives the adapter a null list.
                        keyWordAdapter?.setDiffNewData(result?.toMutableList())
                    }

                    override fun onError(error: String?) {
                        lyricSearchViewModel.clearSuggestions()
                    }

                })
        }

    }

    private fun setupResultPager() {
        pagerAdapter = BaseFragmentAdapter(
            this,
            listOf(LyricSmartAssociateFragment(), RhymeAssistantFragment())
        )
        binding?.pagerSearchResult?.adapter = pagerAdapter
        // Swiping is turned off, so the page changes only through the switch.
        binding?.pagerSearchResult?.isUserInputEnabled = false
    }

    /**
     * 展示搜索结果
     */
    private fun showSearchResult(searchWord: String?) {
        binding?.groupKeyWord?.visibility = View.GONE
        binding?.groupSearchResult?.visibility = View.VISIBLE
        // This step only hands the word to the activity-scoped view model; no query is started
        // from this fragment.
        lyricEditViewModel.setCurrentLyric(searchWord)
    }

    private fun isLightStatusBar() = false
}
