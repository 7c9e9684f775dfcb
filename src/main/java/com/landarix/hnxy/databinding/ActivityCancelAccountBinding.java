package com.landarix.hnxy.databinding;

import android.view.View;

/** Stands in for the generated binding of layout/activity_cancel_account. */
public class ActivityCancelAccountBinding extends BaseBinding {
    protected ActivityCancelAccountBinding(View root) {
        super(root);
    }

    public static ActivityCancelAccountBinding bind(View view) { return new ActivityCancelAccountBinding(view); }
}
