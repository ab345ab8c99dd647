/*
 * Runs a waterfall over the ad configs of one position: each config gets an interstitial load with
 * its own timeout, and a failure or timeout moves to the next index. A per-position loading flag
 * in AdWaterfallManager keeps passes from overlapping, and each loaded ad joins a shared
 * per-position cache sorted by AdItemComparator.
 */
package app.ad.get

import android.content.Context
import app.ad.get.AdWaterfallManager.AdPosition
import app.ad.get.interstitial.InterstitialAdItem
import app.ad.get.listener.AdLoadListener
import com.melnovio.vpn.proxy.hotspot.turbo.SpeedApp
import com.melnovio.vpn.proxy.hotspot.turbo.ad.data.AdConfig
import java.util.Vector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 循环加载配置好的广告
 */
fun loadAd(
    adPosition: AdPosition,
    index: Int,
    adListener: AdLoadListener?,
    configs: ArrayList<AdConfig>
) {
    // Past the last config, or with an empty list, the pass ends here: the flag is cleared so a
    // new pass can start, and failure is reported.
    if (index >= configs.size) {
        AdWaterfallManager.setPositionLoading(adPosition, false)
        adListener?.onAdFailed("No Ad Config")
        return
    }
    val config = configs[index]
    // A pass starts at index 0 unless the flag is true, meaning a pass is running; unset starts it.
    if ((AdWaterfallManager.positionLoading[adPosition] == true) && index == 0) {
        adListener?.onAdSkipped()
        return
    }

    AdWaterfallManager.setPositionLoading(adPosition, true)

    // Tries the next config with the same listener while the loading flag stays set.
    fun nextLoadAd() = loadAd(adPosition, index + 1, adListener, configs)

    // 超时后加载下一个配置
    val job = GlobalScope.launch(Dispatchers.Main) {
        // The wait is in seconds: a getTime() of 5 waits 5000 ms, then moves on even if this load
        // is still pending.
        delay(config.getTime() * 1000L)
        nextLoadAd()
    }

    // 创建广告
    val ad = InterstitialAdItem(adPosition)
    val context: Context = SpeedApp.getAppContext()
    ad.loadAd(context, object : AdLoadListener {
        override fun onAdLoaded() {
            var adList = AdWaterfallManager.adCache[adPosition]
            if (adList == null) {
                adList = Vector()
            }
            // A load that finishes after its timeout is still cached, but only a load that beats
            // the timer notifies the listener.
            adList.add(ad)
            // 重新排序
            if (adList.size > 1) {
                adList.sortWith(AdItemComparator())
            }
            AdWaterfallManager.adCache[adPosition] = adList
            // An active job means neither the timer nor a failure has moved on yet; cancelling it
            // first leaves only one path advancing.
            if (job.isActive) {
                job.cancel()
                adListener?.onAdLoaded()
                AdWaterfallManager.setPositionLoading(adPosition, false)
            }
        }

        override fun onAdFailed(message: String) {
            // A failure after the timeout is ignored, because the timer has already started the
            // next config.
            if (job.isActive) {
                job.cancel()
                nextLoadAd()
            }
        }

    }, config)

}
