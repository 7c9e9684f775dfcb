/*
 * Binds each RegretOrder in a list into its row layout and opens the goods screen when one of
 * three views in the row is tapped. convert fills the data binding, tags those views with the
 * order id and registers the adapter as their shared listener. onClick reads that tag back and
 * passes it to BoxOpenGoodsActivity.start. Colours and status text follow the item's status on
 * each bind.
 */
package com.landarix.hnxy.ui.box.adapter

import android.view.View
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.landarix.hnxy.R
import com.landarix.hnxy.data.model.RegretOrder
import com.landarix.hnxy.databinding.ItemRegretOrderBinding
import com.landarix.hnxy.ui.box.activity.BoxOpenGoodsActivity

/**
 * One adapter instance is the click listener for every row, so it keeps no per-row state and
 * learns the order only from the tapped view.
 */
class RegretOrderAdapter: BaseQuickAdapter<RegretOrder, BaseDataBindingHolder<ItemRegretOrderBinding>>(R.layout.item_regret_order),View.OnClickListener {
    override fun convert(holder: BaseDataBindingHolder<ItemRegretOrderBinding>, item: RegretOrder) {
        // If dataBinding is null, apply is skipped and the row keeps whatever it showed before.
        val binding = holder.dataBinding
        binding?.apply {
            setItem(item)
            // The order id travels as the view tag and is read back in onClick
            tvGoodsNum.tag = item.orderId
            ivGoods.tag = item.orderId
            ivArrow.tag = item.orderId

            // Because all three views share one listener and carry the same tag, tapping the
            // count, the image or the arrow opens the same order.
            tvGoodsNum.setOnClickListener(this@RegretOrderAdapter)
            ivGoods.setOnClickListener(this@RegretOrderAdapter)
            ivArrow.setOnClickListener(this@RegretOrderAdapter)

            // Both branches set all six colours and the arrow image, so a recycled row last bound
            // to status 7 does not stay yellow when it is rebound to another status.
            if (item.status == 7){
                tvGoodsPrice.setTextColor(ContextCompat.getColor(context, R.color.color_yellow))
                tvOrderNo.setTextColor(ContextCompat.getColor(context, R.color.color_yellow))
                tvOrderTime.setTextColor(ContextCompat.getColor(context, R.color.color_yellow))
                tvRegretTime.setTextColor(ContextCompat.getColor(context, R.color.color_yellow))
                tvStatus.setTextColor(ContextCompat.getColor(context, R.color.color_yellow))
                tvGoodsNum.setTextColor(ContextCompat.getColor(context, R.color.color_yellow))
                ivStatusArrow.setImageResource(R.mipmap.arrow_small_yellow)
            }else{
                tvGoodsPrice.setTextColor(ContextCompat.getColor(context, R.color.bg_gary))
                tvOrderNo.setTextColor(ContextCompat.getColor(context, R.color.bg_gary))
                tvOrderTime.setTextColor(ContextCompat.getColor(context, R.color.bg_gary))
                tvRegretTime.setTextColor(ContextCompat.getColor(context, R.color.bg_gary))
                tvStatus.setTextColor(ContextCompat.getColor(context, R.color.bg_gary))
                tvGoodsNum.setTextColor(ContextCompat.getColor(context, R.color.bg_gary))
                ivStatusArrow.setImageResource(R.mipmap.arrow_small)
            }

            // Statuses 3 and 4 share one label. Any value not listed shows no label.
            when(item.status){
                1 -> tvStatus.text = context.getString(R.string.status_reviewing)
                3,4 -> tvStatus.text = context.getString(R.string.status_no_shipped)
                5 -> tvStatus.text = context.getString(R.string.status_already_sent)
                7 -> tvStatus.text = context.getString(R.string.status_already_recoverd)
                8 -> tvStatus.text = context.getString(R.string.status_already_refund)
                else -> tvStatus.text = ""
            }
        }
    }

    /**
     * The id comes from the tapped view's tag, which holds the order id from its latest bind. The
     * third argument is null on every call from here.
     */
    override fun onClick(v: View?) {
        BoxOpenGoodsActivity.start(context, v?.tag as String, null)
    }
}
