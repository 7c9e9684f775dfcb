package com.landarix.hnxy.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landarix.hnxy.R;
import com.landarix.hnxy.data.model.PackInfo;

/** Stands in for the generated binding of layout/item_back_pack_content. */
public class ItemBackPackContentBinding extends BaseBinding {
    public final TextView tvGet;
    public final TextView tvPresent;
    public final TextView tvSale;
    public final TextView tvWithdraw;
    public final TextView tvOpen;
    public final TextView tvGiveTime;
    public final TextView tvStatus;
    public final LinearLayout llUser;
    private PackInfo item;

    protected ItemBackPackContentBinding(View root) {
        super(root);
        tvGet = v(R.id.tvGet);
        tvPresent = v(R.id.tvPresent);
        tvSale = v(R.id.tvSale);
        tvWithdraw = v(R.id.tvWithdraw);
        tvOpen = v(R.id.tvOpen);
        tvGiveTime = v(R.id.tvGiveTime);
        tvStatus = v(R.id.tvStatus);
        llUser = v(R.id.llUser);
    }

    public static ItemBackPackContentBinding bind(View view) { return new ItemBackPackContentBinding(view); }

    public PackInfo getItem() { return item; }

    public void setItem(PackInfo item) {
        this.item = item;
        img(R.id.ivGoods, item.getGoodsImg());
        t(R.id.tvName, item.getGoodsName());
        t(R.id.tvPrice, item.getPlatformPriceStr());
        t(R.id.tvCount, "x" + item.getTotal());
        t(R.id.tvGiveTime, item.getGiveExpireTimeStr());
        img(R.id.ivUser, item.getUserImg());
        t(R.id.tvUserName, item.getUserName());
    }
}
