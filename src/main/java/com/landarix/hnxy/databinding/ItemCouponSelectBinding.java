/*
 * Fills a coupon row in a selection list from a Coupon and exposes llItem to the caller; unlike
 * the full coupon row, it writes no description.
 */
package com.landarix.hnxy.databinding;

import android.view.View;
import android.widget.LinearLayout;

import com.landarix.hnxy.R;
import com.landarix.hnxy.data.model.Coupon;

/** Stands in for the generated binding of layout/item_coupon_select. */
public class ItemCouponSelectBinding extends BaseBinding {
    public final LinearLayout llItem;
    private Coupon item;

    protected ItemCouponSelectBinding(View root) {
        super(root);
        llItem = view(R.id.llItem);
    }

    public static ItemCouponSelectBinding bind(View view) { return new ItemCouponSelectBinding(view); }

    public Coupon getItem() { return item; }

    /**
     * The value is shown with a ¥ prefix, so 5 becomes ¥5; item must be non-null.
     */
    public void setItem(Coupon item) {
        this.item = item;
        text(R.id.tvValue, "¥" + item.getValueStr());
        text(R.id.tvTitle, item.getName());
        text(R.id.tvExpire, item.getExpireTime());
    }
}
