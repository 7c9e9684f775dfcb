/*
 * Binds one BoxOpenRecordContent into an open-record notice row. It shows the user's avatar, a
 * message and the goods image.
 */
package com.landarix.hnxy.databinding;

import android.view.View;

import com.landarix.hnxy.R;
import com.landarix.hnxy.data.model.BoxOpenRecordContent;

/** Stands in for the generated binding of layout/item_box_notice. */
public class ItemBoxNoticeBinding extends BaseBinding {
    private BoxOpenRecordContent item;

    protected ItemBoxNoticeBinding(View root) {
        super(root);
    }

    public static ItemBoxNoticeBinding bind(View view) { return new ItemBoxNoticeBinding(view); }

    public BoxOpenRecordContent getItem() { return item; }

    public void setItem(BoxOpenRecordContent item) {
        this.item = item;
        img(R.id.ivHead, item.getHeadImg());
        // The message joins user name and goods name around a fixed phrase, so user A and goods B
        // give "A 开出了 B".
        text(R.id.tvContent, item.getUserName() + " 开出了 " + item.getGoodsName());
        img(R.id.ivGoods, item.getGoodsImg());
    }
}
