/*
 * Streams a download on the IO dispatcher into the app's external files directory. The listener is
 * called on the main thread once for each new whole percent. It is called once more at the end
 * with either the saved file or the failure message.
 */
package com.landarix.hnxy.util

import com.landarix.hnxy.util.version.DownloadListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.hgj.jetpackmvvm.base.Ktx
import me.hgj.jetpackmvvm.net.NetWork
import java.io.File

/** Downloads a file through the app's network layer, reporting progress in percent. */
class Downloader {
    /** Saves [url] into the app's files as [fileName] (the URL's last part when empty). */
    fun download(url: String?, listener: DownloadListener, fileName: String) {
        MainScope().launch {
            // Any throw is caught here and reaches onFinish as a null file, whether it comes from
            // the null check on url, the request or the file writing.
            val file = runCatching {
                withContext(Dispatchers.IO) {
                    val client = NetWork.restClient(url!!, null)
                    val body = client.service.download(client.mUrl, client.mParams)
                    // For example, an empty fileName with a url ending in "/a/app.apk" saves the
                    // file as "app.apk".
                    val file = File(Ktx.app.getExternalFilesDir(null), fileName.ifEmpty { url.substringAfterLast('/') })
                    val total = body.contentLength()
                    var done = 0L
                    // Starting at -1 means the first chunk always reports, even when it rounds to
                    // 0.
                    var shown = -1
                    body.byteStream().use { input ->
                        file.outputStream().use { out ->
                            val buf = ByteArray(8192)
                            while (true) {
                                val n = input.read(buf)
                                if (n < 0) break
                                out.write(buf, 0, n)
                                done += n
                                // An unknown length (contentLength -1) keeps the bar at 0. For
                                // example, 1,500 of 3,000 bytes gives 1500*100/3000 = 50.
                                val percent = if (total > 0) (done * 100 / total).toInt() else 0
                                // Only changes are posted, so there are at most 101 progress calls
                                // however many chunks arrive.
                                if (percent != shown) {
                                    shown = percent
                                    withContext(Dispatchers.Main) { listener.onProgress(percent) }
                                }
                            }
                        }
                    }
                    file
                }
            }
            // On success the error is null. On failure the file is null and the error is the
            // exception's message, which may itself be null.
            listener.onFinish(file.getOrNull(), file.exceptionOrNull()?.message)
        }
    }
}
