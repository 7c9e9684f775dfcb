package com.landarix.hnxy.databinding;

import android.view.View;

/** Stands in for the generated binding of layout/setting_activity. */
public class SettingActivityBinding extends BaseBinding {
    protected SettingActivityBinding(View root) {
        super(root);
    }

    public static SettingActivityBinding bind(View view) { return new SettingActivityBinding(view); }
}
