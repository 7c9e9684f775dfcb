/*
 * Exposes the box-rule dialog's content text and confirm area, found once by id, for callers to
 * fill and attach listeners to. rlConfirm is typed as plain View, so the layout may use any view
 * type for it.
 */
package com.landarix.hnxy.databinding;

import android.view.View;
import android.widget.TextView;

import com.landarix.hnxy.R;

/** Stands in for the generated binding of layout/dialog_box_rule. */
public class DialogBoxRuleBinding extends BaseBinding {
    public final TextView tvContent;
    public final View rlConfirm;

    protected DialogBoxRuleBinding(View root) {
        super(root);
        tvContent = view(R.id.tvContent);
        rlConfirm = view(R.id.rlConfirm);
    }

    public static DialogBoxRuleBinding bind(View view) { return new DialogBoxRuleBinding(view); }
}
