/*
 * Draws the first-level category list with one highlighted row, whose index is held in
 * selectedPosition. The selected row gets bold main-coloured text on white, its direct neighbours
 * get edge backgrounds, and the other rows get the common background. setSelectedPosition changes
 * the index and then rebinds every row.
 */
package com.landarix.hnxy.ui.store.adapter

import android.graphics.Typeface
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.landarix.hnxy.R
import com.landarix.hnxy.data.model.GoodsClassify
import com.landarix.hnxy.databinding.ItemClassifyFirstBinding

class ClassifyFirstAdapter(datas: MutableList<GoodsClassify>) : BaseQuickAdapter<GoodsClassify,
        BaseDataBindingHolder<ItemClassifyFirstBinding>>(R.layout.item_classify_first, datas) {
    private var selectedPosition = 0
    override fun convert(holder: BaseDataBindingHolder<ItemClassifyFirstBinding>, item: GoodsClassify) {
        holder.dataBinding?.apply {
            if (holder.layoutPosition == selectedPosition) {
                tvItemName.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                tvItemName.setTextColor(ContextCompat.getColor(context, R.color.common_main))
                llBackground.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
            } else {
                // Example: with selectedPosition 3, row 2 gets the up background and row 4 gets
                // the down background. With 0, no row matches -1, so only row 1 gets an edge
                // background.
                if (holder.layoutPosition == selectedPosition - 1) {
                    llBackground.setBackgroundResource(R.drawable.icon_item_bg_up_select)
                } else if (holder.layoutPosition == selectedPosition + 1) {
                    llBackground.setBackgroundResource(R.drawable.icon_item_bg_down_select)
                } else {
                    llBackground.setBackgroundColor(ContextCompat.getColor(context, R.color.common_bg))
                }
                tvItemName.setTextColor(ContextCompat.getColor(context, R.color.common_second))
                tvItemName.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
            tvItemName.text = item.typeName
        }

    }

    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
        // A full rebind is needed because the old selected row and both of its old neighbours must
        // also drop their styling.
        this.notifyDataSetChanged()
    }
}
