package com.landarix.hnxy.databinding;

import android.view.View;

/** Stands in for the generated binding of layout/activity_my_goods. */
public class ActivityMyGoodsBinding extends BaseBinding {
    protected ActivityMyGoodsBinding(View root) {
        super(root);
    }

    public static ActivityMyGoodsBinding bind(View view) { return new ActivityMyGoodsBinding(view); }
}
