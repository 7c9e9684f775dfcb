// Stand-in for LoadSir (com.kingja.loadsir, not served): wraps the target in a FrameLayout and swaps state pages.
package com.kingja.loadsir.core;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadService<T> {
    private final FrameLayout layout;
    private final View content;
    private final Map<Class<? extends Callback>, Callback> callbacks = new HashMap<>();

    LoadService(View target, Callback.OnReloadListener listener, List<Callback> list, Class<? extends Callback> defaultCallback) {
        layout = new FrameLayout(target.getContext());
        content = target;
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(target);
            parent.removeView(target);
            parent.addView(layout, index, target.getLayoutParams());
        }
        layout.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        try {
            for (Callback c : list) {
                java.lang.reflect.Constructor<? extends Callback> constructor = c.getClass().getDeclaredConstructor();
                constructor.setAccessible(true);
                // LoadSir's own LoadService works on copies of the registered callbacks; this stub
                // builds a fresh instance of each class through its no-argument constructor
                // instead, so state set on the instance passed to addCallback is not carried over,
                // and a class without such a constructor fails with IllegalStateException.
                callbacks.put(c.getClass(), constructor.newInstance().setCallback(null, target.getContext(), listener));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (defaultCallback != null) showCallback(defaultCallback);
    }

    public void showSuccess() { showCallback(SuccessCallback.class); }

    public void showCallback(Class<? extends Callback> callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            layout.post(() -> showCallback(callback));
            return;
        }
        Callback c = callbacks.get(callback);
        if (c == null && callback != SuccessCallback.class)
            throw new IllegalArgumentException("The Callback (" + callback.getName() + ") is nonexistent.");
        while (layout.getChildCount() > 1) layout.removeViewAt(1);
        content.setVisibility(c == null ? View.VISIBLE : View.INVISIBLE);
        if (c != null) layout.addView(c.getRootView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public LoadService<T> setCallBack(Class<? extends Callback> callback, Transport transport) {
        transport.order(layout.getContext(), callbacks.get(callback).getRootView());
        return this;
    }

    public FrameLayout getLoadLayout() { return layout; }
}
