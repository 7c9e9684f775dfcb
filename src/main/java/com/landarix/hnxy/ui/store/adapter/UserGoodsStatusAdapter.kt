/*
 * Shows collection status filter entries by name and highlights one of them. The highlighted row
 * gets a white background tint and fake-bold text, while the others get a transparent tint and
 * normal weight. The highlight is chosen from outside through setSelectedPosition, which redraws
 * every row.
 */
package com.landarix.hnxy.ui.store.adapter

import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import com.landarix.hnxy.databinding.ItemUserGoodsStatusBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.landarix.hnxy.R
import com.landarix.hnxy.data.model.GoodsStatus

/**
 * 用户的藏品的状态筛选入口
 */
class UserGoodsStatusAdapter :
    BaseQuickAdapter<GoodsStatus, BaseDataBindingHolder<ItemUserGoodsStatusBinding>>(R.layout.item_user_goods_status) {
    private var selectedPosition = 0
    override fun convert(holder: BaseDataBindingHolder<ItemUserGoodsStatusBinding>, item: GoodsStatus) {
        val binding = holder.dataBinding

        binding?.tvName?.text = item.name

        // Both branches set the tint and the bold flag, so a recycled holder never keeps a
        // previous row's highlight.
        if (holder.layoutPosition == selectedPosition) {
            binding?.llRoot?.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.white))
            binding?.tvName?.paint?.isFakeBoldText = true
        }else {
            binding?.llRoot?.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.transparent))
            binding?.tvName?.paint?.isFakeBoldText = false
        }
    }

    /**
     * There is no range check; a position that matches no row leaves every entry unhighlighted.
     */
    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
        notifyDataSetChanged()
    }
}
