/*
 * Exposes the cancel-reason dialog's confirm view, cancel view and reason input as fields, each
 * found once by id. No data is bound, so callers attach listeners and read the typed reason
 * themselves.
 */
package com.landarix.hnxy.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.landarix.hnxy.R;

/** Stands in for the generated binding of layout/cancel_reason_dialog. */
public class CancelReasonDialogBinding extends BaseBinding {
    public final TextView tvOk;
    public final TextView tvCancel;
    public final EditText etReason;

    /**
     * Any id missing from the layout leaves its field null, since findViewById returns null.
     */
    protected CancelReasonDialogBinding(View root) {
        super(root);
        tvOk = view(R.id.tvOk);
        tvCancel = view(R.id.tvCancel);
        etReason = view(R.id.etReason);
    }

    public static CancelReasonDialogBinding bind(View view) { return new CancelReasonDialogBinding(view); }
}
