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
        rlClick = v(R.id.rl_click);
        ivGoods = v(R.id.iv_goods);
        tvGoodsNum = v(R.id.tv_goods_num);
        ivArrow = v(R.id.iv_arrow);
        tvLogistics = v(R.id.tvLogistics);
        tvConfirm = v(R.id.tvConfirm);
        tvDelete = v(R.id.tvDelete);
        tvPay = v(R.id.tvPay);
        tvOperate = v(R.id.tvOperate);
        tvRefund = v(R.id.tvRefund);
        tvPayTime = v(R.id.tvPayTime);
        tvStatus = v(R.id.tvStatus);
    }

    public static ItemOrderBinding bind(View view) { return new ItemOrderBinding(view); }

    public Order getItem() { return item; }

    public void setItem(Order item) {
        this.item = item;
        img(R.id.iv_goods, item.getGoodsDefaultImg());
        t(R.id.tvGoodsName, item.getGoodsName());
        t(R.id.tvSku, item.getSkuTitle());
        t(R.id.tvPrice, (item.getPayType() == 1 ? "" : "¥") + item.getPayAmountStr());
        t(R.id.tv_goods_num, "x" + item.getGoodsNum());
        t(R.id.tvTime, item.getCreateTime());
    }
}
