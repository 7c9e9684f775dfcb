package com.landarix.hnxy.util

object TimeUtils {
    /** A remaining time as "mm:ss", with hours in front when there are any ("h:mm:ss"). */
    fun formatMillis(ms: Long): String {
        val s = ms / 1000
        return if (s >= 3600) "%d:%02d:%02d".format(s / 3600, s / 60 % 60, s % 60)
        else "%02d:%02d".format(s / 60, s % 60)
    }
}
