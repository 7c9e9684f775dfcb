package com.landarix.hnxy.databinding;

import android.view.View;

/** Stands in for the generated binding of layout/activity_image_preview. */
public class ActivityImagePreviewBinding extends BaseBinding {
    protected ActivityImagePreviewBinding(View root) {
        super(root);
    }

    public static ActivityImagePreviewBinding bind(View view) { return new ActivityImagePreviewBinding(view); }
}
