package com.landarix.hnxy.ui.user.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.landarix.hnxy.R
import com.landarix.hnxy.data.model.Address
import com.landarix.hnxy.databinding.ItemAddressBinding

/**
 * 收货地址列表适配器
 */
class AddressAdapter(datas: MutableList<Address>) : BaseQuickAdapter<Address, BaseDataBindingHolder<ItemAddressBinding>>(R.layout.item_address, datas) {

    /**
     * -1 means no default row has been bound yet.
     */
    private var defaultPosition = -1

    override fun convert(holder: BaseDataBindingHolder<ItemAddressBinding>, item: Address) {
        holder.dataBinding?.run {
            // The first character of the name is used as an initial. A null userName leaves this
            // text null.
            tvLastName.text = item.userName?.substring(0, 1)
            tvName.text = "${item.userName} ${item.phoneNumber}"
            tvAddress.text = "${item.area}${item.detaileAddress}"
            if (item.isDefault) {
                // Recorded only when a default row is bound, so a default item that was never
                // displayed leaves this at -1.
                defaultPosition = holder.layoutPosition
                ivDefault.setImageResource(R.drawable.ic_address_checked)
            } else {
                ivDefault.setImageResource(R.drawable.ic_address_check)
            }
        }
    }

    /**
     * 设置默认地址
     * @param position Int
     */
    fun setDefaultAddress(position: Int) {
        // The old default is cleared first so that at most one item is flagged, found in the data
        // when its row was never bound. The new position is recorded again when convert rebinds it.
        if (defaultPosition == -1) defaultPosition = data.indexOfFirst { it.isDefault }
        if (defaultPosition > -1) {
            data[defaultPosition].isDefault = false
            notifyItemChanged(defaultPosition)
            defaultPosition = -1
        }
        data[position].isDefault = true
        notifyItemChanged(position)
    }
}
