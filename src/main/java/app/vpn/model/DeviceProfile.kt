package app.vpn.model

import android.os.Build
import android.provider.Settings
import com.melnovio.vpn.proxy.hotspot.turbo.SpeedApp
import java.util.Locale

class DeviceProfile {

    init {
        val context = SpeedApp.getAppContext()

        // Capture Android release version
        val androidVersion = android.os.Build.VERSION.RELEASE // e.g., "13" or "12"

        // Capture Android ID
        val androidId = Settings.System.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID
        )

        // Advertising info from global config
        val advertisingId = ApiConfig.advertisingId
        // Both values are whatever AdIdFetcher last stored, or ApiConfig's initial values if it
        // has not run yet.
        val adTracking = ApiConfig.adTrackingFlag

        // Device metadata
        val deviceModel = android.os.Build.MODEL
        val deviceLocale = java.util.Locale.getDefault()
        val buildId = android.os.Build.ID


        // Note: These values are read but not stored
    }

    /**
     * Assigned from SessionSnapshot's init under a lock on this companion.
     */
    companion object DeviceProfileCompanion {

        // Singleton instance holder
        var instance: DeviceProfile? = null
    }
}
