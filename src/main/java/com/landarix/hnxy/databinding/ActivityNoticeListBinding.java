package com.landarix.hnxy.databinding;

import android.view.View;

/** Stands in for the generated binding of layout/activity_notice_list. */
public class ActivityNoticeListBinding extends BaseBinding {
    protected ActivityNoticeListBinding(View root) {
        super(root);
    }

    public static ActivityNoticeListBinding bind(View view) { return new ActivityNoticeListBinding(view); }
}
