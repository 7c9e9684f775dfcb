/*
 * Binds one Goods into a box-goods row: cover image through Glide, name, and market price
 * formatted with the store_money resource.
 */
package com.landarix.hnxy.databinding;

import android.view.View;

import com.landarix.hnxy.R;
import com.landarix.hnxy.data.model.Goods;

/** Stands in for the generated binding of layout/item_box_goods. */
public class ItemBoxGoodsBinding extends BaseBinding {
    private Goods item;

    protected ItemBoxGoodsBinding(View root) {
        super(root);
    }

    public static ItemBoxGoodsBinding bind(View view) { return new ItemBoxGoodsBinding(view); }

    public Goods getItem() { return item; }

    /**
     * Every view is found by id on each call rather than cached, so the row's layout must contain
     * all three ids.
     */
    public void setItem(Goods item) {
        this.item = item;
        img(R.id.ivGoods, item.getGoodsCoverImg());
        text(R.id.tvName, item.getGoodsName());
        text(R.id.tvPrice, string(R.string.store_money, item.getMarketPrice()));
    }
}
