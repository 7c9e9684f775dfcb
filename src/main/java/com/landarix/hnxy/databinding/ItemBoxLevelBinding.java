/*
 * Exposes a level row's label, rate text and icon as fields found once by id. No data object is
 * bound, so callers set all three views themselves.
 */
package com.landarix.hnxy.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landarix.hnxy.R;

/** Stands in for the generated binding of layout/item_box_level. */
public class ItemBoxLevelBinding extends BaseBinding {
    public final TextView tvBadgeNormalLabel;
    public final TextView tvRate;
    public final ImageView ivIcon;

    protected ItemBoxLevelBinding(View root) {
        super(root);
        tvBadgeNormalLabel = view(R.id.tvBadgeNormalLabel);
        tvRate = view(R.id.tvRate);
        ivIcon = view(R.id.ivIcon);
    }

    public static ItemBoxLevelBinding bind(View view) { return new ItemBoxLevelBinding(view); }
}
