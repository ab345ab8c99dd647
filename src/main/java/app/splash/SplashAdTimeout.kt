/*
 * Waits eight seconds, then flags a timeout unless the ad is showing; every other ad state still
 * triggers it.
 */
package app.splash

import kotlinx.coroutines.delay
import com.melnovio.vpn.proxy.hotspot.turbo.ad.data.AdState
import com.melnovio.vpn.proxy.hotspot.turbo.ui.splash.SplashViewModel

class SplashAdTimeout(private val model: SplashViewModel) {
    suspend fun execute() {
        delay(8000L)
        if (model.adState != AdState.Show) {
            model.adTimeout.setValue(true)
        }
    }
}
