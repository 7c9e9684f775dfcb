/*
 * Binds a collected goods entry into item_goods_collect and sets its state icon from isShelf: the
 * valid icon when the goods is on shelf, the invalid icon otherwise. Both branches set an image,
 * so a recycled row never keeps the previous entry's icon.
 */
package com.landarix.hnxy.ui.store.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.landarix.hnxy.R
import com.landarix.hnxy.data.model.Collect
import com.landarix.hnxy.databinding.ItemGoodsCollectBinding

class GoodsCollectAdapter(datas: MutableList<Collect>) : BaseQuickAdapter<Collect,
        BaseDataBindingHolder<ItemGoodsCollectBinding>>(R.layout.item_goods_collect, datas) {
    override fun convert(holder: BaseDataBindingHolder<ItemGoodsCollectBinding>, item: Collect) {
        holder.dataBinding?.apply {
            this.item = item
            if (item.isShelf) {
                ivState.setImageResource(R.drawable.icon_goods_detail_valid)
            } else {
                ivState.setImageResource(R.drawable.icon_goods_detail_invalid)
            }
        }
    }
}
