package com.landarix.hnxy.databinding;

import android.view.View;

/** Stands in for the generated binding of layout/activity_pay_order. */
public class ActivityPayOrderBinding extends BaseBinding {
    protected ActivityPayOrderBinding(View root) {
        super(root);
    }

    public static ActivityPayOrderBinding bind(View view) { return new ActivityPayOrderBinding(view); }
}
