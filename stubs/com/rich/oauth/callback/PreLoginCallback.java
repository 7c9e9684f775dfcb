// Stand-in for RichAuth one-click login (com.rich.oauth, vendor AAR, not served).
package com.rich.oauth.callback;

public interface PreLoginCallback {
    void onPreLoginSuccess();

    void onPreLoginFailure(String errorMsg);
}
