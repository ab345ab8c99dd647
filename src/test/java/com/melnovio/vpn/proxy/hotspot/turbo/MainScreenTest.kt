/*
 * Drives MainActivity against the local API. The tests cover connecting after the splash ad and
 * disconnecting, three failures (empty proxy list, the ten-second cap, no network), the home
 * banner's logs and the heartbeat service. openMain lets 300 ms of looper time run after setup,
 * and connect presses the button and grants the VPN permission. imageOf reads the resource id an
 * ImageView's drawable was made from, which tells the connect and connected backgrounds apart.
 */
package com.melnovio.vpn.proxy.hotspot.turbo

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import app.ad.get.AdWaterfallManager
import app.ad.get.AdWaterfallManager.AdPosition
import app.speedtest.state.LoadState
import app.tunnel.core.database.ProfileStore
import app.tunnel.core.preference.AppSettings
import app.tunnel.core.state.VpnState
import app.vpn.model.ApiConfig
import app.vpn.model.CountryEntry
import com.google.android.gms.ads.AdRequest
import com.melnovio.vpn.proxy.hotspot.turbo.ad.data.AdState
import com.melnovio.vpn.proxy.hotspot.turbo.service.BeatService
import com.melnovio.vpn.proxy.hotspot.turbo.ui.main.MainActivity
import com.melnovio.vpn.proxy.hotspot.turbo.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private lateinit var main: MainActivity

    @Before
    fun waitForRegistration() {
        Host.waitForAdConfig()
        // each test is a new process, where no ad is on screen yet (a connect ad of an earlier
        // test in this JVM may not have closed)
        AdWaterfallManager.adShowing = false
    }

    private fun openMain(intent: Intent? = null) {
        main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        Host.runFor(300)
    }

    private fun connect() {
        main.binding.connectImg.performClick()
        Host.grantVpnPermission(main)
    }

    private fun imageOf(view: View) = shadowOf((view as android.widget.ImageView).drawable).createdFromResId

    @Test
    fun afterTheSplashAdConnectShowsItsAdThenConnectsThroughAServerAndDisconnects() {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        // The splash must close its ad before main is built from the Intent it started.
        assertTrue(Host.runUntil { splash.viewModel.adState == AdState.Closed })
        openMain(shadowOf(splash).nextStartedActivity)
        // The connect ad is already cached when main opens.
        assertTrue(AdWaterfallManager.hasAds(AdPosition.ConnectAdPosition))
        connect()
        assertTrue(Host.runUntil(30000) { main.viewModel.vpnState == VpnState.Connected })
        assertEquals("Connected", main.binding.statusText.text.toString())
        assertEquals(R.mipmap.ic_connected_background, imageOf(main.binding.connectImg))
        // the connect ad was shown once before the connection was made, and the user closes it
        assertEquals(1, AdWaterfallManager.limitsByPosition[AdPosition.ConnectAdPosition]!!.getShow())
        assertTrue(Host.waitForApiLog("\"name\":\"ad_sh\",\"detail\":[{\"aid\":\"connect-interstitial-1\""))
        assertTrue(Host.runUntil { !AdWaterfallManager.adShowing })
        // The profile id saved in AppSettings names the profile in use. Its host must be one of
        // the two local servers and must match ApiConfig.serverIp.
        val profile = ProfileStore.findById(AppSettings.settings.getLong("profileId", 0))!!
        assertTrue(profile.host in listOf("127.0.0.1", "127.0.0.2"))
        assertEquals(profile.host, ApiConfig.serverIp)
        // Connecting started the heartbeat service; the disconnect below stops it.
        assertEquals(BeatService::class.java.name, shadowOf(main).nextStartedService.component!!.className)

        main.binding.connectImg.performClick()
        assertTrue(Host.runUntil { main.viewModel.vpnState == VpnState.Stopped })
        assertEquals("Connect", main.binding.statusText.text.toString())
        assertEquals(R.mipmap.ic_connect_background, imageOf(main.binding.connectImg))
        assertEquals(BeatService::class.java.name, shadowOf(main).nextStoppedService.component!!.className)
    }

    @Test
    fun emptyProxyListFailsWithToast() {
        openMain()
        // France is the country for which the local API answers with an empty proxy list.
        main.viewModel.choiceCountry = CountryEntry("France", "FR")
        connect()
        assertTrue(Host.runUntil { main.viewModel.vpnState == VpnState.Failed })
        assertEquals("Connect Fail", ShadowToast.getTextOfLatestToast())
        assertEquals("Connect", main.binding.statusText.text.toString())
    }

    @Test
    fun aProxyListAfterTheTenSecondCapDoesNotConnect() {
        openMain()
        connect()
        // the cap passes while the list's servers are still pinged, which takes a second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertEquals(VpnState.Failed, main.viewModel.vpnState)
        // Even after the ad load settles and another second passes, the late list does not connect
        // and the connect ad is never shown.
        assertTrue(Host.runUntil { main.viewModel.adResult == LoadState.Prepared })
        Host.runFor(1000)
        assertEquals(VpnState.Failed, main.viewModel.vpnState)
        assertEquals(0, AdWaterfallManager.limitsByPosition[AdPosition.ConnectAdPosition]!!.getShow())
    }

    @Test
    fun offlineConnectShowsTheNetworkToast() {
        openMain()
        val cm = main.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, the connect press stops at the network check: a toast appears
        // and the state stays Idle.
        shadowOf(cm).setActiveNetworkInfo(null)
        connect()
        Host.runFor(200)
        assertEquals("Please Check Network State", ShadowToast.getTextOfLatestToast())
        assertEquals(VpnState.Idle, main.viewModel.vpnState)
    }

    @Test
    fun bannerLoadsTheHomeAdAndLogsShowsAndClicks() {
        openMain()
        assertEquals("home-banner-1", main.bannerId)
        // The placeholder holder stays hidden while the banner is loaded.
        assertEquals(View.GONE, main.findViewById<View>(R.id.bannerImgHolder).visibility)
        assertTrue(Host.waitForApiLog("\"name\":\"ad_sh\",\"detail\":[{\"aid\":\"home-banner-1\""))
        // Three clicks give one ad_cl log; ad_total_cl, carrying cnt 3, is awaited after the
        // reload below.
        repeat(3) { main.adView.performClick() }
        main.adView.loadAd(AdRequest.Builder().build())
        assertTrue(Host.waitForApiLog("\"name\":\"ad_total_cl\""))
        val log = Host.apiLog()
        assertEquals(1, Regex("\"name\":\"ad_cl\"").findAll(log).count())
        assertTrue(log.contains("\"afr\":\"HomeAdPosition\",\"ts\":") && log.contains("\"cnt\":3"))

        main.adView.adUnitId = ""
        // After this load with the unit id changed, the placeholder holder must show again.
        main.adView.loadAd(AdRequest.Builder().build())
        Host.runFor(100)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.bannerImgHolder).visibility)
    }

    @Test
    fun heartbeatRunsWhileTheServiceRuns() {
        ApiConfig.serverIp = "127.0.0.1"
        val service = Robolectric.buildService(BeatService::class.java).create()
        assertTrue(Host.waitForApiLog("GET 127.0.0.1/beath/ {ctr="))
        // Creating the service sends a heartbeat with sta=a; destroying it sends one with sta=b.
        assertTrue(Host.apiLog().lines().any { it.contains("127.0.0.1/beath/") && it.contains("sta=a") })
        service.destroy()
        assertTrue(Host.runUntil { Host.apiLog().lines().any { it.contains("127.0.0.1/beath/") && it.contains("sta=b") } })
    }
}
