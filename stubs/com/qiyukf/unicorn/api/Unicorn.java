// Stand-in for Qiyu customer service (com.qiyukf.unicorn, not served): the service is unavailable, opening it says so.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.widget.Toast;

public class Unicorn {
    public static void initSdk() {}

    public static void logout() {}

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Toast.makeText(context, "在线客服暂不可用", Toast.LENGTH_SHORT).show();
    }
}
