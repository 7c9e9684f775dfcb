/*
 * Fills one recommended-box row from a BoxInfo: setItem keeps the item for getItem and writes its
 * cover, name and price into the row's views by id.
 */
package com.landarix.hnxy.databinding;

import android.view.View;

import com.landarix.hnxy.R;
import com.landarix.hnxy.data.model.BoxInfo;

/** Stands in for the generated binding of layout/item_box_recommend. */
public class ItemBoxRecommendBinding extends BaseBinding {
    private BoxInfo item;

    protected ItemBoxRecommendBinding(View root) {
        super(root);
    }

    public static ItemBoxRecommendBinding bind(View view) { return new ItemBoxRecommendBinding(view); }

    public BoxInfo getItem() { return item; }

    /**
     * item must be non-null; only the price goes through yuan, and the name and cover are passed
     * as returned.
     */
    public void setItem(BoxInfo item) {
        this.item = item;
        img(R.id.ivCover, item.getBoxCoverImg());
        text(R.id.tvName, item.getBoxName());
        text(R.id.tvPrice, yuan(item.getPrice()));
    }
}
