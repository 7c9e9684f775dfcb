package com.landarix.hnxy.databinding;

import android.view.View;

/** Stands in for the generated binding of layout/activity_collect. */
public class ActivityCollectBinding extends BaseBinding {
    protected ActivityCollectBinding(View root) {
        super(root);
    }

    public static ActivityCollectBinding bind(View view) { return new ActivityCollectBinding(view); }
}
