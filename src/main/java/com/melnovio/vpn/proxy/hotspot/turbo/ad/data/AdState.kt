/*
 * Enumerates the load and display states an ad can report.
 */
package com.melnovio.vpn.proxy.hotspot.turbo.ad.data

enum class AdState(name: String) {
    Loading("Loading"),
    Loaded("Loaded"),
    Failed("Failed"),
    Limited("Limited"),
    Closed("Closed"),
    Show("Show"),
    Init("Init"),
    FailedShow("FailedShow")
}
