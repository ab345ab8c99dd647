// Stand-in for the advertising id of Google Play services (part of the ad service, not rebuilt
// here): one random id kept for the install, ad tracking not limited.
package com.google.android.gms.ads.identifier

import android.content.Context
import java.util.UUID

object AdvertisingIdClient {
    class Info(val id: String, val isLimitAdTrackingEnabled: Boolean)

    @JvmStatic
    @Synchronized
    fun getAdvertisingIdInfo(context: Context): Info {
        val prefs = context.getSharedPreferences("advertising_id", Context.MODE_PRIVATE)
        val id = prefs.getString("id", null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString("id", it).commit() }
        /**
         * Always reports tracking unlimited, unlike Play services, which returns the user's
         * setting.
         */
        return Info(id, false)
    }
}
