// Stand-in for LoadSir (com.kingja.loadsir, not served): a state page shown over the registered view.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.View;

public abstract class Callback {
    public interface OnReloadListener { void onReload(View v); }

    private View rootView;
    private Context context;
    private OnReloadListener listener;

    protected abstract int onCreateView();

    protected View onBuildView(Context context) { return null; }

    protected boolean onReloadEvent(Context context, View view) { return false; }

    protected void onViewCreate(Context context, View view) {}

    public Callback setCallback(View view, Context context, OnReloadListener listener) {
        rootView = view;
        this.context = context;
        this.listener = listener;
        return this;
    }

    public View getRootView() {
        if (rootView != null) return rootView;
        View built = onBuildView(context);
        View view = rootView = built != null ? built : View.inflate(context, onCreateView(), null);
        view.setOnClickListener(clicked -> { if (!onReloadEvent(context, view) && listener != null) listener.onReload(clicked); });
        onViewCreate(context, view);
        return view;
    }
}
