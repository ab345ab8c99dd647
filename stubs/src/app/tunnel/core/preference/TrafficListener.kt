// Part of the stand-in for the VPN core (a tunnel engine is a device-level host, not rebuilt here):
// told when a preference of the tunnel changes.
package app.tunnel.core.preference

import androidx.preference.PreferenceDataStore

interface TrafficListener {
    fun onPreferenceChanged(store: PreferenceDataStore, key: String)
}
