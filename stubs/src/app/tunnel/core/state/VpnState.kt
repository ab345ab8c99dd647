// Part of the stand-in for the VPN core (a tunnel engine is a device-level host, not rebuilt here):
// the service states; the order is the int that IShadowsocksService.state reports.
package app.tunnel.core.state

enum class VpnState(val canStop: Boolean = false) {
    Idle,
    Connecting(true),
    Connected(true),
    Stopping,
    Stopped,
    Failed,
}
