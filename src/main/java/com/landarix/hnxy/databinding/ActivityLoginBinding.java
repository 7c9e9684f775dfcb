package com.landarix.hnxy.databinding;

import android.view.View;

/** Stands in for the generated binding of layout/activity_login. */
public class ActivityLoginBinding extends BaseBinding {
    protected ActivityLoginBinding(View root) {
        super(root);
    }

    public static ActivityLoginBinding bind(View view) { return new ActivityLoginBinding(view); }
}
