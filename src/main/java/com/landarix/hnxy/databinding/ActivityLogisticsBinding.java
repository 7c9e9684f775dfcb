package com.landarix.hnxy.databinding;

import android.view.View;

/** Stands in for the generated binding of layout/activity_logistics. */
public class ActivityLogisticsBinding extends BaseBinding {
    protected ActivityLogisticsBinding(View root) {
        super(root);
    }

    public static ActivityLogisticsBinding bind(View view) { return new ActivityLogisticsBinding(view); }
}
