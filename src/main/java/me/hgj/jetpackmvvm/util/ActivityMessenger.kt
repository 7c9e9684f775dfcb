/*
 * Starts activities with extras built from key-value pairs and routes their results back to
 * lambdas. For a result, ActivityMessenger picks a request code and wraps the Intent and callback
 * in a GhostFragment, which it adds to the caller's fragment manager. The fragment launches the
 * Intent when attached, matches the code in onActivityResult, calls the callback once and removes
 * itself. The finish extensions set RESULT_OK with the pairs as extras, which is what that
 * callback receives.
 */
package me.hgj.jetpackmvvm.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import kotlin.reflect.KClass

/**
 * Starts activities with extras given as pairs; a result comes back to a callback (through a
 * headless fragment) as the returned Intent, or null when the result was not RESULT_OK.
 */
object ActivityMessenger {
    private var sRequestCode = 0

    fun startActivity(starter: Context, target: KClass<out Activity>, vararg params: Pair<String, Any?>) =
        starter.startActivity(Intent(starter, target.java).putExtras(bundleOf(*params)))

    inline fun <reified T : Activity> startActivityForResult(
        starter: FragmentActivity, vararg params: Pair<String, Any?>, noinline callback: (Intent?) -> Unit
    ) = startActivityForResult(starter, T::class, *params, callback = callback)

    fun startActivityForResult(
        starter: FragmentActivity, target: KClass<out Activity>, vararg params: Pair<String, Any?>,
        callback: (Intent?) -> Unit
    ) {
        // Cycles through 1..65535: from 0 it gives 1, and 65535 % 65535 + 1 wraps back to 1, so
        // the code is never 0 and fits in 16 bits.
        sRequestCode = sRequestCode % 0xFFFF + 1
        val fragment = GhostFragment(sRequestCode, Intent(starter, target.java).putExtras(bundleOf(*params)), callback)
        // commitAllowingStateLoss does not throw when the activity has already saved its state.
        starter.supportFragmentManager.beginTransaction().add(fragment, "GhostFragment").commitAllowingStateLoss()
    }
}

class GhostFragment() : Fragment() {
    private var requestCode = -1
    private var intent: Intent? = null
    private var callback: ((Intent?) -> Unit)? = null

    constructor(requestCode: Int, intent: Intent, callback: (Intent?) -> Unit) : this() {
        this.requestCode = requestCode
        this.intent = intent
        this.callback = callback
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Launches only once: clearing intent means a later re-attach does not start the screen
        // again.
        intent?.let { startActivityForResult(it, requestCode) }
        intent = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other request codes pass through untouched.
        if (requestCode != this.requestCode) return
        // RESULT_OK without data still yields an empty Intent, so null always means not OK; the
        // callback is then cleared so it fires once.
        callback?.invoke(if (resultCode == Activity.RESULT_OK) data ?: Intent() else null)
        callback = null
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }
}

fun FragmentActivity.startActivity(target: KClass<out Activity>, vararg params: Pair<String, Any?>) =
    ActivityMessenger.startActivity(this, target, *params)

inline fun <reified T : Activity> FragmentActivity.startActivity(vararg params: Pair<String, Any?>) =
    ActivityMessenger.startActivity(this, T::class, *params)

inline fun <reified T : Activity> FragmentActivity.startActivityForResult(
    vararg params: Pair<String, Any?>, noinline callback: (Intent?) -> Unit
) = ActivityMessenger.startActivityForResult(this, T::class, *params, callback = callback)

fun Activity.finish(vararg params: Pair<String, Any?>) = finish(Intent().putExtras(bundleOf(*params)))

fun Activity.finish(intent: Intent) {
    setResult(Activity.RESULT_OK, intent)
    finish()
}
