package com.landarix.hnxy

import com.landarix.hnxy.app.MphApplcation
import server.ApiServer

/** The app as it runs, with the backend stand-in started in-process first (one per test JVM, back to its seed for each test). */
class TestApp : MphApplcation() {
    override fun onCreate() {
        System.setProperty("api.host", server.baseUrl())
        server.reset()
        super.onCreate()
    }

    companion object {
        val server: ApiServer by lazy { ApiServer.start(0) }
    }
}
