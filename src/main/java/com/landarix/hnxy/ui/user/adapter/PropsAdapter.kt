/*
 * Binds each Props entry into an item_props row and routes its clicks. convert stores the item as
 * the tag of both the root view and tvUse, and registers the adapter itself as their click
 * listener. onClick filters repeated clicks through the shared ClickDebouncer. handleClick then
 * reads the item back from the tag and chooses the screen based on which view was clicked.
 */
package com.landarix.hnxy.ui.user.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.landarix.hnxy.R
import com.landarix.hnxy.data.model.Props
import com.landarix.hnxy.ui.box.activity.RegretOrderActivity
import com.landarix.hnxy.ui.store.activity.GoodsDetailActivity
import androidx.core.content.ContextCompat
import com.landarix.hnxy.databinding.ItemPropsBinding
import com.landarix.hnxy.util.click.ClickDebouncer
import me.hgj.jetpackmvvm.ext.view.visibleOrGone
import me.hgj.jetpackmvvm.util.ActivityMessenger

/**
 * 描述　: 道具
 */
class PropsAdapter :
    BaseQuickAdapter<Props, BaseDataBindingHolder<ItemPropsBinding>>(R.layout.item_props),
    View.OnClickListener {

    override fun convert(holder: BaseDataBindingHolder<ItemPropsBinding>, item: Props) {
        val binding = holder.dataBinding
        binding?.apply {
            this.item = item

            // handleClick uses these tags to recover the item later, since onClick receives only
            // the view.
            tvUse.tag = item
            root.tag = item
            root.setOnClickListener(this@PropsAdapter)
            tvUse.setOnClickListener(this@PropsAdapter)

            // Status 1 shows the use button with black name text. Statuses 2 and 3 hide it and
            // show the regret or invalid image with grey text. Other values change none of these
            // views.
            when (item.status) {
                1 -> {
                    tvUse.visibleOrGone(true)
                    tvStatus.visibleOrGone(false)
                    tvName.setTextColor(ContextCompat.getColor(context,R.color.black))
                }
                2 -> {
                    tvUse.visibleOrGone(false)
                    tvStatus.visibleOrGone(true)
                    tvStatus.setImageResource(R.drawable.regret)
                    tvName.setTextColor(ContextCompat.getColor(context,R.color.grey))
                }
                3 -> {
                    tvUse.visibleOrGone(false)
                    tvStatus.visibleOrGone(true)
                    tvStatus.setImageResource(R.drawable.invalid)
                    tvName.setTextColor(ContextCompat.getColor(context,R.color.grey))
                }
            }
        }
    }

    override fun onClick(v: View?) {
        val debouncer = ClickDebouncer.getInstance()
        // A click on another view than the last one goes through at once
        if (v != null && debouncer.lastView !== v) {
            handleClick(v)
            // Recording the view and time here means a second tap on the same view must pass the
            // isClickAllowed check below.
            debouncer.lastView = v
            debouncer.lastClickTime = System.currentTimeMillis()
            return
        }
        // A repeat click on the same view only goes through once isClickAllowed reports 500 ms
        // have passed.
        if (debouncer.isClickAllowed(500)) {
            handleClick(v)
        }
    }

    private fun handleClick(v: View?) {
        val props = v?.tag as Props
        // A tap on tvUse opens RegretOrderActivity with the item's id as EXTRA_STRING. A tap
        // anywhere else on the row opens the goods detail for goodsId with false.
        if (v?.id == R.id.tvUse) {
            ActivityMessenger.startActivity(context, RegretOrderActivity::class, "EXTRA_STRING" to props.id)
        } else {
            GoodsDetailActivity.startDetail(context, props.goodsId, false)
        }
    }
}
