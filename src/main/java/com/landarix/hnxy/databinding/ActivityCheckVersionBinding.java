package com.landarix.hnxy.databinding;

import android.view.View;

/** Stands in for the generated binding of layout/activity_check_version. */
public class ActivityCheckVersionBinding extends BaseBinding {
    protected ActivityCheckVersionBinding(View root) {
        super(root);
    }

    public static ActivityCheckVersionBinding bind(View view) { return new ActivityCheckVersionBinding(view); }
}
