package com.landarix.hnxy.util

object TimeUtils {
    /** A remaining time as "mm:ss", with hours in front when there are any ("h:mm:ss"). */
    fun formatMillis(ms: Long): String {
        val seconds = ms / 1000
        return if (seconds >= 3600) "%d:%02d:%02d".format(seconds / 3600, seconds / 60 % 60, seconds % 60)
        else "%02d:%02d".format(seconds / 60, seconds % 60)
    }
}
