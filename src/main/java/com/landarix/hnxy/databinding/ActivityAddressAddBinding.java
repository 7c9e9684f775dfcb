package com.landarix.hnxy.databinding;

import android.view.View;

/** Stands in for the generated binding of layout/activity_address_add. */
public class ActivityAddressAddBinding extends BaseBinding {
    protected ActivityAddressAddBinding(View root) {
        super(root);
    }

    public static ActivityAddressAddBinding bind(View view) { return new ActivityAddressAddBinding(view); }
}
