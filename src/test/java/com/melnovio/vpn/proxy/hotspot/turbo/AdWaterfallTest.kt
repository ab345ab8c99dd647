/*
 * Tests the ad waterfall manager against configs parsed from JSON. The tests cover per-position
 * and total daily click limits and their reset on a new day, moving past a failed config, caching,
 * takeAd's level order and expiry, and the logs of a shown interstitial. Each test first waits for
 * the registration config and empties adCache. The listener turns each callback into a word in
 * events, and the assertions compare that list.
 */
package com.melnovio.vpn.proxy.hotspot.turbo

import app.ad.get.AdWaterfallManager
import app.ad.get.AdWaterfallManager.AdPosition
import app.ad.get.interstitial.InterstitialAdItem
import app.ad.get.listener.AdLoadListener
import app.ad.get.loadAd
import com.google.gson.Gson
import com.melnovio.vpn.proxy.hotspot.turbo.ad.data.AdConfig
import com.melnovio.vpn.proxy.hotspot.turbo.ad.data.AdLimit
import com.melnovio.vpn.proxy.hotspot.turbo.ad.data.AdWaterFalls
import com.melnovio.vpn.proxy.hotspot.turbo.ui.text.TextActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import proxy.provider.MmkvStore

@RunWith(RobolectricTestRunner::class)
class AdWaterfallTest {
    private val events = mutableListOf<String>()
    /**
     * onHasAd is overridden, so an answer from the cache is recorded as "hasAd" and not as
     * "loaded" through the default.
     */
    private val listener = object : AdLoadListener {
        override fun onAdLoaded() { events += "loaded" }
        override fun onAdFailed(message: String) { events += "failed" }
        override fun onAdLimited() { events += "limited" }
        override fun onHasAd() { events += "hasAd" }
        override fun onAdShown() { events += "shown" }
        override fun onAdClosed() { events += "closed" }
    }

    @Before
    fun waitForRegistration() {
        Host.waitForAdConfig()
        // The manager's cache outlives each test in the JVM, so it is emptied to keep earlier ads
        // from answering requests.
        AdWaterfallManager.adCache.clear()
    }

    private fun apply(json: String) = AdWaterfallManager.applyConfig(Gson().fromJson(json, AdWaterFalls::class.java))

    @Test
    fun dailyLimitsStopRequestsAndResetOnANewDay() {
        // The click limits are the tight ones here: connect's cLimit is 2 and the total cTLimit is
        // 3, against s-limits of 5 and 10.
        apply("""{"sTLimit":10,"cTLimit":3,"connect":{"sLimit":5,"cLimit":2,"configs":[{"id":"c1","adLevel":1}]},
            "loading":{"sLimit":5,"cLimit":5,"configs":[{"id":"s1","adLevel":1}]}}""")
        val connect = AdWaterfallManager.limitsByPosition[AdPosition.ConnectAdPosition]!!
        // Two clicks reach connect's cLimit of 2, so the next connect request is refused through
        // onAdLimited.
        repeat(2) { connect.increaseClick() }
        AdWaterfallManager.requestAd(AdPosition.ConnectAdPosition, listener)
        // the splash position is under its own limit, but all clicks together reach cTLimit
        AdWaterfallManager.limitsByPosition[AdPosition.SplashAdPosition]!!.increaseClick()
        AdWaterfallManager.requestAd(AdPosition.SplashAdPosition, listener)
        // Neither refused request reports loaded, failed or hasAd.
        assertEquals(listOf("limited", "limited"), events)

        // counters stored yesterday start from zero
        MmkvStore.set("ConnectAdPosition_timeStamp", System.currentTimeMillis() - 24 * 3600 * 1000L)
        val restored = AdLimit(AdPosition.ConnectAdPosition)
        assertEquals(0, restored.getClick())
        AdWaterfallManager.limitsByPosition[AdPosition.ConnectAdPosition] = restored
        // Splash's stored timestamp is today's, so its rebuilt limit keeps the 1 click counted
        // above.
        AdWaterfallManager.limitsByPosition[AdPosition.SplashAdPosition] = AdLimit(AdPosition.SplashAdPosition)
        assertEquals(1, AdWaterfallManager.limitsByPosition[AdPosition.SplashAdPosition]!!.getClick())
        events.clear()
        // With connect back at 0 clicks, the request loads c1; 200 ms of looper time lets its
        // answer arrive.
        AdWaterfallManager.requestAd(AdPosition.ConnectAdPosition, listener)
        Host.runFor(200)
        assertEquals(listOf("loaded"), events)
    }

