package com.landarix.hnxy.databinding;

import android.view.View;

/** Stands in for the generated binding of layout/activity_binding_phone. */
public class ActivityBindingPhoneBinding extends BaseBinding {
    protected ActivityBindingPhoneBinding(View root) {
        super(root);
    }

    public static ActivityBindingPhoneBinding bind(View view) { return new ActivityBindingPhoneBinding(view); }
}
