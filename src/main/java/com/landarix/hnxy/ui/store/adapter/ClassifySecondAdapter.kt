/*
 * Binds each second-level category into an item_classify_second row by passing the whole item to
 * the layout's data binding. No styling or click handling is set here.
 */
package com.landarix.hnxy.ui.store.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.landarix.hnxy.R
import com.landarix.hnxy.data.model.GoodsClassify
import com.landarix.hnxy.databinding.ItemClassifySecondBinding

class ClassifySecondAdapter(datas: MutableList<GoodsClassify>) : BaseQuickAdapter<GoodsClassify,
        BaseDataBindingHolder<ItemClassifySecondBinding>>(R.layout.item_classify_second, datas) {
    override fun convert(holder: BaseDataBindingHolder<ItemClassifySecondBinding>, item: GoodsClassify) {
        holder.dataBinding?.apply {
            this.item = item
        }
    }
}
