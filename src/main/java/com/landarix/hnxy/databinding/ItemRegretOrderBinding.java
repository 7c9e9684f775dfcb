/*
 * Fills a row from a RegretOrder: setItem writes box cover, box name, order id, paid amount and
 * the opened count, partly through the text helpers and partly through the fields. The order and
 * regret times, the status and the arrows are left for the caller.
 */
package com.landarix.hnxy.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landarix.hnxy.R;
import com.landarix.hnxy.data.model.RegretOrder;

/** Stands in for the generated binding of layout/item_regret_order. */
public class ItemRegretOrderBinding extends BaseBinding {
    public final TextView tvGoodsNum;
    public final TextView tvGoodsPrice;
    public final TextView tvOrderNo;
    public final TextView tvOrderTime;
    public final TextView tvRegretTime;
    public final TextView tvStatus;
    public final ImageView ivGoods;
    public final ImageView ivArrow;
    public final ImageView ivStatusArrow;
    private RegretOrder item;

    protected ItemRegretOrderBinding(View root) {
        super(root);
        tvGoodsNum = view(R.id.tvGoodsNum);
        tvGoodsPrice = view(R.id.tvGoodsPrice);
        tvOrderNo = view(R.id.tvOrderNo);
        tvOrderTime = view(R.id.tvOrderTime);
        tvRegretTime = view(R.id.tvRegretTime);
        tvStatus = view(R.id.tvStatus);
        ivGoods = view(R.id.ivGoods);
        ivArrow = view(R.id.ivArrow);
        ivStatusArrow = view(R.id.ivStatusArrow);
    }

    public static ItemRegretOrderBinding bind(View view) { return new ItemRegretOrderBinding(view); }

    public RegretOrder getItem() { return item; }

    public void setItem(RegretOrder item) {
        this.item = item;
        // Cover and name come from the box getters, not goods getters.
        img(R.id.ivGoods, item.getBoxCover());
        text(R.id.tvName, item.getBoxName());
        // Prefixes the order id with the 订单号： label.
        tvOrderNo.setText("订单号：" + item.getOrderId());
        tvGoodsPrice.setText(yuan(item.getPayAmount()));
        // Reads as total, then opened: a count of 5 with 2 opened gives 共5个，已开2个.
        tvGoodsNum.setText("共" + item.getCount() + "个，已开" + item.getOpenCount() + "个");
    }
}
