/*
 * Holds the category name text and its background layout for a caller to fill; there is no item,
 * so nothing is written here.
 */
package com.landarix.hnxy.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landarix.hnxy.R;

/** Stands in for the generated binding of layout/item_classify_first. */
public class ItemClassifyFirstBinding extends BaseBinding {
    public final TextView tvItemName;
    public final LinearLayout llBackground;

    /**
     * Both views are looked up once, when the binding is made, and then reused.
     */
    protected ItemClassifyFirstBinding(View root) {
        super(root);
        tvItemName = view(R.id.tvItemName);
        llBackground = view(R.id.llBackground);
    }

    public static ItemClassifyFirstBinding bind(View view) { return new ItemClassifyFirstBinding(view); }
}
