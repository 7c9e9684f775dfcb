/*
 * Fills a box row from two sources: setItem writes the box image, name, price and count from a
 * MyBoxs, and setReceive writes the receiver's picture and name and the refund line from a
 * Receives. The two setters touch separate views, so either may be called alone or in either
 * order. The action buttons, status text and section layouts are exposed for the caller to show,
 * hide and wire.
 */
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
        tvCancel = view(R.id.tvCancel);
        tvPresent = view(R.id.tvPresent);
        tvSale = view(R.id.tvSale);
        tvWithdraw = view(R.id.tvWithdraw);
        tvPay = view(R.id.tvPay);
        tvOpen = view(R.id.tvOpen);
        tvPriceRefund = view(R.id.tvPriceRefund);
        tvPresentTime = view(R.id.tvPresentTime);
        tvStatus = view(R.id.tvStatus);
        llUser = view(R.id.llUser);
        llGoods = view(R.id.llGoods);
        llGetGoods = view(R.id.llGetGoods);
        llStatus = view(R.id.llStatus);
    }

    public static ItemMyBoxBinding bind(View view) { return new ItemMyBoxBinding(view); }

    public MyBoxs getItem() { return item; }

    /**
     * The count is prefixed with x, so 3 shows as x3.
     */
    public void setItem(MyBoxs item) {
        this.item = item;
        img(R.id.ivImg, item.getBoxImg());
        text(R.id.tvName, item.getBoxName());
        text(R.id.tvPrice, item.getPlatformPriceStr());
        text(R.id.tvCount, "x" + item.getCount());
    }

    public Receives getReceive() { return receive; }

    /**
     * One image goes to both ivUser and ivReceive, and one name goes to three text views; a null
     * amount is shown as 0, giving 退款 followed by yuan(0).
     */
    public void setReceive(Receives receive) {
        this.receive = receive;
        img(R.id.ivUser, receive.getImg());
        text(R.id.tvUserName, receive.getName());
        img(R.id.ivReceive, receive.getImg());
        text(R.id.tvReceive, receive.getName());
        text(R.id.tvGetGoods, receive.getName());
        text(R.id.tvPriceRefund, "退款 " + yuan(receive.getAmount() == null ? 0 : receive.getAmount()));
    }
}
