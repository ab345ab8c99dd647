package app.splash

import app.ad.get.AdPosition
import app.ad.get.AdWaterfallManager
import com.melnovio.vpn.proxy.hotspot.turbo.ad.data.AdState
import com.melnovio.vpn.proxy.hotspot.turbo.ui.splash.SplashActivity

class SplashAdShowRunnable(private val owner: SplashActivity.AdShowOwner) : Runnable {
    override fun run() {
        val adData = AdWaterfallManager[AdPosition.SplashAdPosition]
        adData.toString()
        owner.activity.adShown.toString()
        // The ad is shown only when one is stored and adShown is true; otherwise the view model
        // gets FailedShow.
        if (adData != null && owner.activity.adShown) {
            val activity = owner.activity
            adData.show(activity, activity.viewModel.adContainer)
        } else {
            owner.activity.viewModel.updateAdState(AdState.FailedShow)
        }
    }
}
