/*
 * Fills the dialog-box layout from one Goods. setGoods keeps the object for getGoods and writes
 * its cover image, name, market price and total into views it looks up by id on each call. Both
 * prices go through string resources with format arguments.
 */
package com.landarix.hnxy.databinding;

import android.view.View;

import com.landarix.hnxy.R;
import com.landarix.hnxy.data.model.Goods;

/** Stands in for the generated binding of layout/activity_dialog_box. */
public class ActivityDialogBoxBinding extends BaseBinding {
    private Goods goods;

    protected ActivityDialogBoxBinding(View root) {
        super(root);
    }

    public static ActivityDialogBoxBinding bind(View view) { return new ActivityDialogBoxBinding(view); }

    public Goods getGoods() { return goods; }

    /**
     * The goods is stored before any view is written. A null goods therefore fails on the first
     * getter call, after the field has already changed.
     */
    public void setGoods(Goods goods) {
        this.goods = goods;
        img(R.id.ivLogo, goods.getGoodsCoverImg());
        text(R.id.tvContent, goods.getGoodsName());
        text(R.id.tvDialogPrice, string(R.string.store_money, goods.getMarketPrice()));
        text(R.id.tvNum, string(R.string.store_goods_num_f, goods.getTotal()));
    }
}
