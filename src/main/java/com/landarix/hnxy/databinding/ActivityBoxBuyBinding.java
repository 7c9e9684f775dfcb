package com.landarix.hnxy.databinding;

import android.view.View;

/** Stands in for the generated binding of layout/activity_box_buy. */
public class ActivityBoxBuyBinding extends BaseBinding {
    protected ActivityBoxBuyBinding(View root) {
        super(root);
    }

    public static ActivityBoxBuyBinding bind(View view) { return new ActivityBoxBuyBinding(view); }
}
