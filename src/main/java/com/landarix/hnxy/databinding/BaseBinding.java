package com.landarix.hnxy.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.Glide;

import java.math.BigDecimal;

/** Base of the binding classes the data-binding compiler would generate. */
public abstract class BaseBinding extends ViewDataBinding {
    protected BaseBinding(View root) {
        super((Object) null, root, 0);
        setRootTag(root);
    }

    @Override protected void executeBindings() {}

    @Override public boolean hasPendingBindings() { return false; }

    @Override public void invalidateAll() {}

    @Override protected boolean onFieldChange(int id, Object o, int field) { return false; }

    @Override public boolean setVariable(int id, Object value) { return false; }

    protected <T extends View> T view(int id) { return getRoot().findViewById(id); }

    /** Shows a value as a view's text, as a layout expression would. */
    protected void text(int id, Object s) { ((TextView) view(id)).setText(s == null ? null : String.valueOf(s)); }

    protected String string(int resId, Object... args) { return getRoot().getContext().getString(resId, args); }

    protected static String yuan(double d) { return "¥" + BigDecimal.valueOf(d).stripTrailingZeros().toPlainString(); }

    /** Loads an image URL into a view, as the layouts' image adapter would. */
    protected void img(int id, String url) {
        ImageView iv = view(id);
        Glide.with(iv).load(url).into(iv);
    }
}
