/*
 * Binds each Order to an order row, shows a status label and the action buttons for that status,
 * and turns taps on the row into navigation. convert first hides every optional button, then the
 * when on item.status re-shows only the ones that status needs. Each clickable view carries its
 * Order in its tag. Taps go through onClick, which throttles repeats with the shared
 * ClickDebouncer singleton. handleClick then reads the Order back from the tag and opens either
 * the order detail screen or the box goods screen.
 */
package com.landarix.hnxy.ui.store.adapter

import android.view.View
import androidx.core.content.ContextCompat
import com.landarix.hnxy.databinding.ItemOrderBinding
import com.landarix.hnxy.util.TimeUtils
import com.landarix.hnxy.util.click.ClickDebouncer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.landarix.hnxy.R
import com.landarix.hnxy.data.model.Order
import com.landarix.hnxy.ui.box.activity.BoxOpenGoodsActivity
import com.landarix.hnxy.ui.store.activity.OrderDetailActivity
import me.hgj.jetpackmvvm.ext.view.visibleOrGone

/**
 * 商城订单列表
 */
class OrderAdapter(datas: MutableList<Order>) :
    BaseQuickAdapter<Order, BaseDataBindingHolder<ItemOrderBinding>>(R.layout.item_order, datas),
    View.OnClickListener {
    override fun convert(holder: BaseDataBindingHolder<ItemOrderBinding>, item: Order) {
        val binding = holder.dataBinding
        binding?.item = item
        // Holders are recycled, so the tags are reset on every bind, or a tap would resolve to the
        // Order that was bound earlier.
        binding?.rlClick?.tag = item
        binding?.ivGoods?.tag = item
        binding?.tvGoodsNum?.tag = item

        binding?.ivArrow?.tag = item

        binding?.rlClick?.setOnClickListener(this)
        binding?.ivGoods?.setOnClickListener(this)
        binding?.tvGoodsNum?.setOnClickListener(this)
        binding?.ivArrow?.setOnClickListener(this)
        // Every optional button is hidden before the status switch because a recycled holder would
        // otherwise keep buttons shown for its previous order's status.
        binding?.tvLogistics?.visibleOrGone(false)
        binding?.tvConfirm?.visibleOrGone(false)
        binding?.tvDelete?.visibleOrGone(false)
        binding?.tvPay?.visibleOrGone(false)
        binding?.tvOperate?.visibleOrGone(false)
        binding?.tvRefund?.visibleOrGone(false)
        binding?.tvPayTime?.visibleOrGone(false)

        // Red is the default colour; only statuses 1 and 5 replace it, and a status outside 1 to 8
        // keeps red with no action buttons and no text set here.
        binding?.tvStatus?.setTextColor(ContextCompat.getColor(context, R.color.red_f06))
        when(item.status){
            1 -> {
                binding?.tvStatus?.setTextColor(ContextCompat.getColor(context, R.color.yellow_fe3))
                binding?.tvStatus?.text = context.getString(R.string.order_status_waiting_pay)
                binding?.tvPay?.visibleOrGone(true)
                binding?.tvOperate?.visibleOrGone(true)
                // surplusPayTime is scaled by 1000 before formatMillis, so a value of 90 becomes
                // 90000; zero or negative leaves the countdown hidden.
                if (item.surplusPayTime>0){
                    binding?.tvPayTime?.visibleOrGone(true)
                    binding?.tvPayTime?.text = TimeUtils.formatMillis(item.surplusPayTime*1000)
                }
            }
            2 -> binding?.tvStatus?.text = context.getString(R.string.order_status_waiting_send)
            // Statuses 3 and 4 share the same label and delete button.
            3 ,4-> {
                binding?.tvStatus?.text = context.getString(R.string.order_status_over)
                binding?.tvDelete?.visibleOrGone(true)
            }
            5 -> {
                binding?.tvStatus?.setTextColor(ContextCompat.getColor(context, R.color.gray_639))
                binding?.tvStatus?.text = context.getString(R.string.order_status_cancel)
                binding?.tvRefund?.visibleOrGone(true)
            }
            6 -> {
                binding?.tvStatus?.text = context.getString(R.string.order_status_pay_ing)
                binding?.tvConfirm?.visibleOrGone(true)
                // For statuses 6 and 7, only orderType 1 adds the logistics button.
                if (item.orderType==1){
                    binding?.tvLogistics?.visibleOrGone(true)
                }
            }
            7 -> {
                binding?.tvStatus?.text = context.getString(R.string.order_status_pay)
                binding?.tvDelete?.visibleOrGone(true)
                if (item.orderType==1){
                    binding?.tvLogistics?.visibleOrGone(true)
                }
            }
            8 -> {
                binding?.tvStatus?.text =String.format(context.getString(R.string.order_status_refunded_f, item.payAmount))
                binding?.tvDelete?.visibleOrGone(true)
            }
        }
    }

    override fun onClick(v: View?) {
        // 点击新的 view 立即响应，同一 view 的重复点击由 ClickDebouncer 限流
        val debouncer = ClickDebouncer.getInstance()
        // A tap on a view other than debouncer.lastView runs at once and records that view and the
        // time. A second tap on the same view, or a null view, runs only if isClickAllowed(500)
        // allows it. The singleton is shared, so lastView may have been set by another adapter.
        if (v != null && debouncer.lastView !== v) {
            handleClick(v)
            debouncer.lastView = v
            debouncer.lastClickTime = System.currentTimeMillis()
            return
        }
        if (debouncer.isClickAllowed(500)) {
            handleClick(v)
        }
    }

    private fun handleClick(v: View?) {
        val order = v?.tag as Order
        // Orders without an id are ignored, so neither screen is opened for them.
        val orderId = order.id ?: return
        when (v.id) {
            R.id.rl_click -> {
                OrderDetailActivity.start(
                    context,
                    orderId,
                    order.goodsItemType
                )
            }
            // The image, arrow and goods count all open the same screen, with null as the third
            // argument.
            R.id.iv_goods, R.id.iv_arrow, R.id.tv_goods_num -> {
                BoxOpenGoodsActivity.start(context, orderId, null)
            }
        }
    }
}
