/*
 * Fills one step of a logistics process from a LogisticsProcess; setItem writes only the time,
 * into tvTitle.
 */
package com.landarix.hnxy.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landarix.hnxy.R;
import com.landarix.hnxy.data.model.LogisticsProcess;

/** Stands in for the generated binding of layout/item_logistics_process. */
public class ItemLogisticsProcessBinding extends BaseBinding {
    /**
     * setItem does not write tvContent or llBackground; the caller sets the step text and
     * background.
     */
    public final TextView tvContent;
    public final TextView tvTitle;
    public final LinearLayout llBackground;
    private LogisticsProcess item;

    protected ItemLogisticsProcessBinding(View root) {
        super(root);
        tvContent = view(R.id.tvContent);
        tvTitle = view(R.id.tvTitle);
        llBackground = view(R.id.llBackground);
    }

    public static ItemLogisticsProcessBinding bind(View view) { return new ItemLogisticsProcessBinding(view); }

    public LogisticsProcess getItem() { return item; }

    /**
     * tvTitle receives the time, not a title; item must be non-null.
     */
    public void setItem(LogisticsProcess item) {
        this.item = item;
        text(R.id.tvTitle, item.getTime());
    }
}
