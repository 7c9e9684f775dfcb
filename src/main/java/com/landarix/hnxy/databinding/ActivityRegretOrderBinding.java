package com.landarix.hnxy.databinding;

import android.view.View;

/** Stands in for the generated binding of layout/activity_regret_order. */
public class ActivityRegretOrderBinding extends BaseBinding {
    protected ActivityRegretOrderBinding(View root) {
        super(root);
    }

    public static ActivityRegretOrderBinding bind(View view) { return new ActivityRegretOrderBinding(view); }
}
