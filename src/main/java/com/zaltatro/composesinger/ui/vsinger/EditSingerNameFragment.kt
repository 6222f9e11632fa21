/*
 * Lets the user edit a virtual singer's name and save it. The starting name comes from the
 * SINGER_NAME argument, and the keyboard opens 200 ms after the view is set up. Two text watchers
 * work on the field: the first strips characters that are not allowed and cuts the text to 6
 * characters, and the second turns the toolbar's save item on only while the field is not empty.
 * Saving calls VirtualSingerViewModel. When the result is SUCCESS, the name is written to the user
 * info and to the activity-scoped shared view model, and the screen navigates back.
 */
package com.zaltatro.composesinger.ui.vsinger

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.zaltatro.composesinger.R
import com.zaltatro.composesinger.base.BaseFragment
import com.zaltatro.composesinger.databinding.FragmentEditSingerNameBinding
import com.zaltatro.composesinger.flutter.channel.updateUserInfo
import com.zaltatro.composesinger.flutter.channel.userInfo
import com.zaltatro.composesinger.flutter.datareport.BiData
import com.zaltatro.composesinger.flutter.datareport.BiDataReportUtil
import com.zaltatro.composesinger.ui.lyric.TextViewCursorStyler
import com.zaltatro.composesinger.utils.FastClickUtil
import com.zaltatro.composesinger.utils.InputVerifyUtil
import com.zaltatro.composesinger.utils.SystemUtil
import com.zaltatro.composesinger.viewmodel.VirtualSingerSharedViewModel
import com.zaltatro.composesinger.viewmodel.VirtualSingerViewModel
import com.zaltatro.composesinger.vo.Status
import com.zaltatro.composesinger.widgets.ClearEditText
import java.util.Timer
import java.util.TimerTask

class EditSingerNameFragment : BaseFragment<FragmentEditSingerNameBinding>() {
    /**
     * Scoped to the activity, so a name set here can still be read by other fragments after this
     * one is left.
     */
    private lateinit var sharedViewModel: VirtualSingerSharedViewModel
    private lateinit var virtualSingerViewModel: VirtualSingerViewModel

    override fun getLayoutId(): Int = R.layout.fragment_edit_singer_name

    /**
     * Holds the argument value at first and is replaced by the submitted text on save; the SUCCESS
     * handler writes this value into the user info.
     */
    private var singerName: String? = null

    override fun initArguments(bundle: Bundle?) {
        // A missing bundle or key leaves the name null, which keeps the save item disabled.
        singerName = bundle?.getString(SINGER_NAME)
    }

    override fun initViews() {
        sharedViewModel = ViewModelProvider(requireActivity()).get(VirtualSingerSharedViewModel::class.java)
        virtualSingerViewModel = ViewModelProvider(this).get(VirtualSingerViewModel::class.java)
    }

    override fun initRootView(view: View, bundle: Bundle?) {
        applyContentPadding()
        setNavigationBarColor(R.color.color_white)
        binding?.let {
            it.toolbar.setRightItemEnable(singerName != null && singerName!!.isNotEmpty())
            it.etSingerName.requestFocus()
            TextViewCursorStyler.applyCursorDrawable(it.etSingerName)
            // The filtering watcher is added before the toolbar watcher. Its setText call runs
            // every watcher again on the new text, so the toolbar sees the already filtered value.
            it.etSingerName.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (s != null) {
                        val stringBuilder = StringBuilder()
                        for (i in 0 until s.length) {
                            // s.length does not change inside the loop, so any text over 6
                            // characters is cut to the first 6 on the first pass without a
                            // per-character check; for example 8 typed characters become the first
                            // 6.
                            if (s.length > 6) {
                                showToast(R.string.apply_virtual_singer_name_length_out_of_limit)
                                stringBuilder.append(
                                    it.etSingerName.text.subSequence(
                                        0, 6
                                    )
                                )
                                break
                            }

                            // Each character is checked on its own, and any character that
                            // matchesUserName rejects is dropped.
                            if (InputVerifyUtil.matchesUserName(s[i].toString())) {
                                stringBuilder.append(s[i])
                            }
                        }

                        // The text is rewritten only when filtering changed it. The re-entered
                        // call then sees text that already passes and leaves it alone, which stops
                        // the recursion. Cut text is filtered on that second pass: 8 characters
                        // become the first 6, and those 6 are then checked one by one.
                        if (stringBuilder.toString() != s.toString()) {
                            it.etSingerName.setText(stringBuilder.toString())
                            // Moves the cursor to the end after a rewrite, or to 0 when the text
                            // is null.
                            it.etSingerName.setSelection(it.etSingerName.text?.length ?: 0)
                        }
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })
            it.etSingerName.addTextChangedListener(
                ToolbarTextWatcher(
                    it,
                    it.etSingerName
                )
            )
            // The starting name goes through both watchers, so a stored name longer than 6
            // characters or holding rejected characters is cut, and the toast is shown before the
            // user types anything.
            it.etSingerName.setText(singerName ?: "")
            Timer().schedule(ShowKeyboardTask(it.etSingerName), 200)
        }
    }

    /**
     * Reads the field's current text instead of the changed sequence, so it always sees what the
     * field holds after filtering.
     */
    class ToolbarTextWatcher(
        private val binding: FragmentEditSingerNameBinding,
        private val editText: ClearEditText
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            binding.toolbar.setRightItemEnable(editText.text != null && editText.text.toString().isNotEmpty())
        }

    }

    override fun initData() {
        binding?.toolbar?.setOnLeftItemClick {
            // Repeated taps within the fast-click window are ignored.
            if (FastClickUtil.isFastClick(it)) {
                return@setOnLeftItemClick
            }
            findNavController().navigateUp()
        }
        binding?.toolbar?.setOnRightItemClick {
            if (FastClickUtil.isFastClick(it)) {
                return@setOnRightItemClick
            }
            BiDataReportUtil.biDataReportTrace(BiData.id_25)
            // The text is passed on as typed, with no whitespace trimming; a null binding or null
            // text skips the save entirely.
            val trim = binding?.etSingerName?.text?.toString()
            if (trim != null) {
                // Stored before the request so that the SUCCESS branch writes the submitted name
                // and not the one the screen opened with.
                singerName = trim
                virtualSingerViewModel.saveSingerName(trim)
            }
        }
    }

    override fun onLazyLoad() {
    }

    override fun initListeners() {
        virtualSingerViewModel.saveNameResult.observe(viewLifecycleOwner, Observer {
            when (it.status) {
                Status.LOADING -> {
                    showLoading(false)
                }
                Status.ERROR -> {
                    hideLoading()
                    // A null error message shows an empty toast.
                    showToast(it.message ?: "")
                }
                Status.SUCCESS -> {
                    hideLoading()
                    // A null name skips the user-info and shared-model updates, but the screen
                    // still navigates back.
                    singerName?.let { name ->
                        //虚拟歌手编辑此名字
                        userInfo?.nickname = name
                        updateUserInfo(userInfo)
                        sharedViewModel.setSingerName(name)
                    }
                    findNavController().navigateUp()
                }
            }
        })
    }

    /**
     * Runs on the Timer's own thread once the delay scheduled in initRootView has passed.
     */
    class ShowKeyboardTask(private val editText: ClearEditText) : TimerTask() {
        override fun run() {
            SystemUtil.showSoftInput(editText)
        }
    }

    companion object {
        const val SINGER_NAME = "SINGER_NAME"
    }
}
