/*
 * Exposes seven option views of the filter popup, each found once by id in the constructor. No
 * data is bound and no selection state is kept here. Choosing, highlighting and acting on an
 * option are left to whatever code holds the binding.
 */
package com.landarix.hnxy.databinding;

import android.view.View;
import android.widget.TextView;

import com.landarix.hnxy.R;

/** Stands in for the generated binding of layout/filter_popup. */
public class FilterPopupBinding extends BaseBinding {
    /**
     * The price ranges appear only in the field and id names; nothing in this class reads, checks
     * or orders them.
     */
    public final TextView optionAffordable;
    public final TextView optionUpTo20000;
    public final TextView option20000To100000;
    public final TextView option100000To200000;
    public final TextView option200000To600000;
    public final TextView option600000To1000000;
    public final TextView optionAbove1000000;

    protected FilterPopupBinding(View root) {
        super(root);
        optionAffordable = view(R.id.optionAffordable);
        optionUpTo20000 = view(R.id.optionUpTo20000);
        option20000To100000 = view(R.id.option20000To100000);
        option100000To200000 = view(R.id.option100000To200000);
        option200000To600000 = view(R.id.option200000To600000);
        option600000To1000000 = view(R.id.option600000To1000000);
        optionAbove1000000 = view(R.id.optionAbove1000000);
    }

    public static FilterPopupBinding bind(View view) { return new FilterPopupBinding(view); }
}
