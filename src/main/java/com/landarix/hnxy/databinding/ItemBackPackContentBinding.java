/*
 * Binds one PackInfo into a backpack list row. Eight public fields give callers direct access to
 * the row's button, time and status views and its user area. setItem writes the goods image, name,
 * price, count, giving expiry time, and the giving user's avatar and name, looking each view up by
 * id.
 */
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
        tvGet = view(R.id.tvGet);
        tvPresent = view(R.id.tvPresent);
        tvSale = view(R.id.tvSale);
        tvWithdraw = view(R.id.tvWithdraw);
        tvOpen = view(R.id.tvOpen);
        tvGiveTime = view(R.id.tvGiveTime);
        tvStatus = view(R.id.tvStatus);
        llUser = view(R.id.llUser);
    }

    public static ItemBackPackContentBinding bind(View view) { return new ItemBackPackContentBinding(view); }

    public PackInfo getItem() { return item; }

    /**
     * tvGiveTime is both a public field and a target written here by id, so both point to the same
     * view. A caller that sets that field after setItem replaces the expiry time shown. The count
     * gets an x in front, so 4 shows as x4. Both images load asynchronously through Glide.
     */
    public void setItem(PackInfo item) {
        this.item = item;
        img(R.id.ivGoods, item.getGoodsImg());
        text(R.id.tvName, item.getGoodsName());
        text(R.id.tvPrice, item.getPlatformPriceStr());
        text(R.id.tvCount, "x" + item.getTotal());
        text(R.id.tvGiveTime, item.getGiveExpireTimeStr());
        img(R.id.ivUser, item.getUserImg());
        text(R.id.tvUserName, item.getUserName());
    }
}
