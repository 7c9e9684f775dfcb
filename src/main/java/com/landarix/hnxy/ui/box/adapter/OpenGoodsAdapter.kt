/*
 * Lists MyGoods in item_open_goods rows and opens the goods detail screen when a row is tapped.
 * convert keeps only the goods id in its row's tag and sets the adapter as the listener. onClick
 * gates taps with the shared ClickDebouncer, and openGoods passes the tagged id on.
 */
package com.landarix.hnxy.ui.box.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.landarix.hnxy.R
import com.landarix.hnxy.data.model.MyGoods
import com.landarix.hnxy.ui.store.activity.GoodsDetailActivity
import com.landarix.hnxy.databinding.ItemOpenGoodsBinding
import com.landarix.hnxy.util.click.ClickDebouncer

class OpenGoodsAdapter : BaseQuickAdapter<MyGoods, BaseDataBindingHolder<ItemOpenGoodsBinding>>(R.layout.item_open_goods),View.OnClickListener {


    override fun convert(holder: BaseDataBindingHolder<ItemOpenGoodsBinding>, item: MyGoods) {
        holder.dataBinding?.run {
            this.item = item
            // Only the id is tagged, not the item, so openGoods must cast the tag to String.
            root.tag = item.goodsId
            root.setOnClickListener(this@OpenGoodsAdapter)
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
        val id = v?.tag as String
        GoodsDetailActivity.startDetail(context, id, false)
    }
}
