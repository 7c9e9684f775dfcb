package com.landarix.hnxy.databinding;

import android.view.View;

/** Stands in for the generated binding of layout/activity_wx_bind_phone. */
public class ActivityWxBindPhoneBinding extends BaseBinding {
    protected ActivityWxBindPhoneBinding(View root) {
        super(root);
    }

    public static ActivityWxBindPhoneBinding bind(View view) { return new ActivityWxBindPhoneBinding(view); }
}
