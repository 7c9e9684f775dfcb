package com.landarix.hnxy.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

/** Small helpers of the mvp screens. */
object Common {
    private var lastClickTime = 0L

    /** Null, empty text or the number 0. */
    @JvmStatic
    fun empty(o: Any?): Boolean = o == null || o.toString().isEmpty() || o == 0

    @JvmStatic
    fun px2sp(context: Context, px: Float): Int = (px / context.resources.displayMetrics.scaledDensity + 0.5f).toInt()

    @JvmStatic
    @JvmOverloads
    fun openActivity(context: Context, cls: Class<*>, bundle: Bundle? = null) {
        val intent = Intent(context, cls)
        if (bundle != null) intent.putExtras(bundle)
        context.startActivity(intent)
    }

    @JvmStatic
    fun openActivity(context: Context, cls: Class<*>, bundle: Bundle?, enterAnim: Int, exitAnim: Int) {
        openActivity(context, cls, bundle)
        (context as Activity).overridePendingTransition(enterAnim, exitAnim)
    }

    /** True for a tap within 500 ms of the last one let through. */
    @JvmStatic
    fun isFastClick(): Boolean {
        val now = System.currentTimeMillis()
        if (now - lastClickTime < 500) return true
        lastClickTime = now
        return false
    }
}
