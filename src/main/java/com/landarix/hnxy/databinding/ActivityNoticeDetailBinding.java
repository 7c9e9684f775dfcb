/*
 * Shows a Notice's title and release time in the notice-detail layout, keeping the notice for
 * getNotice.
 */
package com.landarix.hnxy.databinding;

import android.view.View;

import com.landarix.hnxy.R;
import com.landarix.hnxy.data.model.Notice;

/** Stands in for the generated binding of layout/activity_notice_detail. */
public class ActivityNoticeDetailBinding extends BaseBinding {
    private Notice notice;

    protected ActivityNoticeDetailBinding(View root) {
        super(root);
    }

    public static ActivityNoticeDetailBinding bind(View view) { return new ActivityNoticeDetailBinding(view); }

    public Notice getNotice() { return notice; }

    /**
     * Both values pass through text(), which turns a null value into null view text, so a missing
     * title or time blanks its view.
     */
    public void setNotice(Notice notice) {
        this.notice = notice;
        text(R.id.tvNoticeTitle, notice.getTitle());
        text(R.id.tvTime, notice.getReleaseTime());
    }
}
