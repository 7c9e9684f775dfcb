/*
 * Binds one Goods into an opened-goods row: cover image, name, and market price formatted by
 * store_money. The price view is also exposed as a public field.
 */
package com.landarix.hnxy.databinding;

import android.view.View;
import android.widget.TextView;

import com.landarix.hnxy.R;
import com.landarix.hnxy.data.model.Goods;

/** Stands in for the generated binding of layout/item_box_open_goods. */
public class ItemBoxOpenGoodsBinding extends BaseBinding {
    public final TextView tvPrice;
    private Goods item;

    protected ItemBoxOpenGoodsBinding(View root) {
        super(root);
        tvPrice = view(R.id.tvPrice);
    }

    public static ItemBoxOpenGoodsBinding bind(View view) { return new ItemBoxOpenGoodsBinding(view); }

    public Goods getItem() { return item; }

    /**
     * The price is written by id into the same view the tvPrice field holds. A caller that
     * restyles or rewrites that field after setItem changes what this method showed.
     */
    public void setItem(Goods item) {
        this.item = item;
        img(R.id.ivGoods, item.getGoodsCoverImg());
        text(R.id.tvName, item.getGoodsName());
        text(R.id.tvPrice, string(R.string.store_money, item.getMarketPrice()));
    }
}
