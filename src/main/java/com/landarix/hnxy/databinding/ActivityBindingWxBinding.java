package com.landarix.hnxy.databinding;

import android.view.View;

/** Stands in for the generated binding of layout/activity_binding_wx. */
public class ActivityBindingWxBinding extends BaseBinding {
    protected ActivityBindingWxBinding(View root) {
        super(root);
    }

    public static ActivityBindingWxBinding bind(View view) { return new ActivityBindingWxBinding(view); }
}
