/*
 * Binds each ActivationCode to a data-binding row of BaseBindingAdapter; convert sets the code
 * text and the share button's label and enabled state.
 */
package com.zaltatro.composesinger.ui.create

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.zaltatro.composesinger.R
import com.zaltatro.composesinger.base.BaseBindingAdapter
import com.zaltatro.composesinger.databinding.ItemActivationCodeBinding
import com.zaltatro.composesinger.vo.ActivationCodeList

/**
 * Rows of the share-code list: the code, and whether it can still be shared (is_used 1 = used).
 */
class ActivationCodeAdapter :
    BaseBindingAdapter<ActivationCodeList.ActivationCode, ItemActivationCodeBinding>(R.layout.item_activation_code) {

    override fun convert(
        holder: BaseDataBindingHolder<ItemActivationCodeBinding>,
        item: ActivationCodeList.ActivationCode
    ) {
        // dataBinding can be null, and then the row is left unbound.
        holder.dataBinding?.run {
            tvActivation.text = item.code
            // Any isUsed other than 1, such as 0 or 2, shows the share label and leaves the button
            // enabled.
            tvActivationShare.text = if (item.isUsed == 1) "已使用" else "分享"
            tvActivationShare.isEnabled = item.isUsed != 1
        }
    }
}
