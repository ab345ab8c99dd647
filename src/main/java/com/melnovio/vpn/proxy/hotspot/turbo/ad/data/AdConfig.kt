/*
 * Holds one ad entry's settings; getTime returns timeOut, or 10 when it is zero or negative.
 */
package com.melnovio.vpn.proxy.hotspot.turbo.ad.data

class AdConfig(
    var id: String,
    var type: String,
    var adType: String,
    var adLevel: Int,
    private var timeOut: Int = 10
) {
    fun getTime(): Int {
        if (timeOut <= 0) {
            return 10
        }
        return timeOut
    }
}
