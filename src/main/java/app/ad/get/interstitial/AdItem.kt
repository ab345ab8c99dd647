/*
 * Shape of a cached ad: whether it can still be shown, its config, and showing it with callbacks.
 */
package app.ad.get.interstitial

import android.content.Context
import app.ad.get.listener.AdLoadListener
import com.melnovio.vpn.proxy.hotspot.turbo.ad.data.AdConfig

interface AdItem {
    fun isAvailable():Boolean

    val adConfig: AdConfig

    fun show(context: Context, listener: AdLoadListener?, delayTime: Int = 0)
}
