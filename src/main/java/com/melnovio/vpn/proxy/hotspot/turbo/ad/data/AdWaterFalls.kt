/*
 * Holds sTLimit and cTLimit, default 0, plus nullable AdWaterFall entries for loading, connect and
 * home.
 */
package com.melnovio.vpn.proxy.hotspot.turbo.ad.data

class AdWaterFalls(
    var sTLimit: Int = 0,
    var cTLimit: Int = 0,
    var loading: AdWaterFall? = AdWaterFall(),
    var connect: AdWaterFall? = AdWaterFall(),
    var home: AdWaterFall? = AdWaterFall()
)
