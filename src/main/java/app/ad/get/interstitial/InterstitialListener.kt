/*
 * Bridges SDK callbacks to its InterstitialAdItem: updates the item's click count and load time,
 * posts click logs, and forwards each event to whatever listener the item holds at that moment.
 */
package app.ad.get.interstitial

import app.proxy.http.HttpProvider
import app.vpn.model.ApiConfig
import app.vpn.model.SessionSnapshot
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class InterstitialListener(val ad: InterstitialAdItem) : AdListener() {

    override fun onAdClicked() {
        super.onAdClicked()

        // 仅首次点击上报
        if (++ad.clickCount == 1) {
            log_ad_net(SessionSnapshot(ad.adLogInfo("ad_cl")).toJson())
        }

        ad.listener?.onAdClicked()
    }

    override fun onAdClosed() {
        super.onAdClosed()
        // 多次点击时上报总点击数
        if (ad.clickCount > 1) {
            log_ad_net(SessionSnapshot(ad.adLogInfo("ad_total_cl")).toJson())
        }
        ad.listener?.onAdClosed()
    }

    override fun onAdFailedToLoad(adError: LoadAdError?) {
        super.onAdFailedToLoad(adError)
        // A null error is reported as "Error".
        ad.listener?.onAdFailed(adError?.message ?: "Error")
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        ad.lastLoadTime = System.currentTimeMillis()
        ad.listener?.onAdLoaded()
    }
}

/**
 * Sends an ad log as plain JSON to the log endpoint, with no callback.
 */
fun log_ad_net(json: String) {
    HttpProvider.post(ApiConfig.fallbackBaseUrl, "", json, null, false, false)
}
