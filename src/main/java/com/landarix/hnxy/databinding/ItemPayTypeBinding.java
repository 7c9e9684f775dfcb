/*
 * Exposes a payment option row's name, icon and check mark for the caller to fill; there is no
 * item, and nothing is written here.
 */
package com.landarix.hnxy.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landarix.hnxy.R;

/** Stands in for the generated binding of layout/item_pay_type. */
public class ItemPayTypeBinding extends BaseBinding {
    public final TextView tvItemName;
    public final ImageView ivIcon;
    public final ImageView ivCheck;

    protected ItemPayTypeBinding(View root) {
        super(root);
        tvItemName = view(R.id.tvItemName);
        ivIcon = view(R.id.ivIcon);
        ivCheck = view(R.id.ivCheck);
    }

    public static ItemPayTypeBinding bind(View view) { return new ItemPayTypeBinding(view); }
}
