/*
 * Exposes a goods status row's name text and root layout for the caller to fill and style; no item
 * is held or written.
 */
package com.landarix.hnxy.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landarix.hnxy.R;

/** Stands in for the generated binding of layout/item_user_goods_status. */
public class ItemUserGoodsStatusBinding extends BaseBinding {
    public final TextView tvName;
    public final LinearLayout llRoot;

    protected ItemUserGoodsStatusBinding(View root) {
        super(root);
        tvName = view(R.id.tvName);
        llRoot = view(R.id.llRoot);
    }

    public static ItemUserGoodsStatusBinding bind(View view) { return new ItemUserGoodsStatusBinding(view); }
}
