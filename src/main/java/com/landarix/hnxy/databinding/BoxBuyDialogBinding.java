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
        t(R.id.tvBoxName, boxInfo.getBoxName());
        t(R.id.tvPriceOne, yuan(boxInfo.getPrice()));
        t(R.id.tvPriceThree, yuan(boxInfo.getThreePrice()));
        t(R.id.tvPriceFive, yuan(boxInfo.getFivePrice()));
        t(R.id.tvPriceTen, yuan(boxInfo.getTenPrice()));
    }
}
