/*
 * Binds each MyBoxs entry of a list into an item_my_box row through data binding. convert first
 * hides every action button and every receive section, and resets the status badge to green with
 * grey text. It then shows only the parts the item asks for: action buttons from its buttons
 * flags, one receive section chosen by the first receive entry's receiveType, and the badge text,
 * colours and countdown chosen by status. The reset has to come first because row holders are
 * reused, so anything not reset would carry over from the item bound before.
 */
package com.landarix.hnxy.ui.user.adapter

import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.landarix.hnxy.R
import com.landarix.hnxy.data.model.MyBoxs
import com.landarix.hnxy.databinding.ItemMyBoxBinding
import me.hgj.jetpackmvvm.ext.view.visibleOrGone
import me.hgj.jetpackmvvm.ext.view.visibleOrInvisible

/**
 * 描述　: 我的盲盒
 */
class MyBoxAdapter :
    BaseQuickAdapter<MyBoxs, BaseDataBindingHolder<ItemMyBoxBinding>>(R.layout.item_my_box) {

    override fun convert(holder: BaseDataBindingHolder<ItemMyBoxBinding>, item: MyBoxs) {
        val binding = holder.dataBinding
        binding?.apply {
            this.item = item

            // Hide all optional views before deciding what to show. If buttons is null, every
            // action stays gone, and if there are no receives, none of the four receive views
            // appears.
            tvCancel.visibleOrGone(false)
            tvPresent.visibleOrGone(false)
            tvSale.visibleOrGone(false)
            tvWithdraw.visibleOrGone(false)
            tvPay.visibleOrGone(false)
            tvOpen.visibleOrGone(false)
            llUser.visibleOrGone(false)
            llGoods.visibleOrGone(false)
            llGetGoods.visibleOrGone(false)
            tvPriceRefund.visibleOrGone(false)
            item.buttons?.let {
                tvCancel.visibleOrGone(it.cancel)
                tvPresent.visibleOrGone(it.send)
                tvSale.visibleOrGone(it.convertibility)
                tvWithdraw.visibleOrGone(it.revocation)
                tvOpen.visibleOrGone(it.open)
                tvPay.visibleOrGone(it.pay)
            }

            if (!item.receives.isNullOrEmpty()) {
                // Only the first receive entry is bound and checked. For example, receives [type
                // 3, type 1] shows llGoods alone, and any type outside 1–4 leaves all four receive
                // views gone.
                receive = item.receives?.get(0)
                when (item.receives?.get(0)?.receiveType) {
                    1 -> {
                        llGetGoods.visibleOrGone(true)
                    }
                    2 -> {
                        llUser.visibleOrGone(true)
                    }
                    3 -> {
                        llGoods.visibleOrGone(true)
                    }
                    4 -> {
                        tvPriceRefund.visibleOrGone(true)
                    }
                }
            }

            // The default badge is visible, with a green tint and grey text. Statuses 3 and 5–8
            // keep these colours and change only the text.
            llStatus.visibleOrGone(true)
            tvPresentTime.visibleOrGone(false)
            llStatus.backgroundTintList =
                ColorStateList.valueOf(ContextCompat.getColor(context, R.color.green))
            tvStatus.setTextColor(ContextCompat.getColor(context, R.color.grey))

            when (item.status) {
                2 -> {
                    tvStatus.text = context.getString(R.string.send)
                    tvPresentTime.visibleOrGone(true)
                    // Fills the format string with sendExpiredTime. tvPresentTime is shown only in
                    // this branch.
                    tvPresentTime.text = String.format(
                        context.getString(R.string.box_status_present_f),
                        item.sendExpiredTime
                    )

                    llStatus.backgroundTintList =
                        ColorStateList.valueOf(ContextCompat.getColor(context, R.color.yellow))
                    tvStatus.setTextColor(ContextCompat.getColor(context, R.color.black))
                }
                3 -> {
                    tvStatus.text = context.getString(R.string.wait_refund)
                }
                4 -> {
                    // The countdown text comes from surplusTime, and the badge switches to yellow
                    // with black text, as it does for status 2.
                    tvStatus.text = String.format(
                        context.getString(R.string.store_order_status_pay_f),
                        item.surplusTime
                    )
                    llStatus.backgroundTintList =
                        ColorStateList.valueOf(ContextCompat.getColor(context, R.color.yellow))
                    tvStatus.setTextColor(ContextCompat.getColor(context, R.color.black))
                }
                5 -> {
                    tvStatus.text = context.getString(R.string.receive)
                }
                6 -> {
                    tvStatus.text = context.getString(R.string.get_goods)
                }
                7 -> {
                    tvStatus.text = context.getString(R.string.waybilling)
                }
                8 -> {
                    tvStatus.text = context.getString(R.string.shipped)
                }
                else -> {
                    // Any other status value hides the badge with visibleOrInvisible instead of
                    // visibleOrGone, and leaves the badge text as it was.
                    llStatus.visibleOrInvisible(false)
                }
            }
        }
    }

}
