/*
 * Fills one home notice line from a Notice: the title, content from getTitleList, the release time
 * and an unread dot.
 */
package com.landarix.hnxy.databinding;

import android.view.View;

import com.landarix.hnxy.R;
import com.landarix.hnxy.data.model.Notice;

/** Stands in for the generated binding of layout/itemview_home_notice. */
public class ItemviewHomeNoticeBinding extends BaseBinding {
    private Notice notice;

    protected ItemviewHomeNoticeBinding(View root) {
        super(root);
    }

    public static ItemviewHomeNoticeBinding bind(View view) { return new ItemviewHomeNoticeBinding(view); }

    public Notice getNotice() { return notice; }

    public void setNotice(Notice notice) {
        this.notice = notice;
        text(R.id.tvNoticeTitle, notice.getTitle());
        text(R.id.tvNoticeContent, notice.getTitleList());
        text(R.id.tvTime, notice.getReleaseTime());
        // The dot is removed from the layout (GONE) once the notice is read, and shown while it is
        // unread.
        view(R.id.vDot).setVisibility(notice.getReaded() ? View.GONE : View.VISIBLE);
    }
}
