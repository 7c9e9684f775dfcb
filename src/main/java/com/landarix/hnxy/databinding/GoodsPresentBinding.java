package com.landarix.hnxy.databinding;

import android.view.View;

/** Stands in for the generated binding of layout/goods_present. */
public class GoodsPresentBinding extends BaseBinding {
    protected GoodsPresentBinding(View root) {
        super(root);
    }

    public static GoodsPresentBinding bind(View view) { return new GoodsPresentBinding(view); }
}
