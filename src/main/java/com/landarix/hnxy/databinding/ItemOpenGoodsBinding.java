/*
 * Fills one goods cell from a MyGoods with its image, name and platform price string; nothing else
 * in the row is written.
 */
package com.landarix.hnxy.databinding;

import android.view.View;

import com.landarix.hnxy.R;
import com.landarix.hnxy.data.model.MyGoods;

/** Stands in for the generated binding of layout/item_open_goods. */
public class ItemOpenGoodsBinding extends BaseBinding {
    private MyGoods item;

    protected ItemOpenGoodsBinding(View root) {
        super(root);
    }

    public static ItemOpenGoodsBinding bind(View view) { return new ItemOpenGoodsBinding(view); }

    public MyGoods getItem() { return item; }

    /**
     * item must be non-null; the count is not shown here.
     */
    public void setItem(MyGoods item) {
        this.item = item;
        img(R.id.ivGoods, item.getGoodsImg());
        text(R.id.tvName, item.getGoodsName());
        text(R.id.tvPrice, item.getPlatformPriceStr());
    }
}
