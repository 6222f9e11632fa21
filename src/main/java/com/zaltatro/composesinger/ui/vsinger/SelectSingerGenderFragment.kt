/*
 * A screen where the user picks female (0) or male (1) before moving on to the virtual singer
 * application screen. The choice lives in an ObservableInt that is shared with the data-binding
 * layout. A callback registered in initListeners redraws both choice views and recomputes the
 * submit flag whenever that value changes. When the arguments carry an ApplyVirtualSingerMessage,
 * initRootView copies its gender and navigates forward at once, passing the message along. Toolbar
 * and submit clicks are throttled through FastClickUtil and send trace events.
 */
package com.zaltatro.composesinger.ui.vsinger

import android.os.Bundle
import android.view.View
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableInt
import com.zaltatro.composesinger.R
import com.zaltatro.composesinger.base.BaseFragment
import com.zaltatro.composesinger.databinding.FragmentSelectSingerGenderBinding
import com.zaltatro.composesinger.flutter.datareport.BiData
import com.zaltatro.composesinger.flutter.datareport.BiDataReportUtil
import com.zaltatro.composesinger.ui.navigateSafely
import com.zaltatro.composesinger.utils.DisplayUtils
import com.zaltatro.composesinger.utils.FastClickUtil
import com.zaltatro.composesinger.vo.ApplyVirtualSingerMessage
import com.zaltatro.composesinger.widgets.CustomDialog
import com.zaltatro.composesinger.widgets.HomeImageDialog

class SelectSingerGenderFragment : BaseFragment<FragmentSelectSingerGenderBinding>() {

    /**
     * Built on the first right-toolbar click and reused after that.
     */
    private var confirmDialog: CustomDialog? = null
    // 0 = female, 1 = male, 2 = not selected
    private val gender = ObservableInt(2)
    /**
     * Bound to the layout and kept equal to "gender is not 2" by updateSubmitEnabled.
     */
    private val submitEnabled = ObservableBoolean(false)
    private var applyMessage: ApplyVirtualSingerMessage? = null
    /**
     * Stops the automatic forward jump from repeating if initRootView runs again for this
     * instance, for example when its view is rebuilt.
     */
    private var prefillHandled = false

    override fun initArguments(bundle: Bundle?) {
        // A null bundle or a missing "DATA" entry leaves this null, so no prefill or forward jump
        // happens.
        applyMessage = bundle?.getSerializable("DATA") as ApplyVirtualSingerMessage?
    }

    override fun getLayoutId(): Int = R.layout.fragment_select_singer_gender

    override fun initViews() {
    }

    override fun initRootView(view: View, savedInstanceState: Bundle?) {
        applyContentPadding()
        showTipsDialog()
        binding?.apply {
            // 设置性别选择状态
            updateGenderSelection(this@SelectSingerGenderFragment.gender.get())
            
            // The layout gets the same observable objects, so it reads the live selection rather
            // than a copy.
            this.setGender(this@SelectSingerGenderFragment.gender)
            this.setSubmitEnabled(this@SelectSingerGenderFragment.submitEnabled)
        }
        
        // 如果有预填充数据，自动设置并跳转
        applyMessage?.takeIf { !prefillHandled }?.let { message ->
            prefillHandled = true
            // 设置性别
            gender.set(message.gender)
            updateGenderSelection(message.gender)
            
            // 直接跳转到申请页面
            navigateToApply()
        }
    }

    override fun onLazyLoad() {
    }

    private fun showTipsDialog() {
        val imageDialog = HomeImageDialog(requireActivity())
        // Sizes scale a 325x584 design to the screen by multiplying before the integer division; a
        // 1080x2340 screen gives 325*1080/375 = 936 and 584*2340/812 = 1682 after truncation.
        imageDialog.setHomeImage(
            R.drawable.ic_singer_tips_dialog_bg,
            325 * DisplayUtils.getScreenWidth(requireContext()) / 375,
            584 * DisplayUtils.getScreenHeight(requireContext()) / 812
        )
        imageDialog.setBtnText(
            this.getString(R.string.craete_my_virtual_singer)
        )
        imageDialog.setOnBtnClick { _ ->
            imageDialog.dismiss()
        }
        imageDialog.setCanceledOnTouchOutside(true)
        imageDialog.show()
    }

    override fun initData() {
        binding?.apply {
            // 设置工具栏
            toolbar.setOnLeftItemClick {
                // A click judged too soon after the previous one is dropped.
                if (FastClickUtil.isFastClick(it)) return@setOnLeftItemClick
                BiDataReportUtil.biDataReportTrace(BiData.id_27)
                androidx.navigation.fragment.NavHostFragment.findNavController(this@SelectSingerGenderFragment).navigateUp()
            }

            toolbar.setOnRightItemClick {
                if (FastClickUtil.isFastClick(it)) return@setOnRightItemClick
                showDescriptionDialog()
            }

            // 设置性别选择事件
            layoutGenderFemale.container.setOnClickListener {
                // Setting the observable fires the callback from initListeners, which updates the
                // views and the submit flag.
                this@SelectSingerGenderFragment.gender.set(0)
            }
            layoutGenderMale.container.setOnClickListener {
                this@SelectSingerGenderFragment.gender.set(1)
            }

            // 设置提交按钮点击
            tvSubmit.setOnClickListener {
                if (FastClickUtil.isFastClick(it)) return@setOnClickListener
                BiDataReportUtil.biDataReportTrace(BiData.id_26)
                navigateToApply()
            }
        }
    }

    override fun initListeners() {
        gender.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                updateGenderSelection(gender.get())
            }
        })
    }

    private fun showDescriptionDialog() {
        // Reusing the dialog keeps one instance across repeated clicks.
        if (confirmDialog == null) {
            confirmDialog = CustomDialog.Builder(requireContext())
                .setTitle(R.string.apply_virtual_singer_description_title)
                .setContent(R.string.apply_virtual_singer_description_content)
                .setButtonRightText(R.string.i_know)
                .build()
        }
        confirmDialog?.show()
    }

    /**
     * Any value other than 0 or 1, including the unselected value 2, deselects both options.
     */
    private fun updateGenderSelection(selectedGender: Int) {
        binding?.apply {
            // 更新女生选择状态
            layoutGenderFemale.container.isSelected = selectedGender == 0
            layoutGenderFemale.ivGenderImg.setSelected( selectedGender == 0)

            // 更新男生选择状态
            layoutGenderMale.container.isSelected = selectedGender == 1
            layoutGenderMale.ivGenderImg.setSelected(selectedGender == 1)

        }
        updateSubmitEnabled()
    }

    private fun updateSubmitEnabled() {
        // Only the value 2 counts as unselected, so any other value enables submit.
        val hasGender = gender.get() != 2
        submitEnabled.set(hasGender)
    }

    private fun navigateToApply() {
        val args = Bundle().apply {
            // On the prefill path this value is the message's gender, because it was set just
            // before this call.
            putInt("SELECTED_GENDER", gender.get())
            applyMessage?.let {
                // The message is forwarded only when one arrived, so the next screen can tell a
                // fresh application from a prefilled one.
                putSerializable("DATA", it)
            }
        }
        androidx.navigation.fragment.NavHostFragment.findNavController(this@SelectSingerGenderFragment)
            .navigateSafely(R.id.action_apply_virtual_singer, args)
    }
}
