/*
 * Fills a props row from a Props with cover, name, scope and expiry time, and exposes the use
 * button, status image and name view to the caller.
 */
package com.landarix.hnxy.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landarix.hnxy.R;
import com.landarix.hnxy.data.model.Props;

/** Stands in for the generated binding of layout/item_props. */
public class ItemPropsBinding extends BaseBinding {
    public final TextView tvUse;
    /**
     * Held as an ImageView: the view under id tvStatus is an image.
     */
    public final ImageView tvStatus;
    public final TextView tvName;
    private Props item;

    protected ItemPropsBinding(View root) {
        super(root);
        tvUse = view(R.id.tvUse);
        tvStatus = view(R.id.tvStatus);
        tvName = view(R.id.tvName);
    }

    public static ItemPropsBinding bind(View view) { return new ItemPropsBinding(view); }

    public Props getItem() { return item; }

    public void setItem(Props item) {
        this.item = item;
        img(R.id.ivCover, item.getCoverImg());
        // tvName here is the same view as the field.
        text(R.id.tvName, item.getName());
        text(R.id.tvScope, item.getScope());
        text(R.id.tvExpire, item.getExpiredTime());
    }
}
