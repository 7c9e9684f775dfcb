/*
 * Fills a second-level category cell from a GoodsClassify the same way as the plain category
 * binding: icon and type name are written by view id, and the item is kept for getItem.
 */
package com.landarix.hnxy.databinding;

import android.view.View;

import com.landarix.hnxy.R;
import com.landarix.hnxy.data.model.GoodsClassify;

/** Stands in for the generated binding of layout/item_classify_second. */
public class ItemClassifySecondBinding extends BaseBinding {
    private GoodsClassify item;

    protected ItemClassifySecondBinding(View root) {
        super(root);
    }

    public static ItemClassifySecondBinding bind(View view) { return new ItemClassifySecondBinding(view); }

    public GoodsClassify getItem() { return item; }

    /**
     * Needs a non-null item.
     */
    public void setItem(GoodsClassify item) {
        this.item = item;
        img(R.id.ivIcon, item.getIcon());
        text(R.id.tvName, item.getTypeName());
    }
}
