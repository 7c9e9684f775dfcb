/*
 * Fills a goods row from a MyGoods and a Receives: setItem writes image, name, price and count,
 * and setReceive writes the receiver's picture and name. The setters write separate views, so
 * their order does not matter. The get, present, sale, withdraw and order buttons, the present
 * time, the status views and the section layouts are exposed to the caller.
 */
package com.landarix.hnxy.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landarix.hnxy.R;
import com.landarix.hnxy.data.model.MyGoods;
import com.landarix.hnxy.data.model.Receives;

/** Stands in for the generated binding of layout/item_my_goods. */
public class ItemMyGoodsBinding extends BaseBinding {
    public final TextView tvGet;
    public final TextView tvPresent;
    public final TextView tvSale;
    public final TextView tvWithdraw;
    public final TextView tvOrder;
    public final TextView tvPresentTime;
    public final TextView tvStatus;
    public final LinearLayout llUser;
    public final LinearLayout llGoods;
    public final LinearLayout llStatus;
    private MyGoods item;
    private Receives receive;

    protected ItemMyGoodsBinding(View root) {
        super(root);
        tvGet = view(R.id.tvGet);
        tvPresent = view(R.id.tvPresent);
        tvSale = view(R.id.tvSale);
        tvWithdraw = view(R.id.tvWithdraw);
        tvOrder = view(R.id.tvOrder);
        tvPresentTime = view(R.id.tvPresentTime);
        tvStatus = view(R.id.tvStatus);
        llUser = view(R.id.llUser);
        llGoods = view(R.id.llGoods);
        llStatus = view(R.id.llStatus);
    }

    public static ItemMyGoodsBinding bind(View view) { return new ItemMyGoodsBinding(view); }

    public MyGoods getItem() { return item; }

    /**
     * The count is shown with an x prefix, so 2 becomes x2; item must be non-null.
     */
    public void setItem(MyGoods item) {
        this.item = item;
        img(R.id.ivImg, item.getGoodsImg());
        text(R.id.tvName, item.getGoodsName());
        text(R.id.tvPrice, item.getPlatformPriceStr());
        text(R.id.tvCount, "x" + item.getCount());
    }

    public Receives getReceive() { return receive; }

    /**
     * Unlike the box row there is no refund line; the same image and name fill both the user and
     * receive views.
     */
    public void setReceive(Receives receive) {
        this.receive = receive;
        img(R.id.ivUser, receive.getImg());
        text(R.id.tvUserName, receive.getName());
        img(R.id.ivReceive, receive.getImg());
        text(R.id.tvReceive, receive.getName());
    }
}
