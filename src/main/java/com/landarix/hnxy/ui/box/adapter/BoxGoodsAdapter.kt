/*
 * Shows Goods rows in the item_box_goods layout and opens the goods detail screen when one is
 * tapped. Each bound row carries its Goods in the root view's tag, with the adapter as its click
 * listener. onClick lets a tap on a new row through at once and sends repeated taps through the
 * debouncer. openGoodsDetail then reads the item back from the tag.
 */
package com.landarix.hnxy.ui.box.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.landarix.hnxy.R
import com.landarix.hnxy.data.model.Goods
import com.landarix.hnxy.ui.store.activity.GoodsDetailActivity
import com.landarix.hnxy.databinding.ItemBoxGoodsBinding
import com.landarix.hnxy.util.click.ClickDebouncer

class BoxGoodsAdapter : BaseQuickAdapter<Goods, BaseDataBindingHolder<ItemBoxGoodsBinding>>(
    R.layout.item_box_goods
), View.OnClickListener {
    override fun onClick(v: View?) {
        // A click on a new view goes through at once; repeated clicks must wait out the 500 ms interval
        val debouncer = ClickDebouncer.getInstance()
        if (v != null && debouncer.lastView !== v) {
            openGoodsDetail(this, v)
            debouncer.lastView = v
            debouncer.lastClickTime = System.currentTimeMillis()
            return
        }
        if (debouncer.isClickAllowed(500)) {
            openGoodsDetail(this, v)
        }
    }

    override fun convert(holder: BaseDataBindingHolder<ItemBoxGoodsBinding>, item: Goods) {
        val dataBinding = holder.dataBinding
        if (dataBinding != null) {
            dataBinding.item = item
            // Set on every bind so that a recycled row's tag always matches the item it now shows.
            dataBinding.root.setTag(item)
            dataBinding.root.setOnClickListener(this)
        }
    }

    companion object {

        @JvmStatic
        fun openGoodsDetail(adapter: BoxGoodsAdapter, view: View?) {
            val goods = view?.tag as Goods
            // A null goodsId opens nothing, and unlike BoxGoods2Adapter no analytics event is
            // sent.
            goods.goodsId?.let {
                GoodsDetailActivity.startDetail(
                    adapter.context,
                    it,
                    false
                )
            }
        }

    }
}
