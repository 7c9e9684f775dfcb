// Stand-in for Umeng analytics (com.umeng.analytics; the served jar's classes lack stack maps and fail JVM verification): events are dropped.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onEvent(Context context, String eventId) {}
}
