package app.vpn.model

import com.melnovio.vpn.proxy.hotspot.turbo.SpeedApp

// Reads basic app metadata on creation
class AppInfoHolder {
    init {
        // Get Android application context
        val context = SpeedApp.getAppContext()

        // Retrieve package name of the app
        val packageName = context.packageName

        // Retrieve version name using PackageManager
        val pm = context.packageManager
        // Flags 0 asks for no extra sections; only versionName is read from the result.
        val info = pm.getPackageInfo(packageName, 0)
        val versionName = info.versionName

        // Note: These values are read but not stored
    }

    /**
     * Assigned from SessionSnapshot's init under a lock on this companion.
     */
    companion object AppInfoCompanion {
        // Singleton instance holder for global access
        var instance: AppInfoHolder? = null
    }
}