    @Test
    fun waterfallGoesOnAfterAFailureAndCachesTheLoadedAd() {
        apply("""{"sTLimit":10,"cTLimit":10,"connect":{"sLimit":5,"cLimit":5,
            "configs":[{"id":"","adLevel":3},{"id":"c2","adLevel":1}]}}""")
        AdWaterfallManager.requestAd(AdPosition.ConnectAdPosition, listener)
        Host.runFor(200)
        // There is one "loaded" and no "failed": the first config's failed load does not reach the
        // listener.
        assertEquals(listOf("loaded"), events)
        // Only the ad that loaded is cached for the position.
        assertEquals("c2", AdWaterfallManager.adCache[AdPosition.ConnectAdPosition]!!.single().adConfig.id)
        // a cached ad answers at once
        AdWaterfallManager.requestAd(AdPosition.ConnectAdPosition, listener)
        // The second answer comes at once, with no looper time run, through onHasAd.
        assertEquals(listOf("loaded", "hasAd"), events)
    }

    @Test
    fun takeAdGivesTheHighestLevelAndDropsExpiredAds() {
        for (level in listOf(3, 1, 2)) {
            AdWaterfallManager.setPositionLoading(AdPosition.SplashAdPosition, false)
            loadAd(AdPosition.SplashAdPosition, 0, listener, arrayListOf(AdConfig("s$level", "admob", "interstitial", level)))
            Host.runFor(100)
        }
        val cached = AdWaterfallManager.adCache[AdPosition.SplashAdPosition]!!
        // The ads were loaded in the order 3, 1, 2, but the cache holds them by ascending adLevel:
        // 1, 2, 3.
        assertEquals(listOf(1, 2, 3), cached.map { it.adConfig.adLevel })
        (cached.first { it.adConfig.adLevel == 2 } as InterstitialAdItem).lastLoadTime -= 51 * 60 * 1000L
        // takeAd gives the highest level first (s3), then skips and drops the expired s2 to give
        // s1; the emptied cache then gives null.
        assertEquals("s3", AdWaterfallManager.takeAd(AdPosition.SplashAdPosition)!!.adConfig.id)
        assertEquals("s1", AdWaterfallManager.takeAd(AdPosition.SplashAdPosition)!!.adConfig.id)
        assertNull(AdWaterfallManager.takeAd(AdPosition.SplashAdPosition))
    }

    @Test
    fun shownInterstitialLogsItsShowFirstClickAndTotalClicks() {
        Robolectric.buildActivity(TextActivity::class.java).setup()
        AdWaterfallManager.setPositionLoading(AdPosition.SplashAdPosition, false)
        // There is no load listener, so events records only what the show reports.
        loadAd(AdPosition.SplashAdPosition, 0, null, arrayListOf(AdConfig("log-probe", "admob", "interstitial", 1)))
        Host.runFor(100)
        val ad = AdWaterfallManager.takeAd(AdPosition.SplashAdPosition) as InterstitialAdItem
        ad.show(RuntimeEnvironment.getApplication(), listener)
        assertEquals(listOf("shown"), events)
        // The show is logged as ad_sh, with this ad's id as aid.
        assertTrue(Host.waitForApiLog("{\"a\":{\"name\":\"ad_sh\",\"detail\":[{\"aid\":\"log-probe\""))
        // the user taps the ad twice, then closes it
        repeat(2) { ad.interstitialAd!!.adListener!!.onAdClicked() }
        assertTrue(Host.runUntil(6000) { events.last() == "closed" })
        assertTrue(Host.waitForApiLog("\"name\":\"ad_total_cl\",\"detail\":[{\"aid\":\"log-probe\""))
        val log = Host.apiLog()
        // Two clicks log ad_cl once, for the first click, while ad_total_cl carries the position,
        // a timestamp and cnt 2.
        assertEquals(1, Regex("\"ad_cl\",\"detail\":\\[\\{\"aid\":\"log-probe\"").findAll(log).count())
        assertTrue(log.contains("\"afr\":\"SplashAdPosition\",\"ts\":") && log.contains("\"cnt\":2"))
    }
}
