/*
 * Fills the order-scan layout from one Order: goods image, name, SKU title, paid amount, count,
 * order id and creation time. setOrder keeps the order for getOrder and writes each view by id.
 */
package com.landarix.hnxy.databinding;

import android.view.View;

import com.landarix.hnxy.R;
import com.landarix.hnxy.data.model.Order;

/** Stands in for the generated binding of layout/activity_order_scan. */
public class ActivityOrderScanBinding extends BaseBinding {
    private Order order;

    protected ActivityOrderScanBinding(View root) {
        super(root);
    }

    public static ActivityOrderScanBinding bind(View view) { return new ActivityOrderScanBinding(view); }

    public Order getOrder() { return order; }

    public void setOrder(Order order) {
        this.order = order;
        img(R.id.ivPic, order.getGoodsDefaultImg());
        text(R.id.tvGoodsName, order.getGoodsName());
        text(R.id.tvSku, order.getSkuTitle());
        // Only pay type 1 shows the amount string bare; any other pay type puts ¥ in front. An
        // amount string of 30 shows as 30 with pay type 1 and as ¥30 with pay type 2.
        text(R.id.tvPrice, (order.getPayType() == 1 ? "" : "¥") + order.getPayAmountStr());
        text(R.id.tvNum, "x" + order.getGoodsNum());
        text(R.id.tvOrderSn, "订单编号：" + order.getOrderId());
        text(R.id.tvTime, "下单时间：" + order.getCreateTime());
    }
}
