package com.landarix.hnxy

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.landarix.hnxy.app.MphApplcation
import com.landarix.hnxy.ui.base.viewmodel.AppViewModel
import com.google.gson.JsonParser
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertTrue
import java.net.HttpURLConnection
import java.net.URL
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Drives the app as a person would: lets the main looper run while the backend answers, follows started screens. */
object Ui {
    fun idle(ms: Long = 50) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        Thread.sleep(ms)
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun waitFor(what: String, timeoutMs: Long = 20000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!cond()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            idle()
        }
    }

    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T =
        (if (intent == null) Robolectric.buildActivity(cls) else Robolectric.buildActivity(cls, intent)).setup().get().also { idle() }

    /** The screen the app started last, brought up as Android would. */
    @Suppress("UNCHECKED_CAST")
    fun next(): Activity {
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            ?: throw AssertionError("no screen was started")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return launch(cls, intent)
    }

    /** Logs the test user in through the backend and keeps the session as the app does (MMKV), for jobs that start logged in. */
    fun login(tel: String = "13800138000", password: String = "abc12345"): String {
        val base = TestApp.server.baseUrl()
        val token = JsonParser.parseString(http("${base}mine/new/login", """{"loginType":2,"tel":"$tel","password":"$password"}""")).asJsonObject["data"].asString
        val user = JsonParser.parseString(http("${base}mine/userinfo", null, token)).asJsonObject["data"].toString()
        MMKV.defaultMMKV().encode("key_userToken", token)
        MMKV.defaultMMKV().encode("key_userInfo", user)
        restart()
        return token
    }

    /** The app's view model made anew from the saved session, as on the app's next start (the app made its own at start, before the test ran). */
    fun restart() { MphApplcation.instance.viewModelStore.clear(); appViewModel(); idle() }

    fun http(url: String, json: String?, token: String? = null): String {
        val c = URL(url).openConnection() as HttpURLConnection
        token?.let { c.setRequestProperty("api_token", it) }
        if (json != null) {
            c.doOutput = true; c.requestMethod = "POST"
            c.setRequestProperty("Content-Type", "application/json")
            c.outputStream.use { it.write(json.toByteArray()) }
        }
        return c.inputStream.use { String(it.readBytes()) }
    }

    fun appViewModel(): AppViewModel = MphApplcation.instance.getAppViewModelProvider().get(AppViewModel::class.java)

    fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOfNotNull(v.text?.toString()?.takeIf { it.isNotBlank() && v.getGlobalVisibleRect(Rect()) })
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    fun texts(a: Activity) = texts(a.window.decorView)

    fun click(a: Activity, text: String) {
        val v = find(a.window.decorView) { it is TextView && it.text?.toString() == text && it.isShown }
            ?: throw AssertionError("no \"$text\" on ${a.javaClass.simpleName}: ${texts(a)}")
        v.performClick(); idle()
    }

    fun find(v: View, cond: (View) -> Boolean): View? {
        if (cond(v)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), cond)?.let { return it }
        return null
    }
}
