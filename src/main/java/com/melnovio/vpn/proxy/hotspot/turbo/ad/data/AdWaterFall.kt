/*
 * Pairs the limits sLimit and cLimit, default 0, with a nullable AdConfig list.
 */
package com.melnovio.vpn.proxy.hotspot.turbo.ad.data

class AdWaterFall(
    var sLimit: Int = 0,
    var cLimit: Int = 0,
    var configs: ArrayList<AdConfig>? = ArrayList()
)
