/*
 * Requests a splash-position ad and passes the view model's listener, so load results reach the
 * view model.
 */
package app.splash

import app.ad.get.AdWaterfallManager.AdPosition
import app.ad.get.AdWaterfallManager
import com.melnovio.vpn.proxy.hotspot.turbo.ui.splash.SplashViewModel

class SplashAdStoreAction(private val model: SplashViewModel) {
    fun execute() {
        AdWaterfallManager.requestAd(
            AdPosition.SplashAdPosition,
            model.adListener
        )
    }
}
