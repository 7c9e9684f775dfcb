/*
 * Keeps an ordered list of live activities, fed by the lifecycle callbacks. Create and resume move
 * an activity to the end, and destroy removes it. The last entry is therefore the most recently
 * created or resumed activity.
 */
package me.hgj.jetpackmvvm.ext.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.LinkedList

object KtxActivityManger {

    private val mActivityList = LinkedList<Activity>()

    val currentActivity: Activity?
        get() = mActivityList.lastOrNull()

    /**
     * Removing first keeps each activity in the list once, so a resume moves it to the end.
     */
    fun pushActivity(activity: Activity) {
        mActivityList.remove(activity)
        mActivityList.add(activity)
    }

    fun popActivity(activity: Activity) {
        mActivityList.remove(activity)
    }

    fun finishAllActivity() {
        // Finishes a snapshot, so removals made during the loop leave the iteration intact.
        mActivityList.toList().forEach { it.finish() }
        mActivityList.clear()
    }
}

class KtxLifeCycleCallBack : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = KtxActivityManger.pushActivity(activity)
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) = KtxActivityManger.pushActivity(activity)
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) = KtxActivityManger.popActivity(activity)
}
