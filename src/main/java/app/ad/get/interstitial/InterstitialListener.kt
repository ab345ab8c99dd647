package app.ad.get.interstitial

import app.log.AdLog
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class InterstitialListener(val ad: InterstitialAdItem) : AdListener() {

    override fun onAdClicked() {
        super.onAdClicked()

        // 仅首次点击上报
        if (++ad.clickCount == 1) {
            log_ad_net(AdLog(ad.adLogInfo("ad_cl")).getData())
        }

        ad.listener?.onAdClicked()
    }

    override fun onAdClosed() {
        super.onAdClosed()
        // 多次点击时上报总点击数
        if (ad.clickCount > 1) {
            log_ad_net(AdLog(ad.adLogInfo("ad_total_cl")).getData())
        }
        ad.listener?.onAdClosed()
    }

    override fun onAdFailedToLoad(adError: LoadAdError?) {
        super.onAdFailedToLoad(adError)
        ad.listener?.onAdFailed(adError?.message ?: "Error")
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        // isAvailable reads this stamp.
        ad.lastLoadTime = System.currentTimeMillis()
        ad.listener?.onAdLoaded()
    }
}
