package com.landarix.hnxy.databinding;

import android.view.View;

/** Stands in for the generated binding of layout/activity_share. */
public class ActivityShareBinding extends BaseBinding {
    protected ActivityShareBinding(View root) {
        super(root);
    }

    public static ActivityShareBinding bind(View view) { return new ActivityShareBinding(view); }
}
