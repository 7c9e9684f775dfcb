/*
 * Exposes a row's background view, name text and cover image as fields found once by id. Nothing
 * is bound here, so callers fill the text, load the image and style the background.
 */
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
        bgView = view(R.id.bgView);
        tvName = view(R.id.tvName);
        ivCover = view(R.id.ivCover);
    }

    public static ItemBoxMoreBinding bind(View view) { return new ItemBoxMoreBinding(view); }
}
