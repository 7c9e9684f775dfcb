package com.landarix.hnxy.databinding;

import android.view.View;

/** Stands in for the generated binding of layout/activity_box_open_goods. */
public class ActivityBoxOpenGoodsBinding extends BaseBinding {
    protected ActivityBoxOpenGoodsBinding(View root) {
        super(root);
    }

    public static ActivityBoxOpenGoodsBinding bind(View view) { return new ActivityBoxOpenGoodsBinding(view); }
}
