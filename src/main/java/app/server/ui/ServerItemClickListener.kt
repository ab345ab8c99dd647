/*
 * Handles a tap on a location row: an unselected row with a different country code becomes the
 * selected location. If the tunnel is connecting or connected, the activity also returns its
 * result at once.
 */
package app.server.ui

import android.view.View
import android.widget.AdapterView
import app.tunnel.core.state.VpnState
import com.melnovio.vpn.proxy.hotspot.turbo.ui.main.MainViewModel
import com.melnovio.vpn.proxy.hotspot.turbo.ui.servers.ServerActivity

class ServerItemClickListener(private val activity: ServerActivity) :
    AdapterView.OnItemClickListener {
    override fun onItemClick(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        val clientLocation = activity.locations[position]
        if (!clientLocation.selected) {
            if (activity.selectedLocation.countryCode != clientLocation.countryCode) {
                activity.selectedLocation = clientLocation
                if (MainViewModel.currentVpnState === VpnState.Connecting || MainViewModel.currentVpnState === VpnState.Connected) {
                    activity.finishWithResult()
                }
            }
            // The list is refreshed after any tap on an unselected row, even when its country code
            // matches the current choice.
            activity.refreshLocations()
        }
    }
}
