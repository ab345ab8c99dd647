// Part of the stand-in for the VPN core (a tunnel engine is a device-level host, not rebuilt here):
// the core refreshes its direct-boot copy of the selected profile here; the stand-in keeps none.
package com.github.shadowsocks.utils

object DirectBoot {
    fun update() {
    }
}
