/*
 * Binds a PackInfo row in a recycled holder. Every action view and the recipient block are hidden
 * first, so nothing left over from a previously bound item stays visible. The status then decides
 * the label and which views reappear, and for status 1 the shelf flag and goods type do too.
 */
package com.landarix.hnxy.ui.user.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.landarix.hnxy.R
import com.landarix.hnxy.data.model.PackInfo
import com.landarix.hnxy.databinding.ItemBackPackContentBinding
import me.hgj.jetpackmvvm.ext.view.visibleOrGone

/**
 * 背包列表适配器
 */
class BackPackContentAdapter(datas: MutableList<PackInfo>) : BaseQuickAdapter<PackInfo, BaseDataBindingHolder<ItemBackPackContentBinding>>(R.layout.item_back_pack_content, datas) {

    override fun convert(holder: BaseDataBindingHolder<ItemBackPackContentBinding>, item: PackInfo) {
        holder.dataBinding?.run {
            this.item = item
            tvGet.visibleOrGone(false)
            tvPresent.visibleOrGone(false)
            tvSale.visibleOrGone(false)
            tvWithdraw.visibleOrGone(false)
            tvOpen.visibleOrGone(false)
            tvGiveTime.visibleOrGone(false)
            llUser.visibleOrGone(false)
            // Status values other than 1, 2, 5, 6 and 7 set no label, so tvStatus keeps whatever
            // text the holder last had.
            when(item.status) {
                1 -> {
                    tvStatus.text = if (item.isShelf) context.getString(R.string.shelved) else context.getString(R.string.not_shelved)
                    when(item.goodsType) {
                        2, 5 -> {
                            tvGet.visibleOrGone(item.isShelf)
                            // For goods types 2 and 5, sale shows when the item is sellable or off
                            // the shelf. For example, isSell false with isShelf true hides it.
                            tvSale.visibleOrGone(item.isSell || !item.isShelf)
                            tvPresent.visibleOrGone(item.isGive && item.isShelf)
                        }
                        else -> {
                            tvOpen.visibleOrGone(item.isShelf)
                            // For other goods types, sale depends only on the item being off the
                            // shelf, and open replaces get.
                            tvSale.visibleOrGone(!item.isShelf)
                            tvPresent.visibleOrGone(item.isGive && item.isShelf)
                        }
                    }
                }
                2 -> {
                    tvStatus.text = context.getString(R.string.gift_wait)
                    tvWithdraw.visibleOrGone(true)
                    tvGiveTime.visibleOrGone(true)
                }
                5 -> tvStatus.text = context.getString(R.string.is_sold)
                6 -> {
                    tvStatus.text = context.getString(R.string.is_send)
                    llUser.visibleOrGone(true)
                }
                7 -> tvStatus.text = context.getString(R.string.onshelf_fail)
            }
        }
    }
}
