package com.landarix.hnxy.databinding;

import android.view.View;

/** Stands in for the generated binding of layout/coupon_select_list. */
public class CouponSelectListBinding extends BaseBinding {
    protected CouponSelectListBinding(View root) {
        super(root);
    }

    public static CouponSelectListBinding bind(View view) { return new CouponSelectListBinding(view); }
}
