/*
 * Highlights the coupon whose id equals the stored selected id with the yellow background; every
 * other row gets white.
 */
package com.landarix.hnxy.ui.user.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.landarix.hnxy.R
import com.landarix.hnxy.data.model.Coupon
import com.landarix.hnxy.databinding.ItemCouponSelectBinding

class CouponSelectAdapter : BaseQuickAdapter<Coupon, BaseDataBindingHolder<ItemCouponSelectBinding>>(R.layout.item_coupon_select) {

    /**
     * Starts empty. setSelectedId stores the id but does not refresh rows, so the highlight
     * changes only when rows are bound again.
     */
    private var selectedId: String = ""

    fun setSelectedId(id: String) {
        selectedId = id
    }

    override fun convert(holder: BaseDataBindingHolder<ItemCouponSelectBinding>, item: Coupon) {
        holder.dataBinding?.run {
            this.item = item
            if (item.id == selectedId) {
                llItem.setBackgroundResource(R.drawable.set_of_yellow_backgroud)
            } else {
                llItem.setBackgroundResource(R.drawable.set_of_white_backgroud)
            }
        }
    }
}
