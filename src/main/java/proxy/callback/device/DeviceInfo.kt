/*
 * Gathers the app's package name, version name and Android ID from the application context when
 * constructed, and starts the mutable countryCode as a random UUID string.
 */
package proxy.callback.device

import android.content.Context
import android.content.pm.PackageInfo
import android.provider.Settings
import com.melnovio.vpn.proxy.hotspot.turbo.SpeedApp
import java.util.UUID

class DeviceInfo {
    val packageName: String
    val versionName: String
    val androidId: String

    var countryCode: String

    init {
        val context: Context = SpeedApp.getAppContext()
        packageName = context.packageName

        val packageManager = context.packageManager
        // Passing flags 0 asks only for basic package data, which is enough for versionName.
        val info: PackageInfo = packageManager.getPackageInfo(context.packageName, 0)
        versionName = info.versionName
        countryCode=UUID.randomUUID().toString()

        androidId = Settings.System.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    }

}
