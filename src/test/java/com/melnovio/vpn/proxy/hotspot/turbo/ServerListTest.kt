/*
 * Walks from the main screen into the server list and back under Robolectric. A click on the main
 * screen's server choice starts ServerActivity, which the test builds from the intent kept by
 * main's shadow, and then the test waits for the loading view to be gone. Rows are tapped by
 * country name, and the result code comes from back or from a tap. returnToMain hands that code
 * back to MainActivity, and static state is reset before every test.
 */
package com.melnovio.vpn.proxy.hotspot.turbo

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.ListView
import app.tunnel.core.state.VpnState
import app.vpn.model.ApiConfig
import app.vpn.model.CountryEntry
import com.melnovio.vpn.proxy.hotspot.turbo.ui.main.MainActivity
import com.melnovio.vpn.proxy.hotspot.turbo.ui.main.MainViewModel
import com.melnovio.vpn.proxy.hotspot.turbo.ui.servers.ServerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ServerListTest {
    private lateinit var main: MainActivity
    private lateinit var servers: ServerActivity

    @Before
    fun openList() {
        // These three are static, so they outlive a single test in the same JVM. Resetting them
        // gives each test no kept server list, an empty chosen location and an idle tunnel.
        ApiConfig.serverList = ""
        ServerActivity.chosenLocation = CountryEntry()
        MainViewModel.currentVpnState = VpnState.Idle
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun open() {
        main.binding.serversChoiceView.performClick()
        // nextStartedActivity returns the intent that the click started and removes it from main's
        // shadow, so each click is used once.
        servers = Robolectric.buildActivity(ServerActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // A null loadingView never equals GONE, so the wait ends only once the view exists and is
        // hidden.
        Host.runUntil { servers.loadingView?.visibility == View.GONE }
    }

    /**
     * The row position is the index of the first location with that name, so the list rows must
     * follow servers.locations in order. No view is passed and the id is 0.
     */
    private fun tap(name: String) = servers.findViewById<ListView>(R.id.locationsList)
        .performItemClick(null, servers.locations.indexOfFirst { it.countryName == name }, 0)

    /**
     * servers.intent is the intent main started, which lets Robolectric match the request it
     * answers. The data is null, so the chosen country does not travel in the result.
     */
    private fun returnToMain() = shadowOf(main).receiveResult(servers.intent, shadowOf(servers).resultCode, null)

    @Test
    fun pickingACountryReturnsItToMain() {
        main.binding.serversChoiceView.performClick()
        servers = Robolectric.buildActivity(ServerActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // the loading view is made while the list is fetched
        assertNotNull(servers.loadingView)
        assertTrue(Host.runUntil { servers.loadingView!!.visibility == View.GONE })
        assertEquals(listOf("AUTO", "United States", "Germany", "Japan"), servers.locations.map { it.countryName })
        assertEquals(listOf(true, false, false, false), servers.locations.map { it.selected })
        tap("Germany")
        assertEquals(listOf(false, false, true, false), servers.locations.map { it.selected })
        servers.onBackPressed()
        assertEquals(Activity.RESULT_OK, shadowOf(servers).resultCode)
        returnToMain()
        Host.runFor(100)
        assertEquals("Germany", main.viewModel.countryName.get())
        assertTrue(Host.visibleTexts(main).contains("Germany"))
    }

    @Test
    fun backWithoutAChangeCancels() {
        open()
        servers.onBackPressed()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(servers).resultCode)
        assertTrue(servers.isFinishing)
    }

    @Test
    fun tapWhileConnectedReturnsAtOnceAndMainReconnects() {
        main.viewModel.changeVpnState(VpnState.Connected)
        Host.runFor(100)
        open()
        // While connected, a tap finishes the screen at once, with no back press.
        tap("Japan")
        assertTrue(servers.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(servers).resultCode)
        returnToMain()
        Host.runFor(100)
        assertEquals(VpnState.Stopping, main.viewModel.vpnState)
        // after the close broadcast the view model connects again with the new country
        assertTrue(Host.runUntil(5000) { main.viewModel.vpnState == VpnState.Connecting })
        assertEquals("JP", main.viewModel.choiceCountry.countryCode)
    }

    @Test
    fun offlineListHasOnlyAutoAndTellsTheUser() {
        val cm = main.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, the server screen is expected to show a toast and keep only
        // AUTO.
        shadowOf(cm).setActiveNetworkInfo(null)
        main.binding.serversChoiceView.performClick()
        servers = Robolectric.buildActivity(ServerActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        Host.runFor(200)
        assertEquals("Please Check Network State", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("AUTO"), servers.locations.map { it.countryName })
    }
}
