/*
 * Exposes one spec group's name and its FlowTagLayout for the caller to fill; no item is held.
 */
package com.landarix.hnxy.databinding;

import android.view.View;
import android.widget.TextView;

import com.landarix.hnxy.R;
import com.landarix.hnxy.widget.tagflow.FlowTagLayout;

/** Stands in for the generated binding of layout/item_spec. */
public class ItemSpecBinding extends BaseBinding {
    public final TextView tvName;
    public final FlowTagLayout flSpe;

    protected ItemSpecBinding(View root) {
        super(root);
        tvName = view(R.id.tvName);
        flSpe = view(R.id.flSpe);
    }

    public static ItemSpecBinding bind(View view) { return new ItemSpecBinding(view); }
}
