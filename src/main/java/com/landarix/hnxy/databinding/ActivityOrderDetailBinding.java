/*
 * Fills the order-detail layout from one Order. setOrder keeps the order for getOrder, loads the
 * goods image through Glide and writes the rest as text: name, SKU title, count, freight, user
 * remarks, account format and value, order id and creation time.
 */
package com.landarix.hnxy.databinding;

import android.view.View;

import com.landarix.hnxy.R;
import com.landarix.hnxy.data.model.Order;

/** Stands in for the generated binding of layout/activity_order_detail. */
public class ActivityOrderDetailBinding extends BaseBinding {
    private Order order;

    protected ActivityOrderDetailBinding(View root) {
        super(root);
    }

    public static ActivityOrderDetailBinding bind(View view) { return new ActivityOrderDetailBinding(view); }

    public Order getOrder() { return order; }

    /**
     * The count gets an x in front, so a count of 3 shows as x3. Freight is formatted through the
     * store_money_f resource. The order id and creation time each get a fixed label prepended by
     * string concatenation.
     */
    public void setOrder(Order order) {
        this.order = order;
        img(R.id.ivPic, order.getGoodsDefaultImg());
        text(R.id.tvGoodsName, order.getGoodsName());
        text(R.id.tvSku, order.getSkuTitle());
        text(R.id.tvGoodsNum, "x" + order.getGoodsNum());
        text(R.id.tvFreight, string(R.string.store_money_f, order.getFreightAmount()));
        text(R.id.tvRemark, order.getUserRemarks());
        text(R.id.tvAccountType, order.getAccountFormat());
        text(R.id.tvAccount, order.getAccountValue());
        text(R.id.tvOrderSn, "订单编号：" + order.getOrderId());
        text(R.id.tvCreateTime, "下单时间：" + order.getCreateTime());
    }
}
