/*
 * Binds coupon rows in two styles chosen by queryType. A value of 1 gives the active style, with
 * the use button, dark text and the normal background tint. Any other value hides the use button,
 * greys the text, tints the background as used, and shows a status icon.
 */
package com.landarix.hnxy.ui.user.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.landarix.hnxy.R
import com.landarix.hnxy.data.model.Coupon
import com.landarix.hnxy.databinding.ItemCouponBinding
import me.hgj.jetpackmvvm.ext.view.visibleOrGone

/**
 * 优惠券列表适配器
 */
class CouponAdapter : BaseQuickAdapter<Coupon, BaseDataBindingHolder<ItemCouponBinding>>(R.layout.item_coupon) {

    override fun convert(holder: BaseDataBindingHolder<ItemCouponBinding>, item: Coupon) {
        holder.dataBinding?.run {
            this.item = item
            // Both branches set every styled view, so a recycled holder never keeps the other
            // branch's colours or visibility.
            if (item.queryType == 1) {
                tvUse.visibleOrGone(true)
                ivStatus.visibleOrGone(false)
                tvTitle.setTextColor(ContextCompat.getColor(context, R.color.text_main_333))
                tvExpire.setTextColor(ContextCompat.getColor(context, R.color.text_main_333))
                ivBg.setColorFilter(ContextCompat.getColor(context, R.color.coupon_normal))
            } else {
                tvUse.visibleOrGone(false)
                ivStatus.visibleOrGone(true)
                tvTitle.setTextColor(ContextCompat.getColor(context, R.color.text_main_999))
                tvExpire.setTextColor(ContextCompat.getColor(context, R.color.text_main_999))
                ivBg.setColorFilter(ContextCompat.getColor(context, R.color.coupon_used))
                // Within the greyed-out case, 3 shows the expired icon and every other value shows
                // the used icon.
                if (item.queryType == 3) {
                    // For example, queryType 3 gets the expired icon, while 2 or any other non-1
                    // value gets the used icon.
                    ivStatus.setImageResource(R.drawable.ic_expired)
                } else {
                    ivStatus.setImageResource(R.drawable.ic_used)
                }
            }
        }
    }
}
