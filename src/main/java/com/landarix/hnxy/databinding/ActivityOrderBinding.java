package com.landarix.hnxy.databinding;

import android.view.View;

/** Stands in for the generated binding of layout/activity_order. */
public class ActivityOrderBinding extends BaseBinding {
    protected ActivityOrderBinding(View root) {
        super(root);
    }

    public static ActivityOrderBinding bind(View view) { return new ActivityOrderBinding(view); }
}
