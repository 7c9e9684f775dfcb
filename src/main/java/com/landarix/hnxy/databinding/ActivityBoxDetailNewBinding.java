/*
 * Holds the BoxInfo of the box detail screen built from activity_box_detail_new. Setting it writes
 * the box's name and count into the views through BaseBinding helpers.
 */
package com.landarix.hnxy.databinding;

import android.view.View;

import com.landarix.hnxy.R;
import com.landarix.hnxy.data.model.BoxInfo;

/** Stands in for the generated binding of layout/activity_box_detail_new. */
public class ActivityBoxDetailNewBinding extends BaseBinding {
    private BoxInfo boxInfo;

    protected ActivityBoxDetailNewBinding(View root) {
        super(root);
    }

    public static ActivityBoxDetailNewBinding bind(View view) { return new ActivityBoxDetailNewBinding(view); }

    public BoxInfo getBoxInfo() { return boxInfo; }

    public void setBoxInfo(BoxInfo boxInfo) {
        this.boxInfo = boxInfo;
        text(R.id.tvBoxName, boxInfo.getBoxName());
        text(R.id.tvNum, string(R.string.box_num_f, boxInfo.getCount()));
        // The count line is hidden as GONE, taking no space, when the count is 0 or less; a count
        // of 3 shows it.
        view(R.id.tvNum).setVisibility(boxInfo.getCount() > 0 ? View.VISIBLE : View.GONE);
    }
}
