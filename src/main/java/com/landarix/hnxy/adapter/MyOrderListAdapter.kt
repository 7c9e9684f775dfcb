/*
 * Binds each order to a row of item_myorder_list. The text fields come straight from the model,
 * the amount is shown after a yuan sign with two decimals, and the picture loads through Glide.
 * LoadMoreModule lets the list take in further pages.
 */
package com.landarix.hnxy.adapter

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.landarix.hnxy.R
import com.landarix.hnxy.mvp.model.OrderListModel

/** Rows of the mvp order list: picture, name, spec, time, status, amount and count. */
class MyOrderListAdapter(data: MutableList<OrderListModel>) :
    BaseQuickAdapter<OrderListModel, BaseViewHolder>(R.layout.item_myorder_list, data), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: OrderListModel) {
        holder.setText(R.id.tvName, item.goodsName)
            .setText(R.id.tvSku, item.skuTitle)
            .setText(R.id.tvTime, item.createTime)
            .setText(R.id.tvStatus, STATUS.getOrElse(item.status) { "" })
            .setText(R.id.tvPrice, String.format("¥%.2f", item.totalAmount))
            .setText(R.id.tvNum, "x${item.goodsNum}")
        Glide.with(holder.itemView).load(item.goodsDefaultImg).into(holder.getView(R.id.ivGoods))
    }

    private companion object {
        val STATUS = arrayOf("", "待支付", "待发货", "已取消", "退款中", "已退款", "待收货", "已完成", "交易成功", "退款失败")
    }
}
