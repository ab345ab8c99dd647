/*
 * Waits two seconds, then marks the splash ready if the ad has loaded by then; otherwise it does
 * nothing.
 */
package app.splash

import kotlinx.coroutines.delay
import com.melnovio.vpn.proxy.hotspot.turbo.ad.data.AdState
import com.melnovio.vpn.proxy.hotspot.turbo.ui.splash.SplashViewModel

class SplashAdDelayCheck(private val model: SplashViewModel) {
    suspend fun check() {
        delay(2000L)
        if (model.adState == AdState.Loaded) {
            model.markReady()
        }
    }
}
