/*
 * Binds each MyGoods entry into an item_my_goods row. It follows the same reset-then-show order as
 * the box list, so a reused holder never keeps the previous item's state. Action buttons follow
 * the extract, send, convertibility and revocation flags. One of llUser, llGoods or tvOrder is
 * shown based on the first receive entry's receiveType, and the status badge text and colours
 * follow status.
 */
package com.landarix.hnxy.ui.user.adapter

import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.landarix.hnxy.R
import com.landarix.hnxy.data.model.MyGoods
import com.landarix.hnxy.databinding.ItemMyGoodsBinding
import me.hgj.jetpackmvvm.ext.view.visibleOrGone
import me.hgj.jetpackmvvm.ext.view.visibleOrInvisible

/**
 * 描述　: 我的商品
 */
class MyGoodsAdapter :
    BaseQuickAdapter<MyGoods, BaseDataBindingHolder<ItemMyGoodsBinding>>(R.layout.item_my_goods) {

    override fun convert(holder: BaseDataBindingHolder<ItemMyGoodsBinding>, item: MyGoods) {
        val binding = holder.dataBinding
        binding?.apply {
            this.item = item

            // All four actions and the three receive views start hidden, and a null buttons object
            // or an empty receives list leaves them that way.
            tvGet.visibleOrGone(false)
            tvPresent.visibleOrGone(false)
            tvSale.visibleOrGone(false)
            tvWithdraw.visibleOrGone(false)
            llUser.visibleOrGone(false)
            llGoods.visibleOrGone(false)
            tvOrder.visibleOrGone(false)
            item.buttons?.let {
                tvGet.visibleOrGone(it.extract)
                tvPresent.visibleOrGone(it.send)
                tvSale.visibleOrGone(it.convertibility)
                tvWithdraw.visibleOrGone(it.revocation)
            }

            if (!item.receives.isNullOrEmpty()) {
                receive = item.receives?.get(0)
                // Only receiveType 2, 3 and 4 map to a view here. Type 1 or any other value leaves
                // all three receive views gone, while receive is still bound to that first entry.
                when (item.receives?.get(0)?.receiveType) {
                    2 -> {
                        llUser.visibleOrGone(true)
                    }
                    3 -> {
                        llGoods.visibleOrGone(true)
                    }
                    4 -> {
                        tvOrder.visibleOrGone(true)
                    }
                }
            }

            llStatus.visibleOrGone(true)
            tvPresentTime.visibleOrGone(false)
            llStatus.backgroundTintList =
                ColorStateList.valueOf(ContextCompat.getColor(context, R.color.green))
            tvStatus.setTextColor(ContextCompat.getColor(context, R.color.grey))
            // The status codes here map differently from the box list: 4 and 5 have their own
            // texts, and 3 or 8 fall through to else and hide the badge.
            when (item.status) {
                2 -> {
                    tvStatus.text = context.getString(R.string.send)
                    tvPresentTime.visibleOrGone(true)
                    // Shown with the sendExpiredTime value only for status 2, which is also the
                    // only status that switches the badge to yellow with black text.
                    tvPresentTime.text = String.format(
                        context.getString(R.string.box_status_present_f),
                        item.sendExpiredTime
                    )

                    llStatus.backgroundTintList =
                        ColorStateList.valueOf(ContextCompat.getColor(context, R.color.yellow))
                    tvStatus.setTextColor(ContextCompat.getColor(context, R.color.black))
                }
                4 -> {
                    tvStatus.text = context.getString(R.string.wait_refund)
                }
                5 -> {
                    tvStatus.text = context.getString(R.string.not_paid)
                }
                6 -> {
                    tvStatus.text = context.getString(R.string.get_goods)
                }
                7 -> {
                    tvStatus.text = context.getString(R.string.waybilling)
                }
                else -> {
                    llStatus.visibleOrInvisible(false)
                }
            }
        }
    }

}
