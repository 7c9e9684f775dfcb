package com.landarix.hnxy.databinding;

import android.view.View;

/** Stands in for the generated binding of layout/activity_coupon. */
public class ActivityCouponBinding extends BaseBinding {
    protected ActivityCouponBinding(View root) {
        super(root);
    }

    public static ActivityCouponBinding bind(View view) { return new ActivityCouponBinding(view); }
}
