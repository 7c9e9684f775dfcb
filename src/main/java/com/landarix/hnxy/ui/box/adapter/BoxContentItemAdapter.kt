/*
 * Binds each Goods item to an ItemBoxContentGoodsBinding row by setting only its item variable;
 * the base adapter is given layout id 0, and rows get no click listener.
 */
package com.landarix.hnxy.ui.box.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.landarix.hnxy.data.model.Goods
import com.landarix.hnxy.databinding.ItemBoxContentGoodsBinding

class BoxContentItemAdapter protected constructor() :
    BaseQuickAdapter<Goods, BaseDataBindingHolder<ItemBoxContentGoodsBinding>>(0) {
    override fun convert(holder: BaseDataBindingHolder<ItemBoxContentGoodsBinding>, item: Goods) {
        val dataBinding = holder.dataBinding
        if (dataBinding != null) {
            dataBinding.item = item
        }
    }
}
