package com.landarix.hnxy.databinding;

import android.view.View;

/** Stands in for the generated binding of layout/activity_box_goods_all. */
public class ActivityBoxGoodsAllBinding extends BaseBinding {
    protected ActivityBoxGoodsAllBinding(View root) {
        super(root);
    }

    public static ActivityBoxGoodsAllBinding bind(View view) { return new ActivityBoxGoodsAllBinding(view); }
}
