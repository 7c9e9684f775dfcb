/*
 * Fills a coupon row from a Coupon and exposes the row's use button, status image, title, expiry
 * and background to the caller. setItem writes value, title, description and expiry, and leaves
 * tvUse, ivStatus and ivBg untouched.
 */
package com.landarix.hnxy.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landarix.hnxy.R;
import com.landarix.hnxy.data.model.Coupon;

/** Stands in for the generated binding of layout/item_coupon. */
public class ItemCouponBinding extends BaseBinding {
    public final TextView tvUse;
    public final ImageView ivStatus;
    public final TextView tvTitle;
    public final TextView tvExpire;
    public final ImageView ivBg;
    private Coupon item;

    protected ItemCouponBinding(View root) {
        super(root);
        tvUse = view(R.id.tvUse);
        ivStatus = view(R.id.ivStatus);
        tvTitle = view(R.id.tvTitle);
        tvExpire = view(R.id.tvExpire);
        ivBg = view(R.id.ivBg);
    }

    public static ItemCouponBinding bind(View view) { return new ItemCouponBinding(view); }

    public Coupon getItem() { return item; }

    /**
     * The value gets a yen sign in front, so a value string of 10 shows as ¥10; tvTitle and
     * tvExpire are the same views as the fields.
     */
    public void setItem(Coupon item) {
        this.item = item;
        text(R.id.tvValue, "¥" + item.getValueStr());
        text(R.id.tvTitle, item.getName());
        text(R.id.tvDesc, item.getDescription());
        text(R.id.tvExpire, item.getExpireTime());
    }
}
