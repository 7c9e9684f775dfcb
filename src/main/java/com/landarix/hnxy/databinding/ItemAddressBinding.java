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
        tvLastName = v(R.id.tvLastName);
        tvName = v(R.id.tvName);
        tvAddress = v(R.id.tvAddress);
        ivDefault = v(R.id.ivDefault);
    }

    public static ItemAddressBinding bind(View view) { return new ItemAddressBinding(view); }
}
