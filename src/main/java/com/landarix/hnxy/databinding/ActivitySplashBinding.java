package com.landarix.hnxy.databinding;

import android.view.View;

/** Stands in for the generated binding of layout/activity_splash. */
public class ActivitySplashBinding extends BaseBinding {
    protected ActivitySplashBinding(View root) {
        super(root);
    }

    public static ActivitySplashBinding bind(View view) { return new ActivitySplashBinding(view); }
}
