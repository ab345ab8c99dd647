/*
 * Each start adds one and each stop takes one away on a companion counter, so every registered
 * instance shares one count. The other lifecycle callbacks do nothing.
 */
package com.melnovio.vpn.proxy.hotspot.turbo.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Counts the activities that are started and not yet stopped.
 */
class ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {
    companion object {
        /**
         * e.g. starting A, then starting B, then stopping A leaves 1; the count is 0 only when
         * starts and stops balance.
         */
        var visibleActivityCount = 0
    }

    override fun onActivityStarted(activity: Activity) {
        visibleActivityCount++
    }

    override fun onActivityStopped(activity: Activity) {
        visibleActivityCount--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
