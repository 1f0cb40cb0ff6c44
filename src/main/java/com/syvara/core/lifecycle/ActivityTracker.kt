/*
 * Mirrors activity creation and destruction into the ActivityStack singleton and logs each created
 * activity's class name; the other callbacks do nothing. It has an effect only once registered
 * with an Application.
 */
package com.syvara.core.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log

import com.syvara.core.app.manager.ActivityStack

/**
 * @describe :Activity生命周期回调
 */
class ActivityTracker : Application.ActivityLifecycleCallbacks {
    // -------> Override

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Added at creation, so an activity stays in the stack through stop until destroyed.
        ActivityStack.getInstance().add(activity)
        Log.d("ActivityLifecycle", activity.javaClass.name)
    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {
        // Removal happens only on destroy, not when the activity stops.
        ActivityStack.getInstance().remove(activity)
    }

}
