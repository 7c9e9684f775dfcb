package com.landarix.hnxy.databinding;

import android.view.View;

/** Stands in for the generated binding of layout/custom_service. */
public class CustomServiceBinding extends BaseBinding {
    protected CustomServiceBinding(View root) {
        super(root);
    }

    public static CustomServiceBinding bind(View view) { return new CustomServiceBinding(view); }
}
