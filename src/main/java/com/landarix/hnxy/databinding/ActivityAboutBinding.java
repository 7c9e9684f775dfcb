package com.landarix.hnxy.databinding;

import android.view.View;

/** Stands in for the generated binding of layout/activity_about. */
public class ActivityAboutBinding extends BaseBinding {
    protected ActivityAboutBinding(View root) {
        super(root);
    }

    public static ActivityAboutBinding bind(View view) { return new ActivityAboutBinding(view); }
}
