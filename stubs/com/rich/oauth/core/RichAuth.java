// Stand-in for RichAuth one-click login (com.rich.oauth, vendor AAR, not served): the carrier service is unavailable, so pre-login fails.
package com.rich.oauth.core;

import android.os.Handler;
import android.os.Looper;
import com.rich.oauth.callback.PreLoginCallback;

public class RichAuth {
    private static final RichAuth INSTANCE = new RichAuth();

    public static RichAuth getInstance() { return INSTANCE; }

    public void preLogin(int timeout, PreLoginCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onPreLoginFailure("one-click login not available"));
    }
}
