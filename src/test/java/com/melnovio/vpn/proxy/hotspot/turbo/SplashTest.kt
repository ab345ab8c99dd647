/*
 * Times the splash screen against Robolectric's main-looper clock. Each test notes the uptime,
 * starts SplashActivity with an intent, and moves the clock with idle or timeUntil until the ad
 * shows or the next screen starts. A launcher intent leads to MainActivity, either after the ad or
 * after a fixed wait when the splash waterfall is empty. Leaving the splash, or starting it with
 * another action, opens nothing.
 */
package com.melnovio.vpn.proxy.hotspot.turbo

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import app.ad.get.AdWaterfallManager
import app.ad.get.AdWaterfallManager.AdPosition
import app.vpn.model.ApiConfig
import com.melnovio.vpn.proxy.hotspot.turbo.ad.data.AdState
import com.melnovio.vpn.proxy.hotspot.turbo.ad.data.AdWaterFall
import com.melnovio.vpn.proxy.hotspot.turbo.ui.main.MainActivity
import com.melnovio.vpn.proxy.hotspot.turbo.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    private val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)

    @Before
    fun waitForRegistration() {
        Host.waitForAdConfig()
    }

    /**
     * Advances the clock by ms and runs every main-looper task that falls due in that time.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Moves the clock on in small steps until the condition holds; gives the time when the last
     * step began. Robolectric may run a later task in the same step, moving the clock to its time.
     */
    private fun timeUntil(start: Long, condition: () -> Boolean): Long {
        var stepStart = SystemClock.uptimeMillis()
        // The 20 s cap on clock time ends the loop when the condition never holds. The result is
        // then about 20000, and the caller's range check fails.
        while (!condition() && stepStart - start < 20000) {
            // stepStart is read before each step. A condition met by a task during the step that
            // began at start+2000 therefore gives 2000, even though the clock then reads 2010 or
            // later.
            stepStart = SystemClock.uptimeMillis()
            idle(10)
        }
        return stepStart - start
    }

    @Test
    fun launcherSplashShowsItsAdThenOpensMain() {
        val start = SystemClock.uptimeMillis()
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        val shownAt = timeUntil(start) { splash.viewModel.adState == AdState.Show }
        // The ad must show 1990 to 2400 ms after start; the low end allows for one 10 ms step.
        assertTrue("shown at $shownAt", shownAt in 1990..2400)
        assertEquals(1, AdWaterfallManager.limitsByPosition[AdPosition.SplashAdPosition]!!.getShow())
        timeUntil(start) { shadowOf(splash).peekNextStartedActivity() != null }
        // This reads the clock after the last step, not timeUntil's result. An ad shown at 2000
        // therefore needs main started at 2480 to 2560.
        val mainAt = SystemClock.uptimeMillis() - start
        assertTrue("main at $mainAt, shown at $shownAt", mainAt - shownAt in 480..560)
        // nextStartedActivity removes the intent it returns, unlike the peek inside timeUntil.
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
        // the prefetch keeps the server list and sends the country code with later requests
        assertTrue(Host.runUntil { ApiConfig.serverList.contains("\"try\"") })
        assertTrue(Host.waitForApiLog("ctr=US"))
    }

    @Test
    fun withoutASplashConfigMainOpensAfterEightSeconds() {
        // An empty config list gives the splash position nothing to load. The static map is
        // changed before the splash is built.
        AdWaterfallManager.waterfallsByPosition[AdPosition.SplashAdPosition] = AdWaterFall(30, 10, arrayListOf())
        val start = SystemClock.uptimeMillis()
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        val mainAt = timeUntil(start) { shadowOf(splash).peekNextStartedActivity() != null }
        assertTrue("main at $mainAt", mainAt in 7990..8400)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun leavingTheSplashDuringItsWaitOpensNothing() {
        AdWaterfallManager.waterfallsByPosition[AdPosition.SplashAdPosition] = AdWaterFall(30, 10, arrayListOf())
        val controller = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup()
        idle(1000)
        // The splash is destroyed at 1 s, and the clock is then run past the 8 s point at which a
        // launcher splash opens main.
        controller.pause().stop().destroy()
        idle(9000)
        assertNull(shadowOf(controller.get()).peekNextStartedActivity())
    }

    @Test
    fun splashOfAnotherActionFinishesWithoutMain() {
        AdWaterfallManager.waterfallsByPosition[AdPosition.SplashAdPosition] = AdWaterFall(30, 10, arrayListOf())
        // ACTION_VIEW without the launcher category.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_VIEW)).setup().get()
        idle(9000)
        assertTrue(splash.isFinishing)
        assertNull(shadowOf(splash).peekNextStartedActivity())
    }
}
