package com.landarix.hnxy.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landarix.hnxy.R;

/** Stands in for the generated binding of layout/item_box_more. */
public class ItemBoxMoreBinding extends BaseBinding {
    public final View bgView;
    public final TextView tvName;
    public final ImageView ivCover;

    protected ItemBoxMoreBinding(View root) {
        super(root);
        bgView = v(R.id.bgView);
        tvName = v(R.id.tvName);
        ivCover = v(R.id.ivCover);
    }

    public static ItemBoxMoreBinding bind(View view) { return new ItemBoxMoreBinding(view); }
}
