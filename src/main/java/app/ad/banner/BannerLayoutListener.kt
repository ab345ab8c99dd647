/*
 * Loads the home banner on the activity's first global layout pass; bannerSetUp is set first, so
 * later passes skip everything even if no id was found.
 */
package app.ad.banner

import android.view.ViewTreeObserver
import com.google.android.gms.ads.AdRequest
import com.melnovio.vpn.proxy.hotspot.turbo.ui.main.MainActivity
import app.ad.get.AdWaterfallManager

class BannerLayoutListener(val activity: MainActivity) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Set up and load the banner only on the first layout pass
        if (!activity.bannerSetUp) {
            activity.bannerSetUp = true
            activity.bannerId =
                AdWaterfallManager.config.home?.configs?.getOrNull(0)?.id.orEmpty()
            if (activity.bannerId.isNotEmpty()) {
                activity.adView.adUnitId = activity.bannerId
                activity.adView.adSize = activity.getAdSize()
                val adRequest = AdRequest.Builder().build()
                activity.adView.loadAd(adRequest)
            }
        }
    }
}
