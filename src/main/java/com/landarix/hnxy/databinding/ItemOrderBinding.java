/*
 * Fills an order row from an Order: setItem writes the image, goods name, spec title, paid amount,
 * quantity and creation time. Twelve views are exposed for the caller's buttons, status and
 * layout. Some ids are snake case (rl_click, iv_goods, tv_goods_num, iv_arrow) and the rest are
 * camel case.
 */
package com.landarix.hnxy.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landarix.hnxy.R;
import com.landarix.hnxy.data.model.Order;

/** Stands in for the generated binding of layout/item_order. */
public class ItemOrderBinding extends BaseBinding {
    public final RelativeLayout rlClick;
    public final ImageView ivGoods;
    public final TextView tvGoodsNum;
    public final ImageView ivArrow;
    public final TextView tvLogistics;
    public final TextView tvConfirm;
    public final TextView tvDelete;
    public final TextView tvPay;
    public final TextView tvOperate;
    public final TextView tvRefund;
    public final TextView tvPayTime;
    public final TextView tvStatus;
    private Order item;

    protected ItemOrderBinding(View root) {
        super(root);
        rlClick = view(R.id.rl_click);
        ivGoods = view(R.id.iv_goods);
        tvGoodsNum = view(R.id.tv_goods_num);
        ivArrow = view(R.id.iv_arrow);
        tvLogistics = view(R.id.tvLogistics);
        tvConfirm = view(R.id.tvConfirm);
        tvDelete = view(R.id.tvDelete);
        tvPay = view(R.id.tvPay);
        tvOperate = view(R.id.tvOperate);
        tvRefund = view(R.id.tvRefund);
        tvPayTime = view(R.id.tvPayTime);
        tvStatus = view(R.id.tvStatus);
    }

    public static ItemOrderBinding bind(View view) { return new ItemOrderBinding(view); }

    public Order getItem() { return item; }

    public void setItem(Order item) {
        this.item = item;
        // iv_goods is the same view as the ivGoods field.
        img(R.id.iv_goods, item.getGoodsDefaultImg());
        text(R.id.tvGoodsName, item.getGoodsName());
        text(R.id.tvSku, item.getSkuTitle());
        // Pay type 1 drops the ¥ sign and any other type keeps it: with an amount string of 20,
        // type 1 shows 20 and type 2 shows ¥20.
        text(R.id.tvPrice, (item.getPayType() == 1 ? "" : "¥") + item.getPayAmountStr());
        // tv_goods_num is the tvGoodsNum field, so 4 goods show as x4.
        text(R.id.tv_goods_num, "x" + item.getGoodsNum());
        text(R.id.tvTime, item.getCreateTime());
    }
}
