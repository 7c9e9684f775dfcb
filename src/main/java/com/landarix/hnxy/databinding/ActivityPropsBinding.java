package com.landarix.hnxy.databinding;

import android.view.View;

/** Stands in for the generated binding of layout/activity_props. */
public class ActivityPropsBinding extends BaseBinding {
    protected ActivityPropsBinding(View root) {
        super(root);
    }

    public static ActivityPropsBinding bind(View view) { return new ActivityPropsBinding(view); }
}
