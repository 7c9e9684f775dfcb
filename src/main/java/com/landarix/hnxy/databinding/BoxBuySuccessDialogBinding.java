/*
 * Shows the goods from a PayResult in the purchase-success dialog, keeping the result for
 * getPayResult.
 */
package com.landarix.hnxy.databinding;

import android.view.View;

import com.landarix.hnxy.R;
import com.landarix.hnxy.data.model.PayResult;

/** Stands in for the generated binding of layout/box_buy_success_dialog. */
public class BoxBuySuccessDialogBinding extends BaseBinding {
    private PayResult payResult;

    protected BoxBuySuccessDialogBinding(View root) {
        super(root);
    }

    public static BoxBuySuccessDialogBinding bind(View view) { return new BoxBuySuccessDialogBinding(view); }

    public PayResult getPayResult() { return payResult; }

    /**
     * The image is requested through Glide into the ivLogo view, while name and count are set at
     * once. The count follows a multiplication sign, so 5 shows as ×5.
     */
    public void setPayResult(PayResult payResult) {
        this.payResult = payResult;
        img(R.id.ivLogo, payResult.getGoodsImg());
        text(R.id.tvName, payResult.getGoodsName());
        text(R.id.tvNum, "×" + payResult.getGoodsNum());
    }
}
