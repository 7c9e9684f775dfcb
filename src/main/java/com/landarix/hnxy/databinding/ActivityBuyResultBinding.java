package com.landarix.hnxy.databinding;

import android.view.View;

/** Stands in for the generated binding of layout/activity_buy_result. */
public class ActivityBuyResultBinding extends BaseBinding {
    protected ActivityBuyResultBinding(View root) {
        super(root);
    }

    public static ActivityBuyResultBinding bind(View view) { return new ActivityBuyResultBinding(view); }
}
