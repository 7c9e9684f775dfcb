package com.landarix.hnxy.databinding;

import android.view.View;

/** Stands in for the generated binding of layout/activity_privacy_dialog. */
public class ActivityPrivacyDialogBinding extends BaseBinding {
    protected ActivityPrivacyDialogBinding(View root) {
        super(root);
    }

    public static ActivityPrivacyDialogBinding bind(View view) { return new ActivityPrivacyDialogBinding(view); }
}
