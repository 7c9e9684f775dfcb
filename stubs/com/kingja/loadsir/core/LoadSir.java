// Stand-in for LoadSir (com.kingja.loadsir, not served).
package com.kingja.loadsir.core;

import com.kingja.loadsir.callback.Callback;
import java.util.ArrayList;
import java.util.List;

public class LoadSir {
    private static LoadSir loadSir;
    private final Builder builder;

    private LoadSir(Builder builder) { this.builder = builder; }

    public static LoadSir getDefault() {
        if (loadSir == null) loadSir = new LoadSir(new Builder());
        return loadSir;
    }

    public static Builder beginBuilder() { return new Builder(); }

    public <T> LoadService<T> register(Object target, Callback.OnReloadListener listener) {
        // LoadSir also accepts an Activity as target; this stub casts the target to View, so any
        // other kind of target ends in ClassCastException.
        return new LoadService<>((android.view.View) target, listener, builder.callbacks, builder.defaultCallback);
    }

    public static class Builder {
        final List<Callback> callbacks = new ArrayList<>();
        Class<? extends Callback> defaultCallback;

        public Builder addCallback(Callback callback) { callbacks.add(callback); return this; }

        public Builder setDefaultCallback(Class<? extends Callback> callback) { defaultCallback = callback; return this; }

        public void commit() { loadSir = new LoadSir(this); }

        public LoadSir build() { return new LoadSir(this); }
    }
}
