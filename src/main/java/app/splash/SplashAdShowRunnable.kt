package app.splash

import app.ad.get.AdWaterfallManager.AdPosition
import app.ad.get.AdWaterfallManager
import com.melnovio.vpn.proxy.hotspot.turbo.ad.data.AdState
import com.melnovio.vpn.proxy.hotspot.turbo.ui.splash.SplashActivity

class SplashAdShowRunnable(private val owner: SplashActivity) : Runnable {
    override fun run() {
        val adData = AdWaterfallManager.takeAd(AdPosition.SplashAdPosition)
        // The ad is shown only when one is stored and the splash is resumed; otherwise the view model
        // gets FailedShow.
        if (adData != null && owner.resumed) {
            adData.show(owner, owner.viewModel.adListener)
        } else {
            owner.viewModel.onAdStateChanged(AdState.FailedShow)
        }
    }
}
