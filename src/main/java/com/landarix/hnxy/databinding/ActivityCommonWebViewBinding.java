package com.landarix.hnxy.databinding;

import android.view.View;

/** Stands in for the generated binding of layout/activity_common_web_view. */
public class ActivityCommonWebViewBinding extends BaseBinding {
    protected ActivityCommonWebViewBinding(View root) {
        super(root);
    }

    public static ActivityCommonWebViewBinding bind(View view) { return new ActivityCommonWebViewBinding(view); }
}
