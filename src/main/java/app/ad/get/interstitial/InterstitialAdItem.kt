/*
 * Wraps one interstitial ad. loadAd stores the config and listener, builds the ad for the config
 * id and requests it; the attached InterstitialListener later sets lastLoadTime and forwards
 * events. show replaces the listener, so click and close events reach its caller, and posts a show
 * log as JSON.
 */
package app.ad.get.interstitial

import android.content.Context
import app.ad.get.AdWaterfallManager
import app.ad.get.AdWaterfallManager.AdPosition
import app.ad.get.listener.AdLoadListener
import com.melnovio.vpn.proxy.hotspot.turbo.lifecycle.ActivityLifecycleTracker
import app.vpn.model.SessionSnapshot
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.melnovio.vpn.proxy.hotspot.turbo.ad.data.AdConfig

class InterstitialAdItem(val adPosition: AdPosition) : BaseAdItem() {
    var interstitialAd: InterstitialAd? = null
    var clickCount = 0
    var lastLoadTime = 0L

    /**
     * True for 3000000 ms after the last successful load; while lastLoadTime is still 0 the sum
     * lies far behind the clock, so it is false.
     */
    override fun isAvailable() = lastLoadTime + 3000000L >= System.currentTimeMillis()

    fun loadAd(context: Context, listener: AdLoadListener, adConfig: AdConfig) {
        this.adConfig = adConfig
        this.listener = listener
        interstitialAd = InterstitialAd(context).apply { adUnitId = adConfig.id }
        // The listener reads this item's fields, which is why the config and listener are set
        // first.
        interstitialAd!!.adListener = InterstitialListener(this)
        interstitialAd!!.loadAd(AdRequest.Builder().build())
    }

    override fun show(context: Context, listener: AdLoadListener?, delayTime: Int) {
        // Replaced before the checks, so even a failed show sends its result to this caller.
        this.listener = listener
        // With no loaded ad, an ad already showing or no visible activity, nothing is shown.
        if (interstitialAd == null || AdWaterfallManager.adShowing || ActivityLifecycleTracker.visibleActivityCount == 0) {
            listener?.onAdFailedShow()
            return
        }

        interstitialAd!!.show()
        // 广告总展示日志
        log_ad_net(SessionSnapshot(adLogInfo("ad_sh")).toJson())
        listener?.onAdShown()
    }

    /**
     * Builds {"name": key, "detail": [{aid, afr, ts}]}; only "ad_total_cl" adds cnt with the click
     * count. It reads adConfig, so it works only after loadAd.
     */
    fun adLogInfo(key: String): Any {
        return JsonObject().apply {
            addProperty("name", key)
            add("detail", JsonArray().apply {
                add(JsonObject().apply {
                    addProperty("aid", adConfig.id)
                    addProperty("afr", adPosition.name)
                    addProperty("ts", System.currentTimeMillis())
                    when (key) {
                        "ad_total_cl" -> addProperty("cnt", clickCount)
                    }
                })
            })
        }
    }
}
