package com.landarix.hnxy.utils

import android.app.IntentService
import android.content.Intent
import kotlinx.coroutines.runBlocking
import me.hgj.jetpackmvvm.net.NetWork
import java.io.File

/** Downloads the splash ad (extra "downUrl") through the app's network layer to SPManager's file, for the next start. */
class ADIntentService : IntentService("ADIntentService") {

    override fun onHandleIntent(intent: Intent?) {
        val url = intent?.getStringExtra("downUrl") ?: return
        val file = SPManager.getADFile(this)
        val part = File(file.path + ".part")
        runCatching {
            runBlocking {
                val client = NetWork.restClient(url, null)
                client.service.download(client.mUrl, client.mParams).byteStream().use { input ->
                    part.outputStream().use { input.copyTo(it) }
                }
            }
            part.renameTo(file)
        }
    }
}
