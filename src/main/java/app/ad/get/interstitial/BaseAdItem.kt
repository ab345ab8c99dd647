/*
 * Holds the config and listener shared by ad items; adConfig must be set before it is read.
 */
package app.ad.get.interstitial

import app.ad.get.listener.AdLoadListener
import com.melnovio.vpn.proxy.hotspot.turbo.ad.data.AdConfig

abstract class BaseAdItem : AdItem {
    override lateinit var adConfig: AdConfig
    var listener: AdLoadListener? = null
}
