package com.landarix.hnxy.databinding;

import android.view.View;

/** Stands in for the generated binding of layout/activity_change_pwd. */
public class ActivityChangePwdBinding extends BaseBinding {
    protected ActivityChangePwdBinding(View root) {
        super(root);
    }

    public static ActivityChangePwdBinding bind(View view) { return new ActivityChangePwdBinding(view); }
}
