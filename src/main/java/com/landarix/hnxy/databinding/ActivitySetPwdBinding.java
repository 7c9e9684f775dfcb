package com.landarix.hnxy.databinding;

import android.view.View;

/** Stands in for the generated binding of layout/activity_set_pwd. */
public class ActivitySetPwdBinding extends BaseBinding {
    protected ActivitySetPwdBinding(View root) {
        super(root);
    }

    public static ActivitySetPwdBinding bind(View view) { return new ActivitySetPwdBinding(view); }
}
