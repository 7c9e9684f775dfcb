/*
 * Binds one Goods into a box-opening row: cover image, name, and market price through store_money.
 * The tvNum field is exposed for callers.
 */
package com.landarix.hnxy.databinding;

import android.view.View;
import android.widget.TextView;

import com.landarix.hnxy.R;
import com.landarix.hnxy.data.model.Goods;

/** Stands in for the generated binding of layout/item_box_open. */
public class ItemBoxOpenBinding extends BaseBinding {
    public final TextView tvNum;
    private Goods item;

    protected ItemBoxOpenBinding(View root) {
        super(root);
        tvNum = view(R.id.tvNum);
    }

    public static ItemBoxOpenBinding bind(View view) { return new ItemBoxOpenBinding(view); }

    public Goods getItem() { return item; }

    /**
     * setItem never writes tvNum, so whatever count a caller put there stays when the row is
     * rebound.
     */
    public void setItem(Goods item) {
        this.item = item;
        img(R.id.ivGoods, item.getGoodsCoverImg());
        text(R.id.tvName, item.getGoodsName());
        text(R.id.tvPrice, string(R.string.store_money, item.getMarketPrice()));
    }
}
