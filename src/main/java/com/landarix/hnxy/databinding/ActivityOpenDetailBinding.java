package com.landarix.hnxy.databinding;

import android.view.View;

/** Stands in for the generated binding of layout/activity_open_detail. */
public class ActivityOpenDetailBinding extends BaseBinding {
    protected ActivityOpenDetailBinding(View root) {
        super(root);
    }

    public static ActivityOpenDetailBinding bind(View view) { return new ActivityOpenDetailBinding(view); }
}
