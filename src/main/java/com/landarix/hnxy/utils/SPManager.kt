package com.landarix.hnxy.utils

import android.content.Context
import java.io.File

/** Where the splash ad is kept. */
object SPManager {
    @JvmStatic
    fun getADFile(context: Context) = File(context.filesDir, "ad")

    /** The downloaded ad's path, or "" while there is none. */
    @JvmStatic
    fun getADFilePath(context: Context): String = getADFile(context).let { if (it.exists()) it.path else "" }
}
