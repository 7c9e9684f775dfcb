package com.landarix.hnxy.databinding;

import android.view.View;

/** Stands in for the generated binding of layout/activity_address. */
public class ActivityAddressBinding extends BaseBinding {
    protected ActivityAddressBinding(View root) {
        super(root);
    }

    public static ActivityAddressBinding bind(View view) { return new ActivityAddressBinding(view); }
}
