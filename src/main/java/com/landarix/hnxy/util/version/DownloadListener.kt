/*
 * Receives Downloader's callbacks for UpdateActivity. Each percent goes to the pbVersion bar, and
 * the finished file is handed to the installer or the error is toasted.
 */
package com.landarix.hnxy.util.version

import android.widget.ProgressBar
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.landarix.hnxy.R
import java.io.File

/** Shows the update's download progress and installs the downloaded package. */
class DownloadListener(private val activity: UpdateActivity) {
    fun onProgress(percent: Int) {
        // If the bar is missing from the layout, the progress update is skipped.
        activity.findViewById<ProgressBar>(R.id.pbVersion)?.progress = percent
    }

    fun onFinish(file: File?, error: String?) {
        if (file != null) AppUtils.installApp(file) else ToastUtils.showShort(error)
    }
}
