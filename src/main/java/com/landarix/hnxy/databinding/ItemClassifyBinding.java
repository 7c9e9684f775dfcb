/*
 * Fills a category cell from a GoodsClassify: setItem stores the item and writes its icon and type
 * name, and getItem returns the last one set, or null before any.
 */
package com.landarix.hnxy.databinding;

import android.view.View;

import com.landarix.hnxy.R;
import com.landarix.hnxy.data.model.GoodsClassify;

/** Stands in for the generated binding of layout/item_classify. */
public class ItemClassifyBinding extends BaseBinding {
    private GoodsClassify item;

    protected ItemClassifyBinding(View root) {
        super(root);
    }

    public static ItemClassifyBinding bind(View view) { return new ItemClassifyBinding(view); }

    public GoodsClassify getItem() { return item; }

    /**
     * Needs a non-null item, since both getters are called on it.
     */
    public void setItem(GoodsClassify item) {
        this.item = item;
        img(R.id.ivIcon, item.getIcon());
        text(R.id.tvName, item.getTypeName());
    }
}
