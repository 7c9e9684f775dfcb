/*
 * Fills a goods cell from a Goods: setItem writes cover, name and two prices, while llRoot, ivTag
 * and tagFlow are exposed for the caller to set up.
 */
package com.landarix.hnxy.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.landarix.hnxy.R;
import com.landarix.hnxy.data.model.Goods;
import com.landarix.hnxy.widget.TagFlowView;

/** Stands in for the generated binding of layout/item_goods. */
public class ItemGoodsBinding extends BaseBinding {
    public final LinearLayout llRoot;
    public final ImageView ivTag;
    public final TagFlowView tagFlow;
    private Goods item;

    protected ItemGoodsBinding(View root) {
        super(root);
        llRoot = view(R.id.llRoot);
        ivTag = view(R.id.ivTag);
        tagFlow = view(R.id.tagFlow);
    }

    public static ItemGoodsBinding bind(View view) { return new ItemGoodsBinding(view); }

    public Goods getItem() { return item; }

    /**
     * The platform price string is shown as returned, but the market price gets a ¥ in front here,
     * so a market price of 99 reads ¥99.
     */
    public void setItem(Goods item) {
        this.item = item;
        img(R.id.ivGoods, item.getGoodsCoverImg());
        text(R.id.tvName, item.getGoodsName());
        text(R.id.tvPrice, item.getPlatformPriceStr());
        text(R.id.tvMarketPrice, "¥" + item.getMarketPrice());
    }
}
