/*
 * Shows payment methods as a single-choice list. selectedPosition starts at 0, so the first row is
 * checked before any tap. A tap stores the row's position and redraws every row so only that row
 * shows the selected icon. getSelectedItem returns the chosen PayType.
 */
package com.landarix.hnxy.ui.store.adapter

import android.view.View
import com.landarix.hnxy.databinding.ItemPayTypeBinding
import com.landarix.hnxy.util.click.ClickDebouncer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.landarix.hnxy.R
import com.landarix.hnxy.data.model.PayType

/**
 * 商城支付方式列表
 */
class PayTypeAdapter(datas: MutableList<PayType>) :
    BaseQuickAdapter<PayType, BaseDataBindingHolder<ItemPayTypeBinding>>(R.layout.item_pay_type, datas),
    View.OnClickListener {
    var selectedPosition=0
    override fun convert(holder: BaseDataBindingHolder<ItemPayTypeBinding>, item: PayType) {
        val binding = holder.dataBinding
        binding?.tvItemName?.text = item.paymentName

        // Only payType 11 and 12 have icons; any other value clears the image so a recycled holder
        // does not show a stale icon.
        if (item.payType==11){
            binding?.ivIcon?.setImageResource(R.drawable.icon_pay_wx)
        }else if (item.payType==12){
            binding?.ivIcon?.setImageResource(R.drawable.icon_pay_ali)
        }else{
            binding?.ivIcon?.setImageDrawable(null)
        }

        if (holder.layoutPosition == selectedPosition) {
            binding?.ivCheck?.setImageResource(R.drawable.icon_address_selected)
        }else{
            binding?.ivCheck?.setImageResource(R.drawable.icon_address_select)
        }
        // The root's tag holds the layout position; handleClick reads it back as an Int to become
        // the new selection.
        binding?.root?.tag = holder.layoutPosition
        binding?.root?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // 点击新的 view 立即响应，同一 view 的重复点击由 ClickDebouncer 限流
        val debouncer = ClickDebouncer.getInstance()
        if (v != null && debouncer.lastView !== v) {
            handleClick(v)
            debouncer.lastView = v
            debouncer.lastClickTime = System.currentTimeMillis()
            return
        }
        if (debouncer.isClickAllowed(500)) {
            handleClick(v)
        }
    }

    private fun handleClick(v: View?) {
        this.selectedPosition = v?.tag as Int
        // All rows are rebound, so the previously checked row switches back to the unselected
        // icon.
        notifyDataSetChanged()
    }

    /**
     * Reads data at selectedPosition, so the list must contain an item at that index.
     */
    fun getSelectedItem(): PayType {
        return data[selectedPosition]
    }
}
