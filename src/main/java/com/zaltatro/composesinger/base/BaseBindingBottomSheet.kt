/*
 * Provides a base for data-bound bottom sheet dialogs. onCreateView inflates the subclass layout,
 * then calls its hooks in a fixed order: arguments, views, root view, data, listeners and
 * observers. onStart runs after the view exists; it restyles the sheet container, sizes it from
 * getPeekHeight and forces it expanded. A lazily built loading dialog, a toast helper and a
 * dismiss listener share the fragment's context.
 */
package com.zaltatro.composesinger.base

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zaltatro.composesinger.R
import com.zaltatro.composesinger.databinding.LayoutLoadingBinding
import com.zaltatro.composesinger.utils.ResourceUtils
import com.zaltatro.composesinger.widgets.CustomToast

abstract class BaseBindingBottomSheet<T : ViewDataBinding> : BottomSheetDialogFragment() {

    private var loadingDialog:AlertDialog?=null
    private var loadingAnimation: AnimationDrawable ?= null

    @JvmField var binding: T? = null
    fun getBinding(): T? {
        return binding
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.AppCompat_Dialog_FullWidth)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is assigned before any hook runs, so each hook below can use it.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        initArguments(arguments)
        initViews()
        initRootView(binding!!.root, savedInstanceState)
        initData()
        initListeners()
        observeData()
        return binding!!.root
    }

    protected abstract fun getLayoutId(): Int
    protected abstract fun initArguments(arguments: Bundle?)
    protected abstract fun initViews()
    protected abstract fun initRootView(rootView: View, savedInstanceState: Bundle?)
    protected abstract fun initData()
    protected abstract fun initListeners()
    protected abstract fun observeData()

    override fun onStart() {
        super.onStart()

        dialog?.let { dialog ->

            // 去掉底部弹窗容器的默认背景
            dialog.window?.run {
                val bg = findViewById<View>(R.id.design_bottom_sheet)
                bg?.setBackgroundColor(Color.TRANSPARENT)
            }

            dialog.findViewById<View>(R.id.design_bottom_sheet).let {
                // A non-zero value is used both as the container height and as the collapsed peek
                // height, e.g. 600 sets both to 600 px; 0 leaves both untouched.
                val peekHeight = getPeekHeight()

                // 高度为 0 时保持原有高度
                val layoutParams = it.layoutParams
                if (peekHeight != 0) {
                    layoutParams.height = peekHeight
                }
                it.layoutParams = layoutParams
                BottomSheetBehavior.from(it).let { b ->

                    if (peekHeight != 0)
                        b.peekHeight = peekHeight
                    // The sheet is forced open on each start, so a sheet returning from the
                    // background also reopens expanded rather than at its peek height.
                    b.state = BottomSheetBehavior.STATE_EXPANDED

                    // 初始设置弹窗是否可隐藏
                    b.isHideable = isSheetHideable
                }
            }

        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        BaseDialog2(context!!, theme)

    protected abstract fun getPeekHeight(): Int

    /**
     * Read on each onStart, so an override whose result changes takes effect the next time the
     * dialog starts.
     */
    open val isSheetHideable: Boolean
        get() = true

    fun showToastRes(stringId: Int) = showToast(getString(stringId))

    fun showToast(
        text: String, textColor: String? =null,
        leftDrawable: Int = 0,
    ) {
        // Empty text is dropped, and so is any call while the fragment is not added, when it may
        // have no context.
        if (isAdded && !TextUtils.isEmpty(text)) {
            CustomToast.customToast(context, leftDrawable, textColor, text, 0)
        }
    }


    fun showLoading() {
        // The loading dialog and its animation are built once, on the first call that has a
        // context, and then reused; later calls just restart the animation and show the same
        // dialog.
        if(loadingDialog==null && context!=null){
            val binding = DataBindingUtil.inflate<LayoutLoadingBinding>(LayoutInflater.from(context), R.layout.layout_loading,null,false)

            loadingAnimation = binding.ivLoading.background as AnimationDrawable

            loadingDialog  = context?.let { AlertDialog.Builder(it,R.style.dialog_transparent).create() }
            loadingDialog?.setView(binding.root)
            // Back can cancel the loading dialog, but a touch outside it cannot.
            loadingDialog?.setCancelable(true)
            loadingDialog?.setCanceledOnTouchOutside(false)
        }
        loadingAnimation?.start()
        loadingDialog?.show()
    }

    fun hideLoading() {
        loadingAnimation?.stop()
        loadingDialog?.dismiss()
    }

    fun isLoadingShowing():Boolean{
        // Returns false before the first showLoading, since the dialog does not exist yet.
        return loadingDialog?.isShowing ?: false
    }

    private var dismissListener: DialogDismissListener ?= null
    fun setDismissListener(listener:DialogDismissListener){
        this.dismissListener = listener
    }

    /**
     * Only the last listener set is notified, and only after the base class has handled the
     * dismissal.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss(dialog)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding?.unbind()
    }

    protected fun setNavigationBarColor(color: Int) {
        dialog?.window?.navigationBarColor = ResourceUtils.getColor(color)
    }
}
