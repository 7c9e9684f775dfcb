/*
 * Holds the BoxInfo shown on the box detail screen. Setting it pushes the box's cover, name, price
 * and total into the views through BaseBinding helpers.
 */
package com.landarix.hnxy.databinding;

import android.view.View;

import com.landarix.hnxy.R;
import com.landarix.hnxy.data.model.BoxInfo;

/** Stands in for the generated binding of layout/activity_box_detail. */
public class ActivityBoxDetailBinding extends BaseBinding {
    private BoxInfo box;

    protected ActivityBoxDetailBinding(View root) {
        super(root);
    }

    public static ActivityBoxDetailBinding bind(View view) { return new ActivityBoxDetailBinding(view); }

    public BoxInfo getBox() { return box; }

    public void setBox(BoxInfo box) {
        // box must not be null, since every line below reads from it.
        this.box = box;
        img(R.id.ivTop, box.getBoxCoverImg());
        text(R.id.tvBoxName, box.getBoxName());
        text(R.id.tvPrice, yuan(box.getPrice()));
        // The total fills the box_num_f format string.
        text(R.id.tvNum, string(R.string.box_num_f, box.getTotal()));
    }
}
