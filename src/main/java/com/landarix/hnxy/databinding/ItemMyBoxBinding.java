package com.landarix.hnxy.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landarix.hnxy.R;
import com.landarix.hnxy.data.model.MyBoxs;
import com.landarix.hnxy.data.model.Receives;

/** Stands in for the generated binding of layout/item_my_box. */
public class ItemMyBoxBinding extends BaseBinding {
    public final TextView tvCancel;
    public final TextView tvPresent;
    public final TextView tvSale;
    public final TextView tvWithdraw;
    public final TextView tvPay;
    public final TextView tvOpen;
    public final TextView tvPriceRefund;
    public final TextView tvPresentTime;
    public final TextView tvStatus;
    public final LinearLayout llUser;
    public final LinearLayout llGoods;
    public final LinearLayout llGetGoods;
    public final LinearLayout llStatus;
    private MyBoxs item;
    private Receives receive;

    protected ItemMyBoxBinding(View root) {
        super(root);
        tvCancel = v(R.id.tvCancel);
        tvPresent = v(R.id.tvPresent);
        tvSale = v(R.id.tvSale);
        tvWithdraw = v(R.id.tvWithdraw);
        tvPay = v(R.id.tvPay);
        tvOpen = v(R.id.tvOpen);
        tvPriceRefund = v(R.id.tvPriceRefund);
        tvPresentTime = v(R.id.tvPresentTime);
        tvStatus = v(R.id.tvStatus);
        llUser = v(R.id.llUser);
        llGoods = v(R.id.llGoods);
        llGetGoods = v(R.id.llGetGoods);
        llStatus = v(R.id.llStatus);
    }

    public static ItemMyBoxBinding bind(View view) { return new ItemMyBoxBinding(view); }

    public MyBoxs getItem() { return item; }

    public void setItem(MyBoxs item) {
        this.item = item;
        img(R.id.ivImg, item.getBoxImg());
        t(R.id.tvName, item.getBoxName());
        t(R.id.tvPrice, item.getPlatformPriceStr());
        t(R.id.tvCount, "x" + item.getCount());
    }

    public Receives getReceive() { return receive; }

    public void setReceive(Receives receive) {
        this.receive = receive;
        img(R.id.ivUser, receive.getImg());
        t(R.id.tvUserName, receive.getName());
        img(R.id.ivReceive, receive.getImg());
        t(R.id.tvReceive, receive.getName());
        t(R.id.tvGetGoods, receive.getName());
        t(R.id.tvPriceRefund, "退款 " + yuan(receive.getAmount() == null ? 0 : receive.getAmount()));
    }
}
