/*
 * Fills the goods-detail layout from one Goods, keeping it for getGoods. It writes name, platform
 * price, market price and user balance as text.
 */
package com.landarix.hnxy.databinding;

import android.view.View;

import com.landarix.hnxy.R;
import com.landarix.hnxy.data.model.Goods;

/** Stands in for the generated binding of layout/goods_detail. */
public class GoodsDetailBinding extends BaseBinding {
    private Goods goods;

    protected GoodsDetailBinding(View root) {
        super(root);
    }

    public static GoodsDetailBinding bind(View view) { return new GoodsDetailBinding(view); }

    public Goods getGoods() { return goods; }

    /**
     * A null goods is stored and then ignored, so the views keep what the previous goods wrote.
     * Both price views get the same platform price string. The market price gets a bare ¥ prefix,
     * and the balance gets a fixed label.
     */
    public void setGoods(Goods goods) {
        this.goods = goods;
        if (goods == null) return;
        text(R.id.tvGoodsName, goods.getGoodsName());
        text(R.id.tvPrice, goods.getPlatformPriceStr());
        text(R.id.tvConfirmPrice, goods.getPlatformPriceStr());
        text(R.id.tvMarketPrice, "¥" + goods.getMarketPrice());
        text(R.id.tvBalance, "余额：" + goods.getUserBalanceStr());
    }
}
