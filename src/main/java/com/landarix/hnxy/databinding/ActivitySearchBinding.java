package com.landarix.hnxy.databinding;

import android.view.View;

/** Stands in for the generated binding of layout/activity_search. */
public class ActivitySearchBinding extends BaseBinding {
    protected ActivitySearchBinding(View root) {
        super(root);
    }

    public static ActivitySearchBinding bind(View view) { return new ActivitySearchBinding(view); }
}
