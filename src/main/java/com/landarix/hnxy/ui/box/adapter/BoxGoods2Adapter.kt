/*
 * Shows Goods rows and opens the goods detail screen on a tap, logging an analytics event first.
 * convert stores each item in the root view's tag and makes the adapter the click listener.
 * onClick filters repeated taps through the debouncer and passes the view to openGoodsDetail,
 * which reads the Goods back from the tag.
 */
package com.landarix.hnxy.ui.box.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.landarix.hnxy.R
import com.umeng.analytics.MobclickAgent
import com.landarix.hnxy.app.MphApplcation
import com.landarix.hnxy.data.model.Goods
import com.landarix.hnxy.ui.store.activity.GoodsDetailActivity
import com.landarix.hnxy.databinding.ItemBoxGoods2Binding
import com.landarix.hnxy.util.click.ClickDebouncer

class BoxGoods2Adapter : BaseQuickAdapter<Goods, BaseDataBindingHolder<ItemBoxGoods2Binding>>(
    R.layout.item_box_goods2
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

    override fun convert(holder: BaseDataBindingHolder<ItemBoxGoods2Binding>, item: Goods) {
        val dataBinding = holder.dataBinding
        if (dataBinding != null) {
            dataBinding.item = item
            // openGoodsDetail depends on this tag holding the row's current Goods, so it is reset
            // on every bind.
            dataBinding.root.setTag(item)
            dataBinding.root.setOnClickListener(this)
        }
    }
    companion object {
        @JvmStatic
        fun openGoodsDetail(adapter: BoxGoods2Adapter, view: View?) {
            // The event is logged before the goodsId check, so it is counted even when nothing
            // opens.
            MobclickAgent.onEvent(MphApplcation.instance, "10024")
            val goods = view?.tag as Goods
            // Items with a null goodsId open nothing; otherwise the detail screen starts with the
            // id and false.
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
