/*
 * Binds one BoxInfo's name into a name row, keeping the item for getItem and exposing the text
 * view as tvItemName.
 */
package com.landarix.hnxy.databinding;

import android.view.View;
import android.widget.TextView;

import com.landarix.hnxy.R;
import com.landarix.hnxy.data.model.BoxInfo;

/** Stands in for the generated binding of layout/item_box_name. */
public class ItemBoxNameBinding extends BaseBinding {
    public final TextView tvItemName;
    private BoxInfo item;

    protected ItemBoxNameBinding(View root) {
        super(root);
        tvItemName = view(R.id.tvItemName);
    }

    public static ItemBoxNameBinding bind(View view) { return new ItemBoxNameBinding(view); }

    public BoxInfo getItem() { return item; }

    /**
     * Writes through the cached field rather than text(), so the name goes to setText as given. A
     * null item fails after it is stored.
     */
    public void setItem(BoxInfo item) {
        this.item = item;
        tvItemName.setText(item.getBoxName());
    }
}
