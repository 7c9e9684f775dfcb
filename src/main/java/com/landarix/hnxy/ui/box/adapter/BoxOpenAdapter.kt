/*
 * Lists Goods in item_box_open rows with a formatted count, and opens the goods detail screen when
 * a row is tapped. convert stores each Goods in its row's tag and registers the adapter as the
 * listener. onClick gates taps with the ClickDebouncer singleton it shares with the other
 * adapters, and openGoods reads the tag back.
 */
package com.landarix.hnxy.ui.box.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.landarix.hnxy.R
import com.landarix.hnxy.data.model.Goods
import com.landarix.hnxy.ui.store.activity.GoodsDetailActivity
import com.landarix.hnxy.databinding.ItemBoxOpenBinding
import com.landarix.hnxy.util.click.ClickDebouncer

class BoxOpenAdapter : BaseQuickAdapter<Goods, BaseDataBindingHolder<ItemBoxOpenBinding>>(R.layout.item_box_open),View.OnClickListener {


    override fun convert(holder: BaseDataBindingHolder<ItemBoxOpenBinding>, item: Goods) {
        holder.dataBinding?.run {
            this.item = item
            // The count text is the store_goods_num_f format string filled with item.total.
            tvNum.text= String.format(context.getString(R.string.store_goods_num_f), item.total)
            root.tag = item
            root.setOnClickListener(this@BoxOpenAdapter)
        }
    }

    override fun onClick(v: View?) {
        // A click on a new view goes through at once, a repeated one only when the debouncer allows it
        val debouncer = ClickDebouncer.getInstance()
        if (v != null && debouncer.lastView !== v) {
            openGoods(v)
            debouncer.lastView = v
            debouncer.lastClickTime = System.currentTimeMillis()
            return
        }
        if (debouncer.isClickAllowed(500)) {
            openGoods(v)
        }
    }

    private fun openGoods(v: View?) {
        val item = v?.tag as Goods
        // goodsId must be non-null here, or the !! throws.
        GoodsDetailActivity.startDetail(context, item.goodsId!!, false)
    }
}
