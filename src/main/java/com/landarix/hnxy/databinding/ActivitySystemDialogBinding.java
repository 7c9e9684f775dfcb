/*
 * Shows one SystemAcitity's goods image and count in the system-dialog layout, keeping the object
 * for getAttrs.
 */
package com.landarix.hnxy.databinding;

import android.view.View;

import com.landarix.hnxy.R;
import com.landarix.hnxy.data.model.SystemAcitity;

/** Stands in for the generated binding of layout/activity_system_dialog. */
public class ActivitySystemDialogBinding extends BaseBinding {
    private SystemAcitity attrs;

    protected ActivitySystemDialogBinding(View root) {
        super(root);
    }

    public static ActivitySystemDialogBinding bind(View view) { return new ActivitySystemDialogBinding(view); }

    public SystemAcitity getAttrs() { return attrs; }

    public void setAttrs(SystemAcitity attrs) {
        this.attrs = attrs;
        img(R.id.ivGoods, attrs.getGoodsImg());
        // The count follows a multiplication sign, so 2 shows as ×2. A null attrs fails on the
        // first getter, after it has been stored.
        text(R.id.tvNum, "×" + attrs.getGoodsNum());
    }
}
