/*
 * Activation dialog whose look depends on a mode constant: normal, activation or success.
 * setupViews copies the constructor's mode and code into currentMode and currentCode. applyMode
 * then sets the lock icon, header alpha, texts and code-view width for that mode. The action
 * button hands the current mode, the code and the dialog itself to the listener, which decides on
 * dismissal or any next step.
 */
package com.zaltatro.composesinger.ui.create

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import com.zaltatro.composesinger.R
import com.zaltatro.composesinger.databinding.DialogActivationYcyBinding
import com.zaltatro.composesinger.flutter.datareport.BiData
import com.zaltatro.composesinger.flutter.datareport.BiDataReportUtil
import com.zaltatro.composesinger.widgets.dialog.BaseDialog

class ActivationYcyDialog(
    context: Context,
    private val mode: Int,
    private val activationCode: String
) : BaseDialog(context, R.style.CustomBaseDialog) {

    private var binding: DialogActivationYcyBinding? = null
    private var listener: OnActivationYcyDialogListener? = null

    /**
     * The button reports these values; only setupViews assigns them, from the constructor
     * arguments.
     */
    private var currentCode: String = ""
    private var currentMode: Int = Companion.MODE_NORMAL

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.dialog_activation_ycy, null, false)
        // Views are configured on the freshly inflated binding before it becomes the content view.
        setupViews()
        binding?.root?.let { setContentView(it) }
    }

    private fun setupViews() {
        currentCode = activationCode
        currentMode = mode
        if (mode == Companion.MODE_SUCCESS) {
            // Success mode is not dismissed by touches outside the dialog.
            setCanceledOnTouchOutside(false)
        }
        applyMode(mode, activationCode)
        binding?.tvActivation?.setOnClickListener {
            if (currentMode == Companion.MODE_ACTIVATION) {
                // Only activation mode reports the id_65 trace; the listener is called in every
                // mode.
                BiDataReportUtil.biDataReportTrace(BiData.id_65)
            }
            listener?.onActivated(currentMode, currentCode, this)
        }
    }

    private fun applyMode(mode: Int, activationCode: String) {
        when (mode) {
            MODE_NORMAL -> {
                binding?.ivActivationLock?.setVisibility(View.VISIBLE)
                binding?.ivTopBg?.setAlpha(0.4f)
                binding?.tvActivation?.setText("好的")
                binding?.tvTitle?.setText("哎呀，激活码已失效重新\n找好友分享吧")
                // The detected code is shown inside the message; an empty code still shows empty
                // parentheses.
                binding?.tvActivationCode?.setText("检测到超越AI激活码($activationCode)")
                val layoutParams = binding?.tvActivationCode?.getLayoutParams()
                // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the code text sizes to its
                // content.
                layoutParams?.width = -2
                binding?.tvActivationCode?.setLayoutParams(layoutParams)
                // Normal mode empties the clipboard, so a later extractCode call finds no code in
                // it.
                ActivationDialogHelper.clearClipboard()
            }
            MODE_ACTIVATION -> {
                val layoutParams = binding?.tvActivationCode?.getLayoutParams()
                layoutParams?.width = -2
                binding?.tvActivationCode?.setLayoutParams(layoutParams)
                binding?.ivActivationLock?.setVisibility(View.GONE)
                binding?.ivTopBg?.setAlpha(1.0f)
                binding?.tvActivation?.setText("立即激活")
                binding?.tvTitle?.setText("激活超越AI\n“你来创作，她来唱”")
                binding?.tvActivationCode?.setText("检测到超越AI激活码($activationCode)")
            }
            MODE_SUCCESS -> {
                val layoutParams = binding?.tvActivationCode?.getLayoutParams()
                // Width 0 replaces the wrap-content width used by the other modes and leaves the
                // size to the layout's own rules.
                layoutParams?.width = 0
                binding?.ivTopBg?.setAlpha(1.0f)
                binding?.ivActivationLock?.setVisibility(View.GONE)
                binding?.tvActivationCode?.setLayoutParams(layoutParams)
                binding?.tvActivationCode?.setText("音乐盲盒/魔性改词/硬核原创等你畅玩")
                binding?.tvTitle?.setText("超越AI激活成功")
                binding?.ivActivationSuccessLeft?.setVisibility(View.VISIBLE)
                binding?.ivActivationSuccessRight?.setVisibility(View.VISIBLE)
                binding?.tvActivation?.setText("开始体验")
            }
        }
    }

    fun setListener(listener: OnActivationYcyDialogListener) {
        this.listener = listener
    }

    interface OnActivationYcyDialogListener {
        fun onActivated(
            mode: Int,
            activationCode: String,
            dialog: ActivationYcyDialog
        )
    }

    companion object {
        /**
         * Any other mode value leaves the views as the layout defines them, but that value is
         * still passed to the listener.
         */
        const val MODE_NORMAL = 1
        const val MODE_ACTIVATION = 2
        const val MODE_SUCCESS = 3
    }
}
