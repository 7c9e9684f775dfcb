/*
 * Fills a row from a Collect with its default image, name, platform price and market price, and
 * exposes ivState to the caller.
 */
package com.landarix.hnxy.databinding;

import android.view.View;
import android.widget.ImageView;

import com.landarix.hnxy.R;
import com.landarix.hnxy.data.model.Collect;

/** Stands in for the generated binding of layout/item_goods_collect. */
public class ItemGoodsCollectBinding extends BaseBinding {
    public final ImageView ivState;
    private Collect item;

    protected ItemGoodsCollectBinding(View root) {
        super(root);
        ivState = view(R.id.ivState);
    }

    public static ItemGoodsCollectBinding bind(View view) { return new ItemGoodsCollectBinding(view); }

    public Collect getItem() { return item; }

    /**
     * As in the goods cell, only the market price is prefixed here: 99 shows as ¥99, while the
     * platform price string is used as is.
     */
    public void setItem(Collect item) {
        this.item = item;
        img(R.id.ivGoods, item.getDefaultImg());
        text(R.id.tvName, item.getGoodsName());
        text(R.id.tvPrice, item.getPlatformPriceStr());
        text(R.id.tvMarketPrice, "¥" + item.getMarketPrice());
    }
}
