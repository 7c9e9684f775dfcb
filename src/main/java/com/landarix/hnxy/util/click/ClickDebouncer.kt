package com.landarix.hnxy.util.click

import android.view.View

/** Shared click state: a repeat on the same view passes only after an interval. */
object ClickDebouncer {
    var lastView: View? = null
    var lastClickTime = 0L

    @JvmStatic
    fun getInstance() = this

    fun isClickAllowed(ms: Long): Boolean {
        val now = System.currentTimeMillis()
        if (now - lastClickTime < ms) return false
        lastClickTime = now
        return true
    }
}

/** Marks a debounced click handler (the debounce is written out in the handlers). */
@Retention(AnnotationRetention.SOURCE)
annotation class SingleClick
