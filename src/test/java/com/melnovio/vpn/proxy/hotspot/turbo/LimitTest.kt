/*
 * The first test uses up the proxy-list allowance with ten gets, so connecting fails and main
 * shows its limit view. The OK and close buttons both hide that view, and showLimitServerDialog
 * shows it again. The second test feeds ProxyListCallback a list item with only an ip and expects
 * a null server list.
 */
package com.melnovio.vpn.proxy.hotspot.turbo

import android.view.View
import app.ad.banner.ProxyListCallback
import app.proxy.http.HttpProvider
import app.tunnel.core.state.VpnState
import app.vpn.model.ApiConfig
import app.vpn.model.ServerConfig
import com.melnovio.vpn.proxy.hotspot.turbo.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LimitTest {
    @Test
    fun serverLimitShowsTheLimitViewThatBothControlsHide() {
        Host.waitForAdConfig()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // No callback is needed; these requests only count toward the limit before connect makes
        // its own list request.
        repeat(10) { HttpProvider.get(ApiConfig.accountMoreUrl, "", null) }
        Host.runFor(1500)
        main.binding.connectImg.performClick()
        Host.grantVpnPermission(main)
        assertTrue(Host.runUntil { main.viewModel.vpnState == VpnState.Failed })
        assertTrue(main.viewModel.adStateController.limited)
        assertEquals(View.VISIBLE, main.limitView!!.visibility)
        main.limitView!!.findViewById<View>(R.id.limitOkBtn).performClick()
        assertEquals(View.GONE, main.limitView!!.visibility)
        main.showLimitServerDialog()
        assertEquals(View.VISIBLE, main.limitView!!.visibility)
        main.limitView!!.findViewById<View>(R.id.limitCloseBtn).performClick()
        assertEquals(View.GONE, main.limitView!!.visibility)
    }

    @Test
    fun unparsableProxyListGivesNoServers() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The result starts non-null, so the assertion fails if the callback never ran.
        var result: ArrayList<ServerConfig>? = arrayListOf()
        ProxyListCallback(main.viewModel.adStateController) { result = it }.onSuccess(200, 0, "[{\"ip\":\"127.0.0.1\"}]")
        assertNull(result)
    }
}
