package com.landarix.hnxy.databinding;

import android.view.View;

/** Stands in for the generated binding of layout/activity_update. */
public class ActivityUpdateBinding extends BaseBinding {
    protected ActivityUpdateBinding(View root) {
        super(root);
    }

    public static ActivityUpdateBinding bind(View view) { return new ActivityUpdateBinding(view); }
}
