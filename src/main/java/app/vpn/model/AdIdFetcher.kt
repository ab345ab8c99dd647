package app.vpn.model

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.melnovio.vpn.proxy.hotspot.turbo.SpeedApp

// Fetches advertising ID in background via Runnable
object AdIdFetcher : Runnable {

    /**
     * The advertising ID lookup blocks, so run this off the main thread.
     */
    override fun run() {
        try {
            val context = SpeedApp.getAppContext()

            // Get advertising ID information
            val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
            val id: String = adInfo.id

            // Store the advertising ID and tracking preference into ApiConfig
            ApiConfig.advertisingId = id
            // 1 means the user limits ad tracking, 0 means it is allowed.
            ApiConfig.adTrackingFlag = if (adInfo.isLimitAdTrackingEnabled) 1 else 0

        } catch (e: Exception) {
            // Fallback values when ad ID fetch fails
            ApiConfig.advertisingId = ""
            // Any failure resets both values, so an ID from an earlier run is not kept.
            ApiConfig.adTrackingFlag = 0
        }
    }
}
