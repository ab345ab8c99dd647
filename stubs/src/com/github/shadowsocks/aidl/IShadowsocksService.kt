// Part of the stand-in for the VPN core (a tunnel engine is a device-level host, not rebuilt here):
// the service interface that a bound connection talks to, and its traffic record.
package com.github.shadowsocks.aidl

import app.tunnel.core.connection.ShadowsocksConnection

interface IShadowsocksService {
    val state: Int

    fun unregisterCallback(cb: ShadowsocksConnection.Callback?)

    fun stopListeningForBandwidth(cb: ShadowsocksConnection.Callback?)
}

class TrafficStats
