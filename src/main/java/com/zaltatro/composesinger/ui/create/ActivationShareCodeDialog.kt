/*
 * Full-width dialog that lists the activation codes passed in at construction, with a tip that
 * shows how many there are. onCreate inflates the layout and then wires the list. Tapping a row
 * reports a trace tagged with the singer config name. It then either shows a toast for a used code
 * or passes the row and code to the listener. setSingerConfig and setListener only store
 * references that are read at tap time.
 */
package com.zaltatro.composesinger.ui.create

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltatro.composesinger.R
import com.zaltatro.composesinger.base.BaseDialog2
import com.zaltatro.composesinger.databinding.DialogActivationShareCodeListBinding
import com.zaltatro.composesinger.flutter.datareport.BiData
import com.zaltatro.composesinger.flutter.datareport.BiDataReportUtil
import com.zaltatro.composesinger.utils.ResourceUtils
import com.zaltatro.composesinger.vo.ActivationCodeList
import com.zaltatro.composesinger.vo.SingerConfigEntity
import com.zaltatro.composesinger.widgets.CustomToast

@SuppressLint("NotifyDataSetChanged")
class ActivationShareCodeDialog(
    context: Context, 
    private val activationCodes: List<ActivationCodeList.ActivationCode?>
) : BaseDialog2(context, R.style.AppCompat_Dialog_FullWidth) {

    /**
     * Null until onCreate inflates the layout; every view access goes through it with safe calls.
     */
    private var binding: DialogActivationShareCodeListBinding? = null
    private var listener: OnActivationYcyShareCodeDialogListener? = null
    private val adapter = ActivationCodeAdapter()
    private var singerConfig: SingerConfigEntity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.dialog_activation_share_code_list, null, false)
        window?.setNavigationBarColor(ResourceUtils.getColor(R.color.color_1F1E2F))
        binding?.root?.let { setContentView(it) }
        setupList()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setupList() {
        binding?.rvList?.layoutManager = LinearLayoutManager(context)
        binding?.rvList?.adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            BiDataReportUtil.biDataReportTrace(BiData.id_66, mapOf(
                "svar1" to (singerConfig?.name ?: "")
            ))
            // The row is cast to a non-null code, so the list must not hold null entries even
            // though the constructor type allows them.
            val activationCode = adapter.data[position] as ActivationCodeList.ActivationCode
            // isUsed equal to 1 marks a spent code; any other value counts as selectable.
            if (activationCode.isUsed == 1) {
                CustomToast.customToast(context, "该激活码已被使用", 0)
            } else {
                listener?.onCodeSelected(position, activationCode)
            }
        }
        setCodes(activationCodes)
    }

    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    fun setCodes(list: List<ActivationCodeList.ActivationCode?>) {
        // Before onCreate the binding is null, so only the adapter data changes and the tip is not
        // set.
        adapter.setNewInstance(list as MutableList<ActivationCodeList.ActivationCode>)
        binding?.tvTips?.setText("获得" + list.size + "个激活码，快分享给好友吧")
        adapter.notifyDataSetChanged()
    }

    fun setListener(listener: OnActivationYcyShareCodeDialogListener) {
        this.listener = listener
    }

    fun setSingerConfig(singerConfig: SingerConfigEntity) {
        this.singerConfig = singerConfig
    }

    interface OnActivationYcyShareCodeDialogListener {
        fun onCodeSelected(position: Int, code: ActivationCodeList.ActivationCode?)
    }
}
