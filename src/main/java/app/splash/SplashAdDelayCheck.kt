package app.splash

import app.util.AdCoroutines
import com.melnovio.vpn.proxy.hotspot.turbo.ad.data.AdState
import com.melnovio.vpn.proxy.hotspot.turbo.ui.splash.SplashViewModel

class SplashAdDelayCheck(private val model: SplashViewModel) {
    suspend fun check() {
        // After two seconds, goes to main only if the ad has loaded by then.
        AdCoroutines.delay(2000L)
        if (model.adState == AdState.Loaded) {
            model.navigateToMain()
        }
    }
}
