/*
 * Binds one BoxInfo into a box list row: cover image, name, price through yuan(), and an animated
 * image. Two public image fields hand the animation views to callers.
 */
package com.landarix.hnxy.databinding;

import android.view.View;
import android.widget.ImageView;

import com.landarix.hnxy.R;
import com.landarix.hnxy.data.model.BoxInfo;

/** Stands in for the generated binding of layout/item_box_content. */
public class ItemBoxContentBinding extends BaseBinding {
    public final ImageView ivTop;
    public final ImageView ivTouch;
    private BoxInfo item;

    protected ItemBoxContentBinding(View root) {
        super(root);
        // ivTop holds the same view that setItem fills with the animated image.
        ivTop = view(R.id.ivAnim); // selectPosition() reaches the same two views by id
        ivTouch = view(R.id.ivAnimBottom);
    }

    public static ItemBoxContentBinding bind(View view) { return new ItemBoxContentBinding(view); }

    public BoxInfo getItem() { return item; }

    /**
     * The price goes through yuan(), so 25.0 shows as ¥25 and 19.50 as ¥19.5. The animated image
     * loads into ivAnim, the view the ivTop field already holds.
     */
    public void setItem(BoxInfo item) {
        this.item = item;
        img(R.id.ivCover, item.getBoxCoverImg());
        text(R.id.tvName, item.getBoxName());
        text(R.id.tvPrice, yuan(item.getPrice()));
        img(R.id.ivAnim, item.getAnimatedImg());
    }
}
