/*
 * Exposes an address row's two name views, address text and default-marker image as fields found
 * once by id. The binding holds no address object, so callers fill these views themselves.
 */
package com.landarix.hnxy.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landarix.hnxy.R;

/** Stands in for the generated binding of layout/item_address. */
public class ItemAddressBinding extends BaseBinding {
    public final TextView tvLastName;
    public final TextView tvName;
    public final TextView tvAddress;
    public final ImageView ivDefault;

    protected ItemAddressBinding(View root) {
        super(root);
        tvLastName = view(R.id.tvLastName);
        tvName = view(R.id.tvName);
        tvAddress = view(R.id.tvAddress);
        ivDefault = view(R.id.ivDefault);
    }

    public static ItemAddressBinding bind(View view) { return new ItemAddressBinding(view); }
}
