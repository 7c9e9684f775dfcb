/*
 * Fills the box-purchase dialog from a BoxInfo. It loads the cover image, writes the box name and
 * shows four prices, for buying one, three, five or ten. Each price is formatted by the shared
 * yuan() helper.
 */
package com.landarix.hnxy.databinding;

import android.view.View;

import com.landarix.hnxy.R;
import com.landarix.hnxy.data.model.BoxInfo;

/** Stands in for the generated binding of layout/box_buy_dialog. */
public class BoxBuyDialogBinding extends BaseBinding {
    private BoxInfo boxInfo;

    protected BoxBuyDialogBinding(View root) {
        super(root);
    }

    public static BoxBuyDialogBinding bind(View view) { return new BoxBuyDialogBinding(view); }

    public BoxInfo getBoxInfo() { return boxInfo; }

    public void setBoxInfo(BoxInfo boxInfo) {
        this.boxInfo = boxInfo;
        img(R.id.ivCover, boxInfo.getBoxCoverImg());
        text(R.id.tvBoxName, boxInfo.getBoxName());
        // yuan() puts ¥ in front and strips trailing zeros through BigDecimal. So 9.90 shows as
        // ¥9.9, and 100.0 shows as ¥100 because toPlainString avoids the 1E+2 form.
        text(R.id.tvPriceOne, yuan(boxInfo.getPrice()));
        text(R.id.tvPriceThree, yuan(boxInfo.getThreePrice()));
        text(R.id.tvPriceFive, yuan(boxInfo.getFivePrice()));
        text(R.id.tvPriceTen, yuan(boxInfo.getTenPrice()));
    }
}
