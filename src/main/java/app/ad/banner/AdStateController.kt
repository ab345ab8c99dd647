/*
 * Translates callbacks from a shown or loading connect ad into AdState updates on the main view
 * model, one state per callback. The single listener object is passed to an ad's show call (see
 * ConnectAdRunnable). On shown and clicked it also bumps the connect position's counters in
 * AdWaterfallManager, and it toggles the shared adShowing flag between shown and closed.
 */
package app.ad.banner

import com.melnovio.vpn.proxy.hotspot.turbo.ad.data.AdState
import com.melnovio.vpn.proxy.hotspot.turbo.ui.main.MainViewModel
import app.ad.get.AdWaterfallManager
import app.ad.get.AdWaterfallManager.AdPosition
import app.ad.get.listener.AdLoadListener

class AdStateController(
    var viewModel: MainViewModel
) {

    /**
     * Set to true by ProxyListCallback when an error arrives with code 50400.
     */
    var limited = false


    val listener = object : AdLoadListener {
        override fun onAdClicked() {
            // No click is counted when the connect position has no limit entry.
            AdWaterfallManager.limitsByPosition.get(AdPosition.ConnectAdPosition)?.increaseClick()
        }

        override fun onAdLoaded() {
            viewModel.onAdStateChanged(AdState.Loaded)
        }

        override fun onAdClosed() {
            // adShowing is true only while a connect ad is on screen: set on show, cleared on
            // close.
            AdWaterfallManager.adShowing = false
            viewModel.onAdStateChanged(AdState.Closed)
        }

        override fun onAdLoading() {
            viewModel.onAdStateChanged(AdState.Loading)
        }

        override fun onAdFailedShow() {
            viewModel.onAdStateChanged(AdState.FailedShow)
        }

        override fun onAdLimited() {
            viewModel.onAdStateChanged(AdState.Limited)
        }

        override fun onAdFailed(message: String) {
            viewModel.onAdStateChanged(AdState.Failed)
        }

        override fun onAdShown() {
            AdWaterfallManager.adShowing = true
            AdWaterfallManager.limitsByPosition.get(AdPosition.ConnectAdPosition)?.increaseShow()
            viewModel.onAdStateChanged(AdState.Show)
        }
    }



}
