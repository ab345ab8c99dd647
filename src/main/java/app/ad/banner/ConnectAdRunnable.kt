/*
 * Shows the next ad taken for the connect position and reports its lifecycle through the view
 * model's AdStateController listener; if no ad is available, it reports FailedShow and returns at
 * once.
 */
package app.ad.banner

import com.melnovio.vpn.proxy.hotspot.turbo.ad.data.AdState
import com.melnovio.vpn.proxy.hotspot.turbo.ui.main.MainActivity
import app.ad.get.AdWaterfallManager
import app.ad.get.AdWaterfallManager.AdPosition

class ConnectAdRunnable(val activity: MainActivity) : Runnable {
    override fun run() {
        val ad = AdWaterfallManager.takeAd(AdPosition.ConnectAdPosition)
        if (ad == null) {
            activity.viewModel.onAdStateChanged(AdState.FailedShow)
            return
        }
        ad.show(activity, activity.viewModel.adStateController.listener)
    }
}
