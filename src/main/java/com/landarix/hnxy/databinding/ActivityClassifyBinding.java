package com.landarix.hnxy.databinding;

import android.view.View;

/** Stands in for the generated binding of layout/activity_classify. */
public class ActivityClassifyBinding extends BaseBinding {
    protected ActivityClassifyBinding(View root) {
        super(root);
    }

    public static ActivityClassifyBinding bind(View view) { return new ActivityClassifyBinding(view); }
}
