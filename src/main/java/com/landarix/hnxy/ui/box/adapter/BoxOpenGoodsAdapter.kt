/*
 * Lists Goods in item_box_open_goods rows, drawing the price in a custom title font, and opens the
 * goods detail screen when a row is tapped. convert puts each Goods in its row's tag and makes the
 * adapter the row's listener. onClick gates taps through the shared ClickDebouncer, and openGoods
 * reads the Goods back from the tag.
 */
package com.landarix.hnxy.ui.box.adapter

import android.graphics.Typeface
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.landarix.hnxy.R
import com.landarix.hnxy.app.MphApplcation
import com.landarix.hnxy.data.model.Goods
import com.landarix.hnxy.ui.store.activity.GoodsDetailActivity
import com.landarix.hnxy.databinding.ItemBoxOpenGoodsBinding
import com.landarix.hnxy.util.FontCache
import com.landarix.hnxy.util.click.ClickDebouncer

class BoxOpenGoodsAdapter : BaseQuickAdapter<Goods, BaseDataBindingHolder<ItemBoxOpenGoodsBinding>>(R.layout.item_box_open_goods),View.OnClickListener {


    /**
     * Created on first bind and kept: FontCache's face when it is set, else a face this adapter
     * loads from assets.
     */
    private val typeface by lazy {
        FontCache.typeface ?: Typeface.createFromAsset(MphApplcation.instance.assets, "fonts/YouSheBiaoTiHei-2.ttf")
    }

    override fun convert(holder: BaseDataBindingHolder<ItemBoxOpenGoodsBinding>, item: Goods) {

        holder.dataBinding?.run {
            this.item = item
            tvPrice.typeface = typeface
            root.tag = item
            root.setOnClickListener(this@BoxOpenGoodsAdapter)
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
        // Casts the tag that convert set; goodsId must be non-null or the !! throws.
        val item = v?.tag as Goods
        GoodsDetailActivity.startDetail(context, item.goodsId!!, false)
    }
}
