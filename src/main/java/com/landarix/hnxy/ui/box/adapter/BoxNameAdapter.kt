/*
 * Binds each BoxInfo from the list given at construction to an item_box_name row, drawing the name
 * in a custom title font; rows get no click handling.
 */
package com.landarix.hnxy.ui.box.adapter

import android.graphics.Typeface
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.landarix.hnxy.R
import com.landarix.hnxy.app.MphApplcation
import com.landarix.hnxy.data.model.BoxInfo
import com.landarix.hnxy.databinding.ItemBoxNameBinding
import com.landarix.hnxy.util.FontCache

class BoxNameAdapter(datas : MutableList<BoxInfo>) : BaseQuickAdapter<BoxInfo, BaseDataBindingHolder<ItemBoxNameBinding>>(
    R.layout.item_box_name,datas) {

    /**
     * Loaded on first bind and reused afterwards: the shared FontCache face when it is set,
     * otherwise one this adapter reads from assets.
     */
    private val typeface by lazy {
        FontCache.typeface ?: Typeface.createFromAsset(MphApplcation.instance.assets, "fonts/YouSheBiaoTiHei-2.ttf")
    }

    override fun convert(holder: BaseDataBindingHolder<ItemBoxNameBinding>, item: BoxInfo) {
        holder.dataBinding?.run{
            tvItemName.typeface = typeface
            this.item = item
        }

    }
}
