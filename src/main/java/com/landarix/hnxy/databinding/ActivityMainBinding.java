package com.landarix.hnxy.databinding;

import android.view.View;

/** Stands in for the generated binding of layout/activity_main. */
public class ActivityMainBinding extends BaseBinding {
    protected ActivityMainBinding(View root) {
        super(root);
    }

    public static ActivityMainBinding bind(View view) { return new ActivityMainBinding(view); }
}
