/*
 * Shows the price and freight of a SkuSumit in the submit-order layout. Two inputs feed the
 * display, and either can arrive first. Each setter stores its value and then calls show(), which
 * redraws from both fields.
 */
package com.landarix.hnxy.databinding;

import android.view.View;

import com.landarix.hnxy.R;
import com.landarix.hnxy.data.model.SkuSumit;

/** Stands in for the generated binding of layout/activity_submit_order. */
public class ActivitySubmitOrderBinding extends BaseBinding {
    private SkuSumit skuSumit;
    /**
     * Picks the price display in show(). Only the value 1 changes it, and the field starts at 0.
     */
    private int extraInt;

    protected ActivitySubmitOrderBinding(View root) {
        super(root);
    }

    public static ActivitySubmitOrderBinding bind(View view) { return new ActivitySubmitOrderBinding(view); }

    public SkuSumit getSkuSumit() { return skuSumit; }

    public void setSkuSumit(SkuSumit skuSumit) {
        this.skuSumit = skuSumit;
        show();
    }

    public int getExtraInt() { return extraInt; }

    public void setExtraInt(int extraInt) {
        this.extraInt = extraInt;
        show();
    }

    /**
     * Returns early until a SkuSumit is set, so setExtraInt may be called first. With extraInt 1
     * the platform price is cast to int, so 12.9 shows as 12. Any other value formats the market
     * price through store_money_f.
     */
    private void show() {
        if (skuSumit == null) return;
        text(R.id.tvPrice, extraInt == 1 ? String.valueOf((int) skuSumit.getPlatformPrice()) : string(R.string.store_money_f, skuSumit.getMarketPrice()));
        text(R.id.tvFreight, string(R.string.store_money_f, skuSumit.getFreightAmount()));
    }
}
