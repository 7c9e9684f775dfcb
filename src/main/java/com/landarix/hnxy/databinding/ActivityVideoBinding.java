package com.landarix.hnxy.databinding;

import android.view.View;

/** Stands in for the generated binding of layout/activity_video. */
public class ActivityVideoBinding extends BaseBinding {
    protected ActivityVideoBinding(View root) {
        super(root);
    }

    public static ActivityVideoBinding bind(View view) { return new ActivityVideoBinding(view); }
}
