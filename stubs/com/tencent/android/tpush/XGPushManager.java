// Stand-in for Tencent push TPNS (com.tencent.android.tpush, not served): the push service is unavailable, so operations fail; a tapped notification's custom content is the intent's "custom_content" extra.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import java.util.List;

public class XGPushManager {
    public enum AccountType {
        CUSTOM(0);
        public final int value;

        AccountType(int value) { this.value = value; }
    }

    public static class AccountInfo {
        public int accountType;
        public String accountName;

        public AccountInfo(int accountType, String accountName) {
            this.accountType = accountType;
            this.accountName = accountName;
        }
    }

    /**
     * Each call that passes a callback gets onFail with code -1, whereas TPNS contacts its push
     * service.
     */
    private static void fail(XGIOperateCallback callback) {
        if (callback != null)
            new Handler(Looper.getMainLooper()).post(() -> callback.onFail(null, -1, "push service not available"));
    }

    public static void registerPush(Context context, XGIOperateCallback callback) { fail(callback); }

    public static void upsertAccounts(Context context, List<AccountInfo> accounts, XGIOperateCallback callback) { fail(callback); }

    public static void clearAccounts(Context context) {}

    public static String getCustomContentFromIntent(Context context, Intent intent) { return intent.getStringExtra("custom_content"); }
}
