/*
 * Every wait here rests on runUntil. It alternates advancing the main looper by 20 ms with
 * sleeping 20 ms of real time, tests the condition between the two, and reports whether the
 * condition held by the deadline. runFor is runUntil with a condition that never holds, and
 * waitForAdConfig and waitForApiLog are runUntil with fixed conditions.
 */
package com.melnovio.vpn.proxy.hotspot.turbo

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ad.get.AdWaterfallManager
import org.robolectric.Shadows.shadowOf
import proxy.provider.MmkvStore
import java.io.File
import java.time.Duration

/**
 * Test helpers standing in for the device: the main looper's clock is moved on with real time, so
 * network answers (real threads) and the app's delays (main looper) interleave as on a phone.
 */
object Host {
    fun runFor(ms: Long) = runUntil(ms) { false }

    fun runUntil(maxMs: Long = 15000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + maxMs
        // The deadline is wall time, not looper time: e.g. runFor(200) makes about five rounds,
        // moving the looper about 100 ms.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return true
            Thread.sleep(20)
        }
        // One last test runs after the deadline, so a condition met during the final sleep still
        // counts.
        return condition()
    }

    /**
     * Waits for this start's registration answer to be stored and applied. The ad manager is one
     * object for the whole JVM, so its config alone may still be an earlier test's; the stored
     * copy is new with each test's app.
     */
    fun waitForAdConfig() = runUntil {
        MmkvStore.get("adConfig", "").contains("home-banner-1") &&
            AdWaterfallManager.config.home?.configs?.firstOrNull()?.id == "home-banner-1"
    }

    /** The user's answer to the VPN permission request (101) that the app starts, if it did. */
    fun grantVpnPermission(activity: Activity) {
        // Returns without answering when no activity was started for a result.
        val request = shadowOf(activity).nextStartedActivityForResult ?: return
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)
    }

    /** The API stand-in's log: every request it got. */
    fun apiLog(): String = File("target/api-server.log").readText()

    fun waitForApiLog(text: String, maxMs: Long = 15000) = runUntil(maxMs) { apiLog().contains(text) }

    fun visibleTexts(activity: Activity): List<String> {
        val texts = mutableListOf<String>()
        fun walk(view: View) {
            // isShown is false when this view or any ancestor is hidden, so a hidden subtree adds
            // no text.
            if (!view.isShown) return
            if (view is TextView && view.text.isNotEmpty()) texts += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        return texts
    }
}
